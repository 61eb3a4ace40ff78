/*
 * Drives a comment list and its actions: paging comments, posting, deleting, praising and
 * favouriting them, sending a reply letter, filing a report and fetching an OSS voucher. Each
 * method builds a map or JSON body and calls one endpoint on LoggingApiClient's service. The
 * request then goes through RxScheduler's Obs_io_main transformer and view.bindLifecycle() before
 * an observer that reports to the view is subscribed. Most methods show loading in onStart and
 * hide it in onComplete; loadComments instead drives the view's refresh and load-more states.
 * praiseComment edits the CommentsEntity the caller passes before refreshing the adapter, so the
 * list changes in place without a reload.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import json.BusinessInfo;
import api2.ApiObserver;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {

    @Override
    public void praiseComment(final CommentsEntity comment) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("entityId", comment.getId());
        LoggingApiClient.getApiService()
                .addUserPraise(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            view.showToast("点赞成功");
                            if (comment != null) {
                                // On success the entity is changed locally, so refreshAdapter can
                                // redraw it without fetching the list again; for example, a praise
                                // count of 4 becomes 5 and the praised flag turns true.
                                comment.setPraiseNum(comment.getPraiseNum() + 1);
                                comment.setAlreadyPraise(true);
                            }
                            view.refreshAdapter();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("出错了");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void loadOss() {
        LoggingApiClient.getApiService()
                .getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(OSSEntity entity, String msg) {
                        try {
                            view.onOssReady(entity);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.hideLoading();
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideLoading();
                        view.showToast("失败了");
                    }

                });
    }

    @Override
    public void sendReply(String userId, String sendUserId, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sendUserId", sendUserId);
        map.put("content", content);
        LoggingApiClient.getApiService()
                .sendNoticeLetter(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showToast(msg);
                        view.cancelCommentDialog();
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
    public void deleteComment(final String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        LoggingApiClient.getApiService()
                .removeComment(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            view.showToast("删除评论成功");
                            view.onAutoRetry();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("删除评论失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void updateRelation(String userId, String otherId, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("otherId", otherId);
        LoggingApiClient.getApiService()
                .addReport(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showToast(msg);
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
    public void loadComments(final int pageNum, int type, String entityId) {
        Map<String, Object> commentsMap = new HashMap<>();
        commentsMap.put("pageNum", pageNum);
        commentsMap.put("pageSize", 20);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("entityId", entityId);
        LoggingApiClient.getApiService()
                .getCommentList(commentsMap, map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<CommentsEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page switches the view into its refreshing state; later
                        // pages show nothing at start.
                        if (pageNum == 1) {
                            view.showRefreshing();
                        }
                    }

                    @Override
                    public void onSuccess(CommentsEntity entity, String msg) {
                        try {
                            view.showContent();
                            view.onCommentsLoaded(entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // For example, a failed request with pageNum 1 puts the whole page into
                        // its error state, while the same failure with pageNum 3 only calls
                        // loadMoreFailed.
                        if (pageNum == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both finish calls run whatever the page number, so whichever of the
                        // refresh or load-more indicators was active gets stopped.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                });
    }

    @Override
    public void addComment(Map<String, Object> map) {
        RequestBody body = RequestBody.Companion.create(
                new BusinessInfo().toJson(map), MediaType.Companion.parse("application/json; Accept: application/json"));
        LoggingApiClient.getApiService()
                .addComment(body)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<CommentsEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(CommentsEntity entity, String msg) {
                        try {
                            view.showToast("添加评论成功");
                            view.onReplySuccess(entity);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("添加评论失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void toggleFavorite(final CommentsEntity comment, Map<String, Object> map) {
        LoggingApiClient.getApiService()
                .operationUserFavorite(comment.isFavorite() ? "remove" : "save", map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.onFavoriteToggled(comment);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    /**
     * The view is passed to BasePresenter, which exposes it as the view field that every callback
     * uses.
     */
    public CommentPresenter(CommentContract.View2 view) {
        super(view);
    }

}
