/*
 * Declares the view and presenter roles for a study card screen: loading card data and marking a
 * point, with each result reported back to the view.
 */
package app.study2;

import com.lorvono.module_base.entity.StudyEntity;

import base.BaseView;

public interface StudyContract {

    interface View2 extends BaseView {
        void showStudy(StudyEntity result);

        void onPointSuccess(String pointId);

    }

    interface Presenter {
        void loadStudy(String uid, String fsItemId);

        void addPoint(String userId, String otherId, String pointId);

    }
}
