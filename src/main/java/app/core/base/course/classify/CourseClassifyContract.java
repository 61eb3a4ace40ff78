package app.core.base.course.classify;

import com.lorvono.module_base.entity.CourseClassifyEntity;

import java.util.List;

import base.BaseView;

/**
 * The older course tab: its categories, one tab each.
 */
public interface CourseClassifyContract {

    interface CourseClassifyView extends BaseView {
        /**
         * The list comes exactly as the server answered, and the tabs are built from it.
         */
        void showClassifies(List<CourseClassifyEntity> list);
    }

    interface Presenter {
        /**
         * type: the app type whose categories are listed.
         */
        void getClassifyList(String type);
    }
}
