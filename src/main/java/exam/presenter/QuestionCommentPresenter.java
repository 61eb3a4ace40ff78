/*
 * Implements CommentContract.CommentPresenter by sending one request per call through
 * LoggingApiClient's API service and reporting the outcome to the CommentView held by
 * BasePresenter. The requests cover OSS vouchers, a video token, JSON-bodied question-record,
 * comment and exam-record posts, a praise, a hottest-comment list, a favourite toggle, a notice
 * letter, a report and a comment removal. Every chain composes RxScheduler.Obs_io_main and the
 * view's bindLifecycle converter before subscribing. Most observers open the loading dialog in
 * onStart and close it in onComplete, but the two getOssVoucher observers close it in onError and
 * onFailure instead. Comment entities passed in are read, and in replyComment changed in place.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import api2.ApiObserver;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import json.BusinessInfo;
import base.BasePresenter;

public class QuestionCommentPresenter extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenter {
    public QuestionCommentPresenter(CommentContract.CommentView commentView) {
        super(commentView);
    }

    @Override
    public void deleteComments(final ArrayList<String> pathList) {
        LoggingApiClient.getApiService()
                .getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.dismissLoadingDialog();
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(OSSEntity result, String msg) {
                        try {
                            view.showUploadResult(result, pathList);
                        } catch (Exception e) {
                            view.dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void removeComment(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", id);
        LoggingApiClient.getApiService()
                .getPointVideoToken(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    // The loading dialog opened in onStart is closed in onComplete; errors show a
                    // constant toast and failures show the server's message.
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    // This observer also calls super.onFailure and super.onSuccess before its own
                    // handling, which most observers in this class do not.
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        super.onSuccess(s, msg);
                        try {
                            view.showMessage(s);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void requestComments(final Map<String, Object> params) {
        // The parameters are sent as a JSON request body
        MediaType mediaType = MediaType.Companion.parse( "application/json; Accept: application/json");
        // The map is serialised by BusinessInfo.toJson and sent as the request body, so the server
        // receives exactly the keys in params.
        RequestBody requestBody = RequestBody.Companion.create(new BusinessInfo().toJson(params), mediaType);

        LoggingApiClient.getApiService()
                .addExamQuestionRecordList(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showCommentsPage(params);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showCommentsPage(params);
                    }

                    // On success the view receives the questionId value from params cast to
                    // String; a non-String value throws ClassCastException inside onSuccess, and a
                    // missing key passes null.
                    @Override
                    public void onSuccess(String s, String msg) {
                        view.showError((String) params.get("questionId"));
                    }
                });
    }

    @Override
    public void replyComment(final CommentsEntity commentsEntity) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("entityId", commentsEntity.getId());
        LoggingApiClient.getApiService()
                .addUserPraise(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("出错了");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        // On success the passed entity itself is updated before onCommentDeleted
                        // runs, so any holder of that same object sees praiseNum 5 where it was 4
                        // and alreadyPraise set to true.
                        try {
                            view.showToast("点赞成功");
                            if (commentsEntity != null) {
                                commentsEntity.setPraiseNum(commentsEntity.getPraiseNum() + 1);
                                commentsEntity.setAlreadyPraise(true);
                            }
                            view.onCommentDeleted();

                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void likeComment(final String answerId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);
        params.put("entityId", answerId);
        params.put("entityParentId", -1);
        LoggingApiClient.getApiService()
                .getHottestCommentList(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<CommentsEntity>>() {
                    @Override
                    public void onSuccess(List<CommentsEntity> result, String msg) {
                        super.onSuccess(result, msg);
                        try {
                            view.showComments(result);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void submitReply(final CommentsEntity commentsEntity, final String id, final String paperId) {
        // The entity's id fills entityId and the given id fills secondNodeId, while type 3 and
        // firstNodeId -1 are constant; paperId is not sent.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);
        params.put("firstNodeId", -1);
        params.put("secondNodeId", id);
        params.put("entityId", commentsEntity.getId());

        // Toggles the favourite state of the entity
        LoggingApiClient.getApiService()
                .operationUserFavorite(commentsEntity.isFavorite() ? "remove" : "save", params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    // Errors and failures are left to ResponseObserver's own handling, and only
                    // the dialog is managed here.
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    // The first argument was chosen from isFavorite, so true sends remove and
                    // false sends save; the entity's favourite flag is not changed here, and
                    // showCommentAdded receives the same object.
                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showCommentAdded(commentsEntity);
                    }
                });
    }

    @Override
    public void loadCommentList() {
        LoggingApiClient.getApiService()
                .getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                        view.showToast("失败了");
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.dismissLoadingDialog();
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(OSSEntity result, String msg) {
                        try {
                            view.showOssToken(result);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void loadRepliesPage(String answerId, String objId, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", answerId);
        params.put("sendUserId", objId);
        params.put("content", errorMsg);

        LoggingApiClient.getApiService()
                .sendNoticeLetter(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    // onError is not overridden, so a transport error gets only ApiObserver's own
                    // handling.
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        view.showToast(msg);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void loadCommentCount(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        LoggingApiClient.getApiService()
                .removeComment(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("删除评论失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        try {
                            view.showToast("删除评论成功");
                            view.onCommentLiked();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void uploadImage(String authorId, String content, String fileSizes) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", authorId);
        params.put("type", fileSizes);
        params.put("otherId", content);

        LoggingApiClient.getApiService()
                .addReport(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    // Success shows the server's message; there is no onError override, so
                    // transport errors get ApiObserver's own handling.
                    @Override
                    public void onSuccess(String result, String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void loadFavoriteComments(Map<String, Object> params) {
        MediaType mediaType = MediaType.Companion.parse("application/json; Accept: application/json");
        BusinessInfo businessInfo = new BusinessInfo();
        RequestBody requestBody = RequestBody.Companion.create(businessInfo.toJson(params), mediaType);

        LoggingApiClient.getApiService()
                .addComment(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<CommentsEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("添加评论失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(CommentsEntity result, String msg) {
                        // Exceptions thrown by the view in this success handler are swallowed
                        // without printing.
                        try {
                            view.showToast("添加评论成功");
                            view.showReply(result);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void loadCommentsPage(Map<String, Object> params) {
        MediaType mediaType = MediaType.Companion.parse("application/json; Accept: application/json");
        BusinessInfo businessInfo = new BusinessInfo();
        RequestBody requestBody = RequestBody.Companion.create(businessInfo.toJson(params), mediaType);

        LoggingApiClient.getApiService()
                .addExamRecord(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("提交试题失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        try {
                            view.showCommentsEmpty();
                        } catch (Exception e) {
                        }
                    }
                });
    }
}
