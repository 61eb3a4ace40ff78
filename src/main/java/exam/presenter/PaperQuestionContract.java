/*
 * Pairs a presenter that loads one paper's questions from a TestPaperEntity with a view that
 * receives the resulting list.
 */
package exam.presenter;

import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;

import base.BaseView;

public interface PaperQuestionContract {

    interface Presenter {
        void loadPaperQuestions(TestPaperEntity entity);
    }

    interface View2 extends BaseView {
        void showPaperQuestions(List<PaperQuestionEntity> list);
    }

}
