/*
 * Lists the requests about a paper collection — its child papers, its papers for an answer
 * pattern, a question-browsing record and the papers' lock status — together with the view
 * callbacks that receive the papers or a status map. Saving a record has no callback.
 */
package exam.presenter;

import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface ReelContract {

    interface Presenter {
        void loadTestPapers(ReelEntity entity);

        void loadPapersByPattern(ReelEntity entity);

        void saveQuestionRecord(String paperCollectionId, String paperId, String questionId);

        void loadPaperStatus(String paperCollectionId);
    }

    interface View2 extends BaseView {
        void showTestPapers(List<TestPaperEntity> list);

        void showPapersByPattern(List<TestPaperEntity> list);

        void showPaperStatus(Map<String, Boolean> map);
    }

}
