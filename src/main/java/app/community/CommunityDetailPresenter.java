/*
 * Turns community detail actions into API calls and routes each outcome back to the view. Every
 * method builds or receives a parameter map, calls one LoggingApiClient service endpoint, binds
 * the subscription with view.bindLifecycle() and reacts through an ApiObserver. The single-shot
 * actions show the loading dialog on start, dismiss it on completion and toast the server message.
 * loadDetail instead drives the page states and the refresh and load-more indicators, choosing by
 * the page number in its params. Beyond the view given to the constructor, the presenter keeps no
 * state.
 */
package app.community;

import android.view.View;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommunityDetailPresenter extends BasePresenter<CommunityDetailContract.View2> implements CommunityDetailContract.Actions {

    /**
     * Sends userId and otherId to the follow endpoint chosen by type; type selects the endpoint
     * and is not put in the body. On success the message is toasted and showDeleted receives the
     * same type, leaving the view to decide what that type changes on screen.
     */
    @Override
    public void followUser(String userId, String otherId, final String type) {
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

                    // A failed follow only toasts, so the screen keeps its current state.
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data, final String msg) {
                        view.showToast(msg);
                        view.showDeleted(type);
                    }
                });
    }

    /**
     * Deletes through the endpoint chosen by type, sending the caller's params unchanged; position
     * is captured so that success can remove exactly that row after the toast.
     */
    @Override
    public void deleteItem(Map<String, Object> params, String type, final int position) {
        LoggingApiClient.getApiService().deleteByType(type, params).compose(RxScheduler.Obs_io_main())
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
                        // Any exception from showToast or removeItem is caught and dropped here,
                        // so it does not reach the observer's error callback.
                        try {
                            view.showToast(msg);
                            view.removeItem(position);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Posts userId, sendUserId and content as a notice letter; success toasts the message and then
     * calls showMessageSent.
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
                        view.showMessageSent();
                    }
                });
    }

    /**
     * Loads forum detail from listForums with caller-built params, which must hold an Integer
     * under "page". onStart, onFailure and onError unbox it, and a missing key or another type
     * throws inside that callback.
     */
    @Override
    public void loadDetail(Map<String, Object> params) {
        LoggingApiClient.getApiService().listForums(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommunityEntity>() {
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        // A failure on page 1 swaps the whole screen to the error state. A failure
                        // on a later page only marks load-more as failed and keeps what is shown;
                        // for example, a failure on page 3 calls loadMoreFailed. onError applies
                        // the same split without a toast.
                        if ((int) params.get("page") == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the full-page loading state; later pages show
                        // none from here.
                        if ((int) params.get("page") == 1) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are finished because the presenter does not know whether
                        // a refresh or a load-more started the request.
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(CommunityEntity communityEntity, final String msg) {
                        try {
                            // The view leaves its loading or error state before receiving the
                            // entity; exceptions from either call are dropped.
                            view.showContent();
                            view.showDetail(communityEntity);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if ((int) params.get("page") == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * Praises a topic: the body's type is fixed to "topic" and is sent to addPraise. On success,
     * itemView and position come back through onItemLiked so the view can update that row.
     */
    @Override
    public void likeTopic(final View itemView, String userId, final String otherId, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "topic");
        params.put("otherId", otherId);

        LoggingApiClient.getApiService().addPraise(params).compose(RxScheduler.Obs_io_main())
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
                        try {
                            view.showToast(msg);
                            view.onItemLiked(itemView, position);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Favourites through the endpoint chosen by type, while the body's type key is fixed to
     * "forum". The type argument is also passed, with itemView and position, to onForumLiked.
     */
    @Override
    public void likeForum(final View itemView, String userId, String otherId, final String type, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "forum");
        params.put("otherId", otherId);

        LoggingApiClient.getApiService().favoriteByType(type, params).compose(RxScheduler.Obs_io_main())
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
                        view.onForumLiked(itemView, type, position);
                    }
                });
    }

    /**
     * Hands the view to BasePresenter; the callbacks above reach it through the inherited view
     * field.
     */
    public CommunityDetailPresenter(CommunityDetailContract.View2 view) {
        super(view);
    }
}
