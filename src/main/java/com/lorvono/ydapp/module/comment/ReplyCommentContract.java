package com.lorvono.ydapp.module.comment;

import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.ydapp.entitys.CommentEntity;

import base.BaseView;

/**
 * @我评论 (ReplyMeCommentActivity): the comments on an article or question, with replies, praise,
 * deletion, reports and letters.
 */
public interface ReplyCommentContract {

    interface View extends BaseView {

        /**
         * Receives one page of comments as returned by listComments.
         */
        void onCommentListSuccess(CommentEntity entity);

        /**
         * A reply was stored: action "reply", comment the thread replied in, reply the comment answered,
         * child the stored reply.
         */
        void onReplySuccess(String action, CommentEntity comment, CommentEntity reply, CommentEntity child);

        /**
         * A comment whose praise state and count were just changed.
         */
        void onCommentUpdate(CommentEntity comment);

        /**
         * position is the integer the delete call returned, or 0 when it returned none.
         */
        void onCommentRefresh(int position);

        void onSendLetterSuccess();

        /**
         * Receives an OSSEntity from the OSS request.
         */
        void onOSSSuccess(OSSEntity oss);
    }
}
