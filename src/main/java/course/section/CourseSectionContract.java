/*
 * Contract for loading one course section by user and section id and showing it.
 */
package course.section;

import com.lorvono.module_base.entity.CourseEntity;

import base.BaseView;

public interface CourseSectionContract {

    interface Presenter {


        void loadSection(String userId, String sectionId);
    }

    interface View2 extends BaseView {
        void showSection(CourseEntity courseEntity);
    }

}
