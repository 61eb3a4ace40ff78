/*
 * Lists the requests for one test paper — the browsing record, its questions, the note and
 * favourite data as a map, favourite updates and the answer-paper question list — with the view
 * callback that receives each result.
 */
package exam.presenter;

import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.QuestionBusinessEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface TestPaperContract {

    interface Presenter {
        void createPaperRecord(TestPaperEntity entity);

        void loadPaperQuestions(TestPaperEntity entity);

        /**
         * loading decides whether this call shows and hides the loading indicator.
         */
        void loadNoteFavorites(boolean loading, String paperId, String paperCollectionId);

        void updateFavorite(String action, Map<String, Object> map);

        void loadQuestionList(Map<String, Object> map);
    }

    interface View2 extends BaseView {
        void showPaperId(String paperId);

        void showPaperQuestions(List<PaperQuestionEntity> list);

        void showNoteFavorites(Map<String, QuestionBusinessEntity> map);

        void onFavoriteUpdated();

        void showQuestionList(List<PaperQuestionEntity> list);
    }

}
