/*
 * Pairs a view that can display a study plan with a presenter that loads the plan for a token.
 */
package app.study;

import com.lorvono.module_base.entity.StudyEntity;

import base.BaseView;

public interface StudyContract {

    interface StudyView extends BaseView {

        void showStudy(StudyEntity studyEntity);

    }

    interface StudyPresenter {

        void loadStudy(String token);

    }

}
