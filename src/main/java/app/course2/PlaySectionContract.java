/*
 * Pairs a view that receives a verified section together with its url, and a course entity, with a
 * presenter that loads a profession's courses and verifies a section.
 */
package app.course2;

import base.BaseView;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;

public interface PlaySectionContract {
    interface PlaySectionView extends BaseView {

        void showVerifiedSection(PlayVerifyEntity entity, String url);

        void showProfessionCourses(CourseEntity entity);
    }

    interface PlaySectionPresenter {

        void loadProfessionCourses(String userId, String professionClassId);

        void verifySection(String userId, String url, String sectionId);

    }
}
