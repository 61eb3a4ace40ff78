/*
 * Drives a forum post's comment screen by turning each user action into one request on the API
 * service from LoggingApiClient and reporting the result to the attached view. Each method except
 * editComment builds a fresh parameter map, composes the call with RxScheduler, passes it through
 * the view's bindLifecycle, and subscribes an ApiObserver whose onStart and onComplete switch the
 * view's progress state and whose onFailure toasts the server message. The only state all methods
 * read is the view inherited from BasePresenter, so a view must be attached before any call, or
 * the first access to it throws. Changed data reaches the screen through the CommentView
 * callbacks, except in toggleFollow, which only toasts.
 */
package comment;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.CommunityEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

/**
 * Implements CommentActions against CommentView and keeps no fields of its own, so each request
 * stands alone and several can be in flight at once.
 */
public class CommentPresenter extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentActions {

    /**
     * Fetches one page of comments on post otherId, always with type forum. Page 1 is treated as a
     * refresh and any higher page as load-more, and the callbacks below use that split to pick
     * indicators and error states.
     */
    @Override
    public void loadComments(String queryUserId, String otherId, int currentPage) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("queryUserId", queryUserId);
        parameterMap.put("otherId", otherId);
        parameterMap.put("type", "forum");
        // The dotted key is sent as is; e.g. currentPage 2 goes out as page.currentPage=2.
        parameterMap.put("page.currentPage", currentPage);

        LoggingApiClient.getApiService().listComments(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {

                    @Override
                    public void onSuccess(CommentEntity commentEntity, String responseMessage) {
                        try {
                            // The screen is switched to its content state first, then the page
                            // data is handed over.
                            view.showContent();
                            view.showCommentPage(commentEntity);
                        } catch (Exception e) {

                        }
                    }

                    // Failures on any page only toast; the change of page state is left to
                    // onError.
                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only page 1 starts the refresh indicator; e.g. currentPage 3 starts none
                        // here.
                        if (currentPage == 1) {
                            view.showRefreshing();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both refresh and load-more are ended regardless of page, so the view
                        // need not track which one was running.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // An error on page 1 swaps the whole screen to the load-error state; on a
                        // later page, e.g. page 4, the rows already shown stay and only load-more
                        // is marked failed.
                        if (currentPage == 1) {
                            view.showLoadError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * Praises one comment of post otherId with type forum, sending the comment's id as commentId.
     * topComment must be non-null, since getId is read before the request is built.
     */
    @Override
    public void praiseComment(String userId, String otherId, final CommentEntity topComment) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("type", "forum");
        parameterMap.put("otherId", otherId);
        parameterMap.put("commentId", topComment.getId());

        LoggingApiClient.getApiService().addCommentPraise(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        view.showToast(responseMessage);
                        // The caller's entity is updated in place instead of reloading: a praise
                        // count of 4 becomes 5 and isPraise turns true, then the same object goes
                        // to onPraiseUpdated.
                        topComment.setPraiseNum(topComment.getPraiseNum() + 1);
                        topComment.setIsPraise(true);
                        view.onPraiseUpdated(topComment);
                    }

                    // On failure the entity is left as it was, so the count on screen does not
                    // change.
                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * By position, the second argument goes out as otherId and the third is the action handed to
     * favoriteByType and echoed to the view on success.
     */
    @Override
    public void removeFavorite(String userId, String otherId, final String action) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("type", "forum");
        parameterMap.put("otherId", otherId);

        // Adds ("add") or drops ("del") the favourite of the post otherId (the collect tap).
        LoggingApiClient.getApiService().favoriteByType(action, parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        // The view sets the favourite icon by the action done.
                        view.showToast(responseMessage);
                        view.onPraiseCancelled(action);
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * 统计点赞
     *
     * @param userId
     * @param commentId
     */
    @Override
    public void countPraises(String userId, String commentId) {
        // Sends userId and commentId to the service's deleteComment call and expects an Integer
        // back, which becomes the praise count for onCountLoaded.
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("commentId", commentId);

        LoggingApiClient.getApiService().deleteComment(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<Integer>() {

                    @Override
                    public void onSuccess(Integer praiseNum, String responseMessage) {
                        view.showToast(responseMessage);
                        // The Integer is unboxed into onCountLoaded's int parameter, so a null
                        // value would throw here.
                        view.onCountLoaded(praiseNum);
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * Sends a notice letter: userId and sendUserId name the two users and content is the text;
     * success toasts and then calls onSendSuccess.
     */
    @Override
    public void sendMessage(String userId, String sendUserId, String content) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("sendUserId", sendUserId);
        parameterMap.put("content", content);

        LoggingApiClient.getApiService().sendNoticeLetter(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        view.showToast(responseMessage);
                        view.onSendSuccess();
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * Posts a new comment on post otherId. The type argument only decides the parent fields and is
     * echoed to the view; the map's own type key is always forum, and any type other than reply,
     * null included, posts a top-level comment with no parent fields.
     */
    @Override
    public void sendComment(String userId, String otherId, final String type, final String content, final CommentEntity topComment, final CommentEntity replyComment, final boolean isReply) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("type", "forum");
        parameterMap.put("otherId", otherId);
        parameterMap.put("content", content);

        // Calling equals on the literal keeps a null type from throwing.
        if ("reply".equals(type)) {
            if (isReply) {
                // replyComment must be non-null here; the new comment takes the same parentId as
                // the reply being answered, so it joins that reply's thread, and parentUserId is
                // that reply's user id.
                parameterMap.put("parentId", replyComment.getParentId());
                parameterMap.put("parentUserId", replyComment.getUserId());
            } else {
                // When replying directly to a comment, that comment becomes the parent;
                // topComment must not be null on this branch.
                parameterMap.put("parentId", topComment.getId());
            }
        }

        LoggingApiClient.getApiService().addNewComment(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {

                    @Override
                    public void onSuccess(CommentEntity commentEntity, String responseMessage) {
                        try {
                            view.showToast(responseMessage);
                            // The server's new entity comes last, after the type and the original
                            // top and reply comments, so the view gets both the new comment and
                            // the context it was written in.
                            view.onReplySuccess(type, topComment, replyComment, commentEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    // onError carries only a Throwable and no server message, so a fixed toast
                    // text is shown.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("出错了");
                    }
                });
    }

    /**
     * By position, the second argument is sent as type and the third as otherId, and the request
     * goes to addPraise; on success the same type is passed to onTypeRemoved.
     */
    @Override
    public void cancelPraise(String userId, final String type, String otherId) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("type", type);
        parameterMap.put("otherId", otherId);

        // Praises the item otherId of the type (the post's praise tap: "topic").
        LoggingApiClient.getApiService().addPraise(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        try {
                            view.showToast(responseMessage);
                            view.onTypeRemoved(type);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * commentId is not put in the map; it is the first argument of the service's follow call, and
     * on success the same id is passed back through onCommentDeleted.
     */
    @Override
    public void deleteComment(String userId, String otherId, final String commentId) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("otherId", otherId);

        LoggingApiClient.getApiService().follow(commentId, parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        view.showToast(responseMessage);

                        view.onCommentDeleted(commentId);
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * The caller's map is passed through unchanged, so the caller owns every key; type is given to
     * deleteByType as its first argument, and success calls onEditSuccess with no data.
     */
    @Override
    public void editComment(Map<String, Object> parameterMap, String type) {
        LoggingApiClient.getApiService().deleteByType(type, parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        try {
                            view.showToast(responseMessage);
                            view.onEditSuccess();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * Sends userHomeId as otherId with the given type to addReport. Success only toasts; no view
     * callback runs, so nothing else on screen is changed by this method.
     */
    @Override
    public void toggleFollow(String userId, String userHomeId, String type) {
        final Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("type", type);
        parameterMap.put("otherId", userHomeId);

        LoggingApiClient.getApiService().addReport(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * Loads forum info for id on behalf of userId. Both onFailure and onError call hideCommunity,
     * so the community area is hidden whether the server rejects the call or it errors.
     */
    @Override
    public void loadCommunity(String userId, String id) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("userId", userId);
        parameterMap.put("id", id);

        LoggingApiClient.getApiService().getForumInfo(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommunityEntity>() {

                    @Override
                    public void onSuccess(CommunityEntity communityEntity, String responseMessage) {
                        try {
                            view.showCommunity(communityEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                        view.hideCommunity();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("出错了");
                        view.hideCommunity();
                    }
                });
    }
}
