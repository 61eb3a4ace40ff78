/*
 * Pairs an answer-submission presenter, which posts answers and fetches questions, with a view
 * that receives the submit result, a completion signal or the question list.
 */
package exam.presenter;

import com.lorvono.module_base.entity.PaperQuestionEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface AnswerSubmitContract {

    interface Presenter {
        void submitAnswers(Map<String, Object> map);

        void loadQuestionList(Map<String, Object> map);
    }

    interface View2 extends BaseView {
        void showSubmitResult(String data);

        void onSubmitSuccess();

        void showQuestionList(List<PaperQuestionEntity> data);
    }

}
