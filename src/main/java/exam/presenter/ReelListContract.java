/*
 * Declares the reel list screen's two requests, reels and paged test papers, with their view
 * callbacks. ReelListPresenterImpl echoes isRefresh and pageNum back into showPagedTestPapers
 * unchanged.
 */
package exam.presenter;

import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.List;

import base.BaseView;

public interface ReelListContract {

    interface ReelListPresenter {

        void loadReels(String majorKey, String key, boolean isShow);

        void loadTestPapers(String majorKey, String key, String time, boolean isRefresh, int pageNum, boolean isShow);
    }

    interface ReelListView extends BaseView {
        void showReels(List<ReelEntity> data);

        void showPagedTestPapers(List<TestPaperEntity> data, boolean isRefresh, int pageNum);
    }
}
