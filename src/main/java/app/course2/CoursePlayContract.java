/*
 * Pairs a view that receives a keyed map of CourseEntity items and a play-verification result with
 * a presenter that loads that map and verifies one course for a user.
 */
package app.course2;

import base.BaseView;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;

import java.util.Map;

public interface CoursePlayContract {
    interface CoursePlayView extends BaseView {
        void showCourseMap(Map<String, CourseEntity> map);


        void showPlayVerify(PlayVerifyEntity entity, CourseEntity course);
    }

    interface CoursePlayPresenter {
        void loadCourses(Map<String, Object> params);


        void verifyPlay(String userId, CourseEntity course);
    }
}
