package shared.core.app.study.review;

import com.lorvono.module_base.entity.StudyEntity;

import java.util.List;

import base.BaseView;

/**
 * The study plan's review screen: the subjects to review, one tab each, and restudying a subject.
 */
public interface StudyReviewContract {

    /**
     * tasks may be null when the server sends none; isBought is then false.
     */
    interface StudyReviewView extends BaseView {
        /**
         * isBought: whether the plan the subjects belong to is bought.
         */
        void showSubjects(List<StudyEntity> tasks, boolean isBought);
    }

    interface Presenter {
        /**
         * studyId is sent to the server as subjectId.
         */
        void loadReviewSubjects(String userId, String studyId);

        /**
         * Clears the subject's study data, then shows the subjects again.
         */
        void restudySubject(String userId, String subjectId);
    }
}
