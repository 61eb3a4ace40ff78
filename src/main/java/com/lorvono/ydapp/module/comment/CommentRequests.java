/*
 * Carries out the comment actions of the older comment screens through network.ApiClient's API and
 * reports the outcomes back to the screen. Each action builds a fresh parameter map and hands the
 * request to call, which runs it on the IO scheduler and delivers the answer on the main thread to
 * an Observer. That Observer turns any error envelope into a toast, so each action overrides only
 * a success hook. Success effects go back through callbacks (Runnable, IntConsumer), so a subclass
 * such as ReplyCommentPresenter decides which view method follows.
 */
package com.lorvono.ydapp.module.comment;

import com.lorvono.library_network.HttpResult;
import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.ydapp.http.ResultObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

import base.BasePresenter;
import base.BaseView;
import network.ApiClient;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the older comment screens (post details, @我评论) do with a comment through the older API:
 * praise, delete, report it and write to its author; a failure shows the server's message.
 */
public class CommentRequests<V extends BaseView> extends BasePresenter<V> {

    public <T> void call(Observable<HttpResult<T>> request, ResultObserver<T> observer) {
        // Subscribing starts the request at once. Delivery on the main thread lets the observer's
        // hooks touch views directly.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * This is an inner class so that it can read the presenter's view. It overrides
     * onFailure(msg), the last link of ResultObserver's failure chain, so a server error reaches
     * it unless a subclass overrides an earlier link. The null check covers an answer that arrives
     * after the view is gone.
     */
    public abstract class Observer<T> extends ResultObserver<T> {
        @Override
        public void onFailure(String msg) {
            if (view != null) {
                view.showToast(msg);
            }
        }
    }

    public void praise(String userId, String otherId, String type, CommentEntity comment, Runnable praised) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("commentId", comment.getId());
        params.put("type", type);
        call(ApiClient.getApi().addCommentPraise(params), new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                // The entity is updated locally and not reloaded, for example a count of 4 becomes
                // 5. praised runs afterwards, so the view redraws the comment with the new values.
                comment.setIsPraise(true);
                comment.setPraiseNum(comment.getPraiseNum() + 1);
                praised.run();
            }
        });
    }

    public void delete(String userId, String commentId, IntConsumer deleted) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", commentId);
        call(ApiClient.getApi().deleteComment(params), new Observer<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // A null success value becomes 0, so deleted always receives an int.
                // ReplyCommentPresenter uses it as the list position to refresh.
                deleted.accept(data == null ? 0 : data);
            }
        });
    }

    public void report(String userId, String otherId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("type", type);
        call(ApiClient.getApi().addReport(params), new Observer<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                // The server's message from a success envelope is shown as the confirmation.
                view.showToast(msg);
            }
        });
    }

    public void sendLetter(String otherUserId, String userId, String content, Runnable sent) {
        Map<String, Object> params = new HashMap<>();
        // The receiver goes under "userId" and the current user under "sendUserId", which is the
        // reverse of the argument order.
        params.put("userId", otherUserId);
        params.put("sendUserId", userId);
        params.put("content", content);
        call(ApiClient.getApi().sendNoticeLetter(params), new Observer<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                view.showToast(msg);
                sent.run();
            }
        });
    }
}
