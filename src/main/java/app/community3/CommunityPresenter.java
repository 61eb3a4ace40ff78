/*
 * Sends community list and like requests through the shared API service and routes each outcome
 * back to the attached view. Each request is built as a parameter map, passed through the
 * scheduler transformer, bound to the view's lifecycle and observed by an ApiObserver. The
 * observer's start, success, failure and completion hooks drive the loading indicators, toasts and
 * view callbacks. The list load treats the first page differently from later pages. The three like
 * methods share one pattern: a loading dialog, then a success callback carrying the tapped view
 * and position.
 */
package app.community3;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommunityPresenter extends BasePresenter<CommunityContract.View2> implements CommunityContract.Presenter {

    @Override
    public void loadCommunityList(String userId, String communityId, final String tagId, final int page) {
        // The query carries the user, the requested page under the key "page.currentPage", and the
        // tag filter.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("page.currentPage", page);
        map.put("tagId", tagId);
        LoggingApiClient.getApiService().listForums(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CommunityEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the full-screen loading state; for page 2 and
                        // beyond nothing is shown here.
                        if (page == 1) {
                            mView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(CommunityEntity result, String msg) {
                        try {
                            mView.showContent();
                            mView.showCommunity(result);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                        // A failed first page has no content to keep, so the whole page switches
                        // to the error state. A failed later page only marks the load-more as
                        // failed instead of replacing the page.
                        if (page == 1) {
                            mView.showPageError();
                        } else {
                            mView.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both indicators are finished no matter which one started the request, so
                        // pull-to-refresh and load-more each end once the stream completes.
                        mView.finishRefresh();
                        mView.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors that reach onError as a Throwable get the same first-page versus
                        // later-page split as onFail.
                        if (page == 1) {
                            mView.showPageError();
                        } else {
                            mView.loadMoreFailed();
                        }
                    }
                });
    }

    @Override
    public void likeForum(final android.view.View thumbUp, String userId, String communityId, String forumId, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // favoriteByType takes the forum id as its own argument, the target kind as type "forum"
        // and the community id as otherId.
        map.put("type", "forum");
        map.put("otherId", communityId);

        LoggingApiClient.getApiService().favoriteByType(forumId, map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        mView.showToast(msg);
                        // thumbUp and position are passed back unchanged so the view can update
                        // the exact item that was tapped.
                        mView.onLikeForumSuccess(thumbUp, forumId, position);
                    }

                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opened here is closed in onComplete.
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void likeReply(final android.view.View thumbUp, String userId, String communityId, String replyId, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("otherId", communityId);
        // Unlike the forum like, this request goes to follow with no type key. It sends only the
        // user and otherId alongside the reply id.
        LoggingApiClient.getApiService().follow(replyId, map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        mView.showToast(msg);
                        mView.onLikeReplySuccess(thumbUp, replyId, position);
                    }

                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void likeTopic(final android.view.View thumbUp, String userId, String otherId, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", "topic");
        map.put("otherId", otherId);
        // The topic id travels only in the map, as otherId with type "topic", and the success
        // callback returns the position alone.
        LoggingApiClient.getApiService().addPraise(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        try {
                            mView.showToast(msg);
                            mView.onLikeTopicSuccess(thumbUp, position);

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
