/*
 * Sends two network requests and routes their outcomes to the bound view. loadCommunities fetches
 * one page of community data, using the full-page loader and page error only for page 1 and a
 * load-more failure for later pages. submitCommunityAction posts a map to a caller-given url
 * behind a loading dialog and, on success, tells the view which list position changed. Both chains
 * pass through RxScheduler.Obs_io_main() and bind to the view's lifecycle via bindLifecycle, so
 * the view must be attached before either method is called.
 */
package app.community2;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;

import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommunityPresenter extends BasePresenter<CommunityContract.View2> implements CommunityContract.Presenter {
    @Override
    public void loadCommunities(Map<String, Object> map) {
        LoggingApiClient.getApiService()
                .listForums(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommunityEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The map must hold an Integer under "page.currentPage"; the cast unboxes
                        // it, so a missing key throws NullPointerException. Only page 1 gets the
                        // full-page loader.
                        if ((int) map.get("page.currentPage") == 1) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(CommunityEntity data, String msg) {
                        try {
                            view.showContent();
                            view.showCommunity(data);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same page test as onStart: a failing first page replaces the screen with
                        // an error state, while a failing later page, for example page 3, only
                        // marks the load-more as failed.
                        if ((int) map.get("page.currentPage") == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both the refresh and load-more indicators are stopped, whichever one
                        // started this request.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }
                });
    }

    @Override
    public void submitCommunityAction(Map<String, Object> map, String url, int position) {
        LoggingApiClient.getApiService()
                .deleteByType(url, map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            view.showToast(msg);
                            // position is the value captured from the caller, so the view updates
                            // the row the action was started from.
                            view.onItemUpdated(position);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }
                });
    }
}
