package lib.common.core.mvp.circle;

import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.ydapp.entitys.CommunityEntity;

import base.BaseView;

/**
 * 帖子详情 (CircleDetailsActivity): a post, its comments and what the reader does with them.
 */
public interface CircleContract {

    interface CircleView extends BaseView {

        void showTopicDetails(CommunityEntity entity);

        /**
         * A page of comments: the hot ones (commentTopList, first page) and the newest (commentList).
         */
        void showCommentList(CommentEntity entity);

        /**
         * A comment was sent: "add" on the post, "reply" to a comment; entity is the stored comment.
         */
        void onCommentSuccess(String action, CommentEntity entity);

        /**
         * entity is the comment the presenter was given, not a copy from the server.
         */
        void onPraiseSuccess(CommentEntity entity);

        /**
         * The post was kept ("add") or dropped ("del") from the favourites.
         */
        void onCollectSuccess(String action);

        /**
         * An operation on the post went through, e.g. "forumVote".
         */
        void onOperateSuccess(String action);

        void onDeleteSuccess(int entity);

        /**
         * Called after a private letter was sent.
         */
        void dismissInputDialog();
    }
}
