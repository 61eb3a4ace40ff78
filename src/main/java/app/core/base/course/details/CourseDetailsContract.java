package app.core.base.course.details;

import com.lorvono.module_base.entity.CourseEntity;

import java.util.Map;

import base.BaseView;

/**
 * The older goods detail: the goods with its sections, teachers and comments, and whether a section may play.
 */
public interface CourseDetailsContract {

    /**
     * Both callbacks come from separate requests and may arrive in either order.
     */
    interface CourseDetailsView extends BaseView {
        /**
         * data.getGoodsInfo(): the goods shown.
         */
        void showGoodsInfo(CourseEntity data);

        /**
         * The section's access check (isIsOk, type, liveStatus...) for the course it belongs to.
         */
        void handleCourseAccess(CourseEntity data, String courseId);
    }

    interface Presenter {
        /**
         * params: userId and id (the goods).
         */
        void getGoodsDetails(Map<String, Object> params);

        /**
         * Asks whether userId may play sectionId of courseId; the answer reaches
         * handleCourseAccess with the same courseId.
         */
        void checkCourseAccess(String userId, String courseId, String sectionId);
    }
}
