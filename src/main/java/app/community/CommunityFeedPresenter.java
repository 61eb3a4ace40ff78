/*
 * Backs a user's community feed. loadCommunities fetches the user's list from listUserFavorites
 * into the page states. likeTopic, likeForum and likeItem post a praise, a forum favourite or a
 * follow request for one row, and each echoes that row's View and position back to the view. The
 * row actions bracket their request with the loading dialog and toast the server message. autoLoad
 * is the only state and is shared by all loadCommunities calls.
 */
package app.community;

import android.view.View;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommunityFeedPresenter extends BasePresenter<CommunityFeedContract.View2> implements CommunityFeedContract.Actions {

    /**
     * Starts true and is cleared by the first loadCommunities start; nothing in this class sets it
     * back, so only that first call shows the page loading state.
     */
    private boolean autoLoad = true;

    /**
     * Posts a praise with type fixed to "topic" to addPraise. On success it toasts and then calls
     * onItemLiked with the captured View and position; exceptions from those view calls are
     * dropped.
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
     * The type argument picks the favourite endpoint and is passed back to onForumLiked, while the
     * body's type key is fixed to "forum".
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
     * Sends only userId, so there is no page to split on. Both onFailure and onError show the page
     * error; for example, a failed reload replaces a loaded list with the error state.
     */
    @Override
    public void loadCommunities(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        LoggingApiClient.getApiService().listUserFavorites(params).compose(RxScheduler.Obs_io_main())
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
                        // only the first load shows the page loading state
                        if (autoLoad) {
                            // For example, the first call shows the loading state; a second call
                            // finds autoLoad false and leaves the current content visible while it
                            // loads.
                            autoLoad = false;
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are finished, whichever gesture started the load.
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(List<CommunityEntity> communityEntities, final String msg) {
                        // Switches to the content state first and then shows the list; an
                        // exception thrown by the view here is swallowed.
                        try {
                            view.showContent();
                            view.showCommunities(communityEntities);
                        } catch (Exception e) {
                        }
                    }

                    // Thrown errors show the page error without the toast that onFailure adds.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPageError();
                    }
                });
    }

    /**
     * Posts userId and otherId to the follow endpoint chosen by type. On success it reports
     * through onTopicLiked with that type plus the captured View and position.
     */
    @Override
    public void likeItem(final View itemView, String userId, final String otherId, final String type, final int position) {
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

                    // A failure only toasts; no row callback fires, so the row keeps its previous
                    // look.
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data, final String msg) {
                        view.showToast(msg);
                        view.onTopicLiked(itemView, type, position);
                    }
                });
    }
}
