/*
 * Turns comment-screen actions into network calls and sends the results back to the attached
 * CommentView. Each method builds a parameter map and calls the shared API service from
 * LoggingApiClient. The call is composed with RxScheduler.Obs_io_main() and tied to the view's
 * lifecycle through bindLifecycle(). An ApiObserver is then subscribed, and its onStart,
 * onSuccess, onFailure, onError and onComplete hooks drive loading indicators, toasts and the
 * matching show callback. The view field comes from BasePresenter and every method dereferences
 * it, so a view must be attached before any action is called.
 */
package comment2;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView>
        implements CommentContract.CommentActions {

    public CommentPresenter() {
        super();
    }

    /**
     * Requests one page of section comments for the target id, queried as userId. currentPage
     * decides which UI states are used. Page 1 gets the full-page loading and page-error states.
     * Later pages only signal a load-more failure, so a failing request with currentPage 3 calls
     * loadMoreFailed rather than showPageError.
     */
    @Override
    public void loadComments(String userId, String id, int currentPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("queryUserId", userId);
        params.put("otherId", id);
        params.put("type", "section");
        params.put("page.currentPage", currentPage);
        LoggingApiClient.getApiService().listComments(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {
                    @Override
                    public void onSuccess(CommentEntity o, String msg) {
                        // Any exception thrown by the view while rendering is caught and dropped
                        // here, so it never reaches the observer's error path.
                        try {
                            view.showContent();
                            view.showComment(o);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both the refresh and the load-more indicators are finished, whichever
                        // one started the request, so neither is left spinning.
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (currentPage == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading state is shown only for the first page; paging requests rely
                        // on the list's own load-more indicator instead.
                        if (currentPage == 1)
                            view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Posts a new section comment on target id. When type is "reply", the sixth argument supplies
     * the parent. If isReply is true, the request reuses that comment's parentId and sends its
     * author as parentUserId. Otherwise that comment's own id becomes parentId. Any other type
     * posts a top-level comment with no parent fields.
     */
    @Override
    public void addComment(String userId, String id, final String type, String content, final CommentEntity commentTemp, final CommentEntity comment, boolean isReply) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "section");
        params.put("otherId", id);
        params.put("content", content);
        // With type "reply" the sixth argument must be non-null, because its getters are called
        // while the map is built.
        if ("reply".equals(type)) {
            if (isReply) {
                params.put("parentId", comment.getParentId());
                params.put("parentUserId", comment.getUserId());
            } else {
                params.put("parentId", comment.getId());
            }
        }
        LoggingApiClient.getApiService().addNewComment(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {
                    @Override
                    public void onSuccess(CommentEntity o, String msg) {
                        try {
                            view.showToast(msg);
                            // The entities are handed back in the positions they arrived in,
                            // together with the server's returned entity o.
                            view.showReplyAdded(type, commentTemp, comment, o);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // onError shows a fixed message, and onFailure shows the server's message.
                        view.showToast("出错了");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Submits section info through submitUserSectionInfo, with id passed apart from the parameter
     * map. content is only added to the request when type is "note". On success, id, type and
     * content are still handed to showNoteUpdated whatever the type.
     */
    @Override
    public void updateNote(final String id, String userId, final String type, String otherId, final String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        params.put("otherId", otherId);
        if (TextUtils.equals("note", type))
            params.put("content", content);
        LoggingApiClient.getApiService().submitUserSectionInfo(id, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String o, String msg) {
                        view.showToast(msg);
                        view.showNoteUpdated(id, type, content);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Likes a comment. On success the passed entity is changed in place rather than reloaded: the
     * praise count rises by one and isPraise becomes true, so a count of 4 becomes 5. That same
     * object then goes to showPraiseSuccess, so any holder of the reference sees the new values.
     */
    @Override
    public void praiseComment(String userId, String id, final CommentEntity comment) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "section");
        params.put("otherId", id);
        // comment must be non-null, since its id is read before the request is made.
        params.put("commentId", comment.getId());
        LoggingApiClient.getApiService().addCommentPraise(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String o, String msg) {
                        view.showToast(msg);
                        comment.setPraiseNum(comment.getPraiseNum() + 1);
                        comment.setIsPraise(true);
                        view.showPraiseSuccess(comment);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }


    /**
     * Sends content from userId to sendUserId through sendNoticeLetter. Success only shows the
     * server's message and calls showMessageSent, with no returned data.
     */
    @Override
    public void sendMessage(String userId, String sendUserId, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sendUserId", sendUserId);
        params.put("content", content);
        LoggingApiClient.getApiService().sendNoticeLetter(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onSuccess(String o, String msg) {
                        view.showToast(msg);
                        view.showMessageSent();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * The arguments are mapped as follows: the third argument id is sent under the key type, and
     * commentId under otherId. On success only a toast is shown; no view callback reports the
     * removal, so updating the list is up to the caller.
     */
    @Override
    public void removeComment(String userId, String commentId, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", id);
        params.put("otherId", commentId);
        LoggingApiClient.getApiService().removeComment(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String o, String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Unlike the other actions, no loading hooks are overridden here, so the report runs without a
     * progress indicator and only toasts report the outcome.
     */
    @Override
    public void reportComment(String userId, String otherId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("type", type);
        LoggingApiClient.getApiService().addReport(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String o, String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Fetches an integer count through the deleteComment endpoint, sending otherId under the key
     * userId, and passes the result to showCount.
     */
    @Override
    public void loadPraiseCount(final String otherId, String commentId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", otherId);
        params.put("commentId", commentId);
        LoggingApiClient.getApiService().deleteComment(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer o, String msg) {
                        view.showToast(msg);
                        // o is auto-unboxed for showCount(int), so a null count from the response
                        // would throw here.
                        view.showCount(o);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

}
