/*
 * Declares the exam screen's contract. The presenter requests question data for a point, a rough
 * point, a paper or a set of ids, and submits scored papers, weekly tests and plan tests. The view
 * shows submit results, per-item answer results, exam lists and a finished signal.
 */
package app.exam;

import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface ExamContract {
    interface Presenter {
        void loadPointExam(String userId, int current, String pointId, Long id);

        void loadPointRoughExam(String userId, int current, String pointRoughId, Long id);

        void checkPaper(String userId, String paperId, String questionId);

        void submitPaperScore(String userId, String paperId, int useTime, Map<Long, Float> record, Map<Long, QuestionEntity> data);

        void loadQuestionsByIds(Map<String, Object> map);

        void submitWeekTest(String userId, String userWeekTestId, int useTime, List<QuestionEntity> list);

        void submitPlanTest(String userId, String planPointId, int planType, List<QuestionEntity> list);
    }

    interface View2 extends BaseView {
        void showSubmitResult(SubmitPaperEntity data);

        void showAnswerResult(String id, Long data);

        void showExamList(List<ExamEntity> data);

        void onSubmitFinished();
    }
}
