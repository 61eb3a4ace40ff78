/*
 * Pairs loading one page of courses and creating an order for a course with view callbacks that
 * show the course data or the created order.
 */
package app.course;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;

import base.BaseView;

public interface CourseContract {

    interface Actions {
        void loadCourses(String userId, String subjectId, String type, int page);

        void createOrder(String userId, String id);
    }

    interface View2 extends BaseView {
        void showCourse(CourseEntity courseEntity);

        void showOrder(OrderEntity orderEntity);
    }
}
