/*
 * Declares the presenter and view pair for a paper collection screen. The presenter loads posters
 * by profession, courses from a caller-built map, test papers and a reel. The ReelEntity and
 * TestPaperEntity given to checkPaperPurchase are handed back with the boolean result, so the view
 * knows which paper was checked.
 */
package app.course2;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface ReelContract {

    interface ReelPresenter {

        void loadPosters(String professionId);

        void loadTestPapers(ReelEntity reel);

        void loadCourses(Map<String, Object> params);

        void checkPaperPurchase(ReelEntity reel, TestPaperEntity testPaper);

        void loadReel(String paperCollectionId);
    }

    interface ReelView extends BaseView {

        void showPosters(List<PosterEntity> posterList);

        void showPosterLoadFailed();

        void showTestPapers(List<TestPaperEntity> testPapers, ReelEntity reel);

        void showCourse(CourseEntity course);

        void showPaperCheckResult(boolean isPurchased, ReelEntity reel, TestPaperEntity testPaper);

        void showReel(ReelEntity reel);
    }
}
