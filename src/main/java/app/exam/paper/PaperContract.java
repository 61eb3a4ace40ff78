/*
 * Pairs the exam paper screen's display callbacks with the presenter requests that feed them: a
 * reel's test papers, purchase state, version checks, notices, posters, exam configuration, a
 * major's map and a paper's questions. Most presenter methods answer through one matching view
 * method, and loadTestPapers and checkPaid hand their input entities back with the result.
 */
package app.exam.paper;

import com.lorvono.module_base.entity.ExamConfigEntity;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface PaperContract {
    interface PaperView extends BaseView {

        /**
         * reel is the same ReelEntity given to loadTestPapers, returned with the list it produced.
         */
        void showTestPapers(List<TestPaperEntity> testPapers, ReelEntity reel);

        void showMessage(MessageEntity messageEntity);

        /**
         * Receives the reel and paper that checkPaid was called with, so the view can act on that
         * selected paper once the bought state is known.
         */
        void showPaidState(boolean isPaid, ReelEntity reel, TestPaperEntity testPaper);

        void showProfessionState(boolean isSuccess);

        void showString(String content);

        void showReel(ReelEntity reel);

        void showPoster(PosterEntity posterEntity);

        void showExamConfig(ExamConfigEntity config);

        void showMajorMap(Map<String, String> map);

        void showQuestions(String question);
    }

    interface PaperPresenter {

        void loadTestPapers(ReelEntity reel);

        void loadMessage(String uid, String clientType);

        void checkPaid(ReelEntity reel, TestPaperEntity testPaper);

        void checkAppVersion(String appV);

        void updateProfession(String uid, String professionId);

        void loadNotice();

        void loadReel(String paperCollectionId);

        void loadPoster(String key);

        void loadExamConfig(String key);

        void loadMajorMap(String major);

        void loadPaperQuestions(String paperId, String paperCollectionId);
    }
}
