/*
 * Pairs a paper view that shows a verification result, a test paper and a course with a presenter
 * that verifies a section, loads a paper or a course, and records section progress.
 */
package app.course2;

import base.BaseView;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.Map;

public interface PaperContract {
    interface PaperView extends BaseView {
        void showVerifiedPlay(PlayVerifyEntity entity);

        void showPaper(TestPaperEntity entity);

        void showCourse(CourseEntity entity);
    }

    interface PaperPresenter {

        void  verifyPlay(String userId, String sectionId);

        void loadPaper(String paperCollectionId, String paperId);

        void loadCourse(Map<String, Object> params, boolean isVisible);

        void saveSectionProgress(String userId, String sectionId);
    }
}
