/*
 * Declares a test-paper contract. TestPaperPresenter loads and submits papers, collects them and
 * checks whether a paper is collected. TestPaperView receives load completion, paper details with
 * an end time, the paper's state and the result of the collected check.
 */
package exam.presenter;

import com.lorvono.module_base.entity.TestPaperEntity;

import base.BaseView;

public interface TestPaperContract2 {

    interface TestPaperPresenter {

        void collectPaper(String answers, String userId);

        void loadPaper(TestPaperEntity paperEntity);

        void checkPaperCollected(String paperId);

        void submitPaper(TestPaperEntity paperEntity);
    }

    interface TestPaperView extends BaseView {

        void onLoadComplete();

        void showPaperDetail(long endTime, TestPaperEntity testPaperEntity);

        void showPaperState(boolean refreshUI, TestPaperEntity testPaperEntity);

        void onCheckResult(boolean isCollected);

    }
}
