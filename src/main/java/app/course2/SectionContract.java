/*
 * Pairs a section view that shows an order, a course, and a verified section with its url against
 * a presenter that creates orders, loads course info and verifies a section for a user.
 */
package app.course2;

import base.BaseView;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;

import java.util.Map;

public interface SectionContract {
    interface SectionView extends BaseView {
        void showOrder(OrderEntity orderEntity);
        void showCourse(CourseEntity entity);
        void showVerifiedSection(PlayVerifyEntity entity,String url);

    }

    interface SectionPresenter {
        void createOrder(Map<String, Object> params);
        void loadCourse(Map<String, Object> params, boolean isVisible);
        void verifySection(String userId, String url, String sectionId);

    }
}
