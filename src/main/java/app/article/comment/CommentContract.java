/*
 * Defines the article comment screen's two sides: the presenter takes user actions (load, post,
 * reply, share) with a user id, and the view receives the results through its display and
 * submission callbacks.
 */
package app.article.comment;

import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.ExaminationEntity;

import base.BaseView;

public interface CommentContract {
    interface CommentView extends BaseView {

        void showArticle(ExaminationEntity articleEntity);
        void showComment(CommentEntity commentEntity);

        void onCommentSubmitted(String id);

    }

    interface CommentPresenter {

        void postComment(String uid,String articleId,String comment);

        void shareArticle(String uid, ExaminationEntity article);

        void loadArticle(String uid,String articleId);
        void replyComment(String uid,String msgId,String comment);

    }
}
