/*
 * Pairs the course-detail screen's view callbacks with the presenter's request methods; the
 * presenter calls a view method when each request returns.
 */
package course.detail;

import com.lorvono.module_base.entity.CourseEntity;

import base.BaseView;

import java.util.List;

public interface CourseDetailContract {

    interface CourseDetailView extends BaseView {

        // Each screen of this presenter shows only the results of the calls it makes.
        default void showCourseInfo(CourseEntity entity) {
        }

        default void onCourseAccess(CourseEntity course) {
        }

        default void showSections(List<CourseEntity> sections) {
        }
    }

    interface CourseDetailPresenterApi {
        /**
         * Each request takes the user id plus a section id, except getSectionList, which takes the
         * whole course and reads its id.
         */
        void loadCourseDetail(String userId, String sectionId);
        void loadCourseSection(String userId, String sectionId);
        void checkCourseAccess(String userId, String sectionId);
        void getSectionList(String userId, CourseEntity course);

    }
}
