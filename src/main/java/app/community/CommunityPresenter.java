/*
 * Drives a community list screen. loadCommunities fetches the list from listFollows with
 * caller-built params into the page states and finishes the refresh and load-more indicators.
 * followUser and sendMessage are single requests: each brackets its call with the loading dialog
 * and toasts the server message before telling the view. No per-request state is kept; each
 * callback acts on the inherited view field.
 */
package app.community;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommunityPresenter extends BasePresenter<CommunityContract.View2> implements CommunityContract.Actions {

    public boolean autoLoad = true;

    /**
     * Sends userId and otherId to the follow endpoint chosen by type. On success the message is
     * toasted and updateFollowStatus receives the same type and position, so the view can update
     * that row.
     */
    @Override
    public void followUser(String userId, String otherId, final String type, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", otherId);

        LoggingApiClient.getApiService().follow(type, params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    // A failed follow only toasts, leaving the row's status as it was.
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data, final String msg) {
                        view.showToast(msg);
                        view.updateFollowStatus(type, position);
                    }
                });
    }

    /**
     * params go to listFollows as given and are not inspected, so there is no first-page check.
     * Every start shows the full-page loading state, and every failure, reported or thrown, shows
     * the page error.
     */
    @Override
    public void loadCommunities(Map<String, Object> params) {
        LoggingApiClient.getApiService().listFollows(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<CommunityEntity>>() {
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        view.showPageError();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are finished because the presenter does not track which
                        // one started the load.
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(List<CommunityEntity> communityEntities, final String msg) {
                        // Exceptions from showContent or showCommunities are caught and ignored.
                        try {
                            view.showContent();
                            view.showCommunities(communityEntities);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Thrown errors skip the toast that onFailure shows.
                        super.onError(e);
                        view.showPageError();
                    }
                });
    }

    /**
     * Posts userId, sendUserId and content as a notice letter; success toasts the message, then
     * calls showPostSent.
     */
    @Override
    public void sendMessage(String userId, String sendUserId, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sendUserId", sendUserId);
        params.put("content", content);

        LoggingApiClient.getApiService().sendNoticeLetter(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data, final String msg) {
                        view.showToast(msg);
                        view.showPostSent();
                    }
                });
    }
}
