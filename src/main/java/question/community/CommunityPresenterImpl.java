/*
 * Fetches community data over the network and passes it to the attached view. Each load builds a
 * parameter map and sends it through the API service with the shared scheduler transformer. The
 * stream is bound to the view's lifecycle, and the observer callbacks drive the view's loading,
 * content and error states. Tab loading always shows a loading indicator on start and hides it on
 * completion. Topic loading treats page one as a full load and later pages as load-more.
 */
package question.community;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.TabEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;

public class CommunityPresenterImpl extends BasePresenter<CommunityContract.CommunityView> implements CommunityContract.CommunityPresenter {
    @Override
    public void loadTabs(String professionId) {
        Map<String, Object> map = new HashMap<>();
        // The tag request carries only the profession id.
        map.put("professionId", professionId);
        api2.LoggingApiClient.getApiService().selectTopicTag(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<TabEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<TabEntity> tabs, String message) {
                        // Exceptions thrown while the view renders the tabs are caught and
                        // dropped, so they never reach the observer's error handling.
                        try {
                            view.showTabs(tabs);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void loadCommunity(String userId, String professionId, String subjectId, String searchText, int currentPage) {
        Map<String, Object> map = new HashMap<>();
        // Dotted keys name nested request fields; the page number goes in as an int and the rest
        // as strings.
        map.put("queryTopic.userId", userId);
        map.put("queryTopic.subjectId", subjectId);
        map.put("page.currentPage", currentPage);
        map.put("searchText", searchText);
        map.put("queryTopic.professionId", professionId);
        api2.LoggingApiClient.getApiService().queryUserForum(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommunityEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the loading state; later pages show none here.
                        if (currentPage == 1) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(CommunityEntity community, String message) {
                        try {
                            // showContent runs before the data is passed on, and an exception from
                            // either call is swallowed.
                            view.showContent();
                            view.showCommunity(community);
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure on the first page switches to the page error state; a failure
                        // on a later page only marks load-more as failed.
                        if (currentPage==1)
                        {
                            view.showPageError();
                        }
                        else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both finish calls run whichever page was loaded, so the refresh and
                        // load-more indicators both end.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }
                });
    }
}
