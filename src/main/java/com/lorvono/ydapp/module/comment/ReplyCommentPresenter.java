package com.lorvono.ydapp.module.comment;

import com.lorvono.library_network.HttpResult;
import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.ydapp.http.ResultObserver;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import network.ApiClient;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @我评论: pages of comments (app/new/comment/list), replies, praise, deletion, reports and letters.
 */
public class ReplyCommentPresenter extends BasePresenter<ReplyCommentContract.View> {

    private <T> void call(Observable<HttpResult<T>> request, ResultObserver<T> observer) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    private abstract class Observer<T> extends ResultObserver<T> {
        @Override
        public void onFailure(String msg) {
            if (view != null) {
                view.showToast(msg);
            }
        }
    }

    public void getCommentList(Map<String, Object> params) {
        call(ApiClient.getApi().listComments(params), new Observer<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data) {
                view.finishRefresh();
                view.onCommentListSuccess(data);
            }
        });
    }

    /**
     * Replies to reply: inside a thread (isChild) under the thread's parent comment, else under comment.
     */
    public void replyComment(Map<String, Object> params, String action, CommentEntity comment, CommentEntity reply, boolean isChild) {
        params.put("parentId", isChild ? reply.getParentId() : comment.getId());
        params.put("parentUserId", reply.getUserId());
        call(ApiClient.getApi().addNewComment(params), new Observer<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data) {
                view.onReplySuccess(action, comment, reply, data);
            }
        });
    }

    public void praiseComment(String userId, String otherId, String type, CommentEntity comment) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("commentId", comment.getId());
        params.put("type", type);
        call(ApiClient.getApi().addCommentPraise(params), new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                comment.setIsPraise(true);
                comment.setPraiseNum(comment.getPraiseNum() + 1);
                view.onCommentUpdate(comment);
            }
        });
    }

    public void deleteComment(String userId, String commentId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", commentId);
        call(ApiClient.getApi().deleteComment(params), new Observer<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                view.onCommentRefresh(data == null ? 0 : data);
            }
        });
    }

    public void reportComment(String userId, String otherId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("type", type);
        call(ApiClient.getApi().addReport(params), new Observer<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                view.showToast(msg);
            }
        });
    }

    public void sendPrivateLetter(String otherUserId, String userId, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherUserId", otherUserId);
        params.put("content", content);
        call(ApiClient.getApi().sendNoticeLetter(params), new Observer<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                view.showToast(msg);
                view.onSendLetterSuccess();
            }
        });
    }
}
