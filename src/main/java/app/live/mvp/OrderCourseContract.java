/*
 * Contract pairing a presenter that creates orders and loads courses from parameter maps with a
 * view that receives the resulting order and course entities.
 */
package app.live.mvp;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;

import java.util.Map;

import base.BaseView;

public interface OrderCourseContract {


    interface Presenter {

        void createOrder(Map<String, Object> params);


        void loadCourse(Map<String, Object> params,boolean isRefresh);
    }

    interface View2 extends BaseView {
       void showOrder(OrderEntity orderEntity);


       void showCourse(CourseEntity courseEntity);
    }

}
