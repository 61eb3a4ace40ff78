package course.detail;

import com.lorvono.module_base.entity.CourseEntity;

import base.BaseView;

public interface CourseDetailContract {

    interface CourseDetailView extends BaseView {

        void showCourseInfo(CourseEntity entity);
    }

    /**
     * The second parameter is sent as sectionId in both calls.
     */
    interface CourseDetailPresenterApi {
        void loadCourseDetail(String userId, String sectionId);
        void loadCourseSection(String userId, String sectionId);

    }
}
