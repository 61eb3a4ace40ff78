package core.app.common.study.textbook;

import com.lorvono.module_base.entity.CourseEntity;

import base.BaseView;

/**
 * A study card's handout and its video: opening it records the reading step, and the card's course
 * section is loaded for the player.
 */
public interface StudyTextBookContract {

    interface View extends BaseView {
        /**
         * The card's steps changed: its screens reload.
         */
        void onCardRefresh();

        /**
         * The card's course section for the player. It is called only after getCourseInfo
         * succeeds, once the content has replaced the loading view.
         */
        void onCourseLoaded(CourseEntity courseEntity);
    }

    interface Presenter {
        void markAsLearned(String userId, String cardId);

        void getCourseInfo(String userId, String courseSectionId);
    }
}
