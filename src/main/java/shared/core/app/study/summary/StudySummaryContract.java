package shared.core.app.study.summary;

import com.lorvono.module_base.entity.StudyEntity;

import base.BaseView;

/**
 * A study card's summary: the summary step is recorded as done, sharing opens the day's clock-in, and
 * "next card" opens the next card's test.
 */
public interface StudySummaryContract {

    interface StudySummaryView extends BaseView {
        /**
         * The card and the plan changed: both reload and the summary closes.
         */
        void onStudyRefresh();

        void openClockIn(StudyEntity entity);

        void openExam(StudyEntity entity);
    }

    interface Presenter {
        /**
         * Once the step is recorded, onStudyRefresh reloads the card and the plan.
         */
        void markSummaryDone(String userId, String cardId);

        /**
         * The loaded clock-in goes to openClockIn.
         */
        void loadClockIn(String userId, String subjectId);

        /**
         * The next card goes to openExam.
         */
        void loadNextCard(String userId, String nextId);
    }
}
