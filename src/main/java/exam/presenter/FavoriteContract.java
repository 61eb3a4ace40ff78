/*
 * Declares the favorites screen's requests, which cover reels, paged test papers, a favorite
 * toggle and favorite question data, together with the view callbacks that FavoritePresenterImpl
 * uses to report each result.
 */
package exam.presenter;

import com.lorvono.module_base.entity.QuestionDanFavoriteEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;

import base.BaseView;

public interface FavoriteContract {

    interface FavoritePresenter {
        void loadFavoriteReels(String key, boolean isShow);

        /**
         * isRefresh and pageNum are not sent; the implementation echoes them back unchanged in
         * showPagedTestPapers.
         */
        void loadFavoriteTestPapers(String key, String time, boolean isRefresh, int pageNum, boolean isShow);

        void toggleFavorite(String majorKey, String testPaperCollectionId);

        void loadFavoriteQuestion(String paperCollectionId);
    }

    interface FavoriteView extends BaseView {
        void showReels(List<ReelEntity> data);

        void showPagedTestPapers(List<TestPaperEntity> data, boolean isRefresh, int pageNum);

        void onFavoriteToggled();

        void showFavoriteQuestion(QuestionDanFavoriteEntity data);
    }
}
