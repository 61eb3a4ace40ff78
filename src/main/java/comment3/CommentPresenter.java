/*
 * Presenter for the comment screen. Each method builds a request map, or takes one from the
 * caller, sends it through LoggingApiClient's API service, and subscribes an ApiObserver whose
 * callbacks drive the view held in mView. Every chain is composed with RxScheduler.Obs_io_main and
 * passed through mView.bindLifecycle() before subscribing, so mView must be set before any method
 * is called. Most calls open a loading dialog in onStart and close it in onComplete; list loading
 * uses the page-level loading, error and refresh states instead. Results reach the view only
 * through its callbacks, except praiseComment, which also edits the comment object it was given.
 */
package comment3;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommentPresenter extends BasePresenter<CommentContract.View> implements CommentContract.Presenter {
    /**
     * Loads one page of comments using the caller's params unchanged. params must carry an Integer
     * under "page.currentPage", because onStart and onError cast that value to int. The page
     * number decides between whole-page states and load-more states.
     */
    @Override
    public void loadComments(Map<String, Object> params) {
        LoggingApiClient.getApiService().listComments(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(CommentEntity commentEntity, String msg) {
                        // Any exception thrown while the view renders the result is caught and
                        // dropped, so it never reaches the observer.
                        try {
                            mView.showContent();
                            mView.showComment(commentEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure on page 1 shows the page error. A failure on any later page,
                        // for example page 3, only calls loadMoreFailed.
                        int page = (int) params.get("page.currentPage");
                        if (page == 1) {
                            mView.showPageError();
                        } else {
                            mView.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the loading state; requests for later pages
                        // show nothing from here when they start.
                        int page = (int) params.get("page.currentPage");
                        if (page == 1) {
                            mView.showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both the refresh indicator and the load-more indicator are ended,
                        // whichever of them started the request.
                        super.onComplete();
                        mView.finishRefresh();
                        mView.finishLoadMore();
                    }
                });
    }

    /**
     * Sends userId, sendUserId and content as a notice-letter request. On success the server
     * message is toasted and notifyCommentSent is called. The loading dialog brackets the request.
     */
    @Override
    public void sendComment(String userId, String sendUserId, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sendUserId", sendUserId);
        map.put("content", content);

        LoggingApiClient.getApiService().sendNoticeLetter(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        mView.showToast(msg);
                        mView.notifyCommentSent();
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

    /**
     * Posts a new comment using the caller's params, which this method modifies in place. When
     * type is "reply", subComment must be non-null because its fields fill in the parent. For any
     * other type, params are sent exactly as given.
     */
    @Override
    public void replyComment(Map<String, Object> params, String type,
                             CommentEntity parentComment,
                             CommentEntity subComment, boolean isReplyComment) {
        if ("reply".equals(type)) {
            // When isReplyComment is true, the reply is attached to subComment's parent and names
            // subComment's author as parentUserId. Otherwise subComment itself becomes the parent.
            // For example, sub-comment 9 under comment 3 sends parentId 3, and replying directly
            // to comment 3 also sends parentId 3.
            if (isReplyComment) {
                params.put("parentId", subComment.getParentId());
                params.put("parentUserId", subComment.getUserId());
            } else {
                params.put("parentId", subComment.getId());
            }
        }
        LoggingApiClient.getApiService().addNewComment(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(CommentEntity commentEntity, String msg) {
                        try {
                            mView.showToast(msg);
                            // type, parentComment and subComment are handed back unchanged,
                            // together with the comment the server created.
                            mView.showReplyResult(type, parentComment, subComment, commentEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Beyond the base handling, a fixed error message is toasted.
                        mView.showToast("出错了");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sends userId, type and otherId through the service's addPraise call; the contract names the
     * second argument commentId, but it travels under "otherId". Only the server message is shown,
     * and no comment object is touched.
     */
    @Override
    public void cancelPraise(String userId, String otherId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("otherId", otherId);
        LoggingApiClient.getApiService().addPraise(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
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

    /**
     * comment must be non-null, because its id is read while the request is being built.
     */
    @Override
    public void praiseComment(String userId, String otherId, String type, CommentEntity comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("otherId", otherId);
        map.put("commentId", comment.getId());

        LoggingApiClient.getApiService().addCommentPraise(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        mView.showToast(msg);
                        // On success the passed object is edited in place: praiseNum rises by one,
                        // so 4 becomes 5, and isPraise is set to true. The same object is then
                        // given to updateComment. Nothing is changed when the request fails.
                        comment.setPraiseNum(comment.getPraiseNum() + 1);
                        comment.setIsPraise(true);
                        mView.updateComment(comment);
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

    /**
     * Fetches the OSS upload credentials and passes them to showOssUpload.
     */
    @Override
    public void uploadOss() {
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onFailure(String error) {
                        // This observer dismisses the loading dialog only in onFailure and
                        // onError. It has no onComplete override, so it does not dismiss the
                        // dialog after a success.
                        mView.dismissLoadingDialog();
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(OSSEntity ossEntity, String msg) {
                        try {
                            mView.showOssUpload(ossEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                        mView.showToast("失败了");
                    }
                });
    }

    /**
     * Sends userId, articleId and type to the favorite service. Both callbacks are empty and no
     * dialog is shown, so the view receives nothing from this call.
     */
    @Override
    public void collectArticle(String userId, String articleId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("articleId", articleId);
        map.put("type", type);
        LoggingApiClient.getApiService().addFavorite(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String error) {

                    }

                    @Override
                    public void onSuccess(String s, String msg) {

                    }
                });
    }

    /**
     * Sends userId and commentId through the service's deleteComment call, which yields an
     * Integer. On success the message is toasted and that integer is passed to showPraiseCount.
     */
    @Override
    public void loadPraiseCount(String userId, String commentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("commentId", commentId);
        LoggingApiClient.getApiService().deleteComment(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<Integer>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(Integer praiseCount, String msg) {
                        mView.showToast(msg);
                        mView.showPraiseCount(praiseCount);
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

    /**
     * Records a share of otherId through shareGoods. Only a failure reaches the view, as a toast;
     * success is silent.
     */
    @Override
    public void recordShare(String userId, String otherId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("otherId", otherId);
        map.put("type", type);
        LoggingApiClient.getApiService().shareGoods(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                    }
                });
    }

    /**
     * The comment id is sent under the "otherId" key.
     */
    @Override
    public void deleteComment(String userId, String commentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("otherId", commentId);
        LoggingApiClient.getApiService().removeComment(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        mView.showToast(msg);
                        // After a successful delete, onRefresh reloads the list from its first
                        // page; the deleted entry is not removed locally.
                        mView.onRefresh();
                    }
                });
    }

    /**
     * Reports otherId with the given type. The server message is toasted on success and the error
     * text on failure, with no loading dialog.
     */
    @Override
    public void reportComment(String userId, String otherId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("otherId", otherId);
        map.put("type", type);
        LoggingApiClient.getApiService().addReport(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String error) {
                        mView.showToast(error);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        mView.showToast(msg);
                    }
                });
    }
}
