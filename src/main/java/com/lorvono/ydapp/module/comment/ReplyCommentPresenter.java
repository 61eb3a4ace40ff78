package com.lorvono.ydapp.module.comment;

import com.lorvono.ydapp.entitys.CommentEntity;

import java.util.Map;

import network.ApiClient;

/**
 * @我评论: pages of comments (app/new/comment/list), replies, praise, deletion, reports and letters.
 */
public class ReplyCommentPresenter extends CommentRequests<ReplyCommentContract.View> {

    public void getCommentList(Map<String, Object> params) {
        call(ApiClient.getApi().listComments(params), new Observer<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data) {
                view.onCommentListSuccess(data);
            }

            // Ends the pull-to-refresh however the load ends: a page, an error envelope or a failed call.
            @Override
            public void onCompleted() {
                if (view != null) {
                    view.finishRefresh();
                }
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
        praise(userId, otherId, type, comment, () -> view.onCommentUpdate(comment));
    }

    public void deleteComment(String userId, String commentId) {
        delete(userId, commentId, position -> view.onCommentRefresh(position));
    }

    public void reportComment(String userId, String otherId, String type) {
        report(userId, otherId, type);
    }

    public void sendPrivateLetter(String otherUserId, String userId, String content) {
        sendLetter(otherUserId, userId, content, () -> view.onSendLetterSuccess());
    }
}
