package comment;

import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.CommunityEntity;

import java.util.Map;

import base.BaseView;

/**
 * Contract for the forum comment screen, covering paging, praise, replies, editing, deletion,
 * following and community data.
 */
public interface CommentContract {

    interface CommentActions {

        /**
         * 加载评论
         *
         * @param queryUserId
         * @param otherId
         * @param currentPage
         */
        void loadComments(String queryUserId, String otherId, int currentPage);

        /**
         * 点赞评论
         *
         * @param userId
         * @param otherId
         * @param comment
         */
        void praiseComment(String userId, String otherId, CommentEntity comment);

        /**
         * 取消点赞评论
         *
         * @param userId
         * @param otherId
         * @param commentId
         */
        void cancelPraise(String userId, String otherId, String commentId);

        /**
         * Sends a message to sendUserId; success is reported through onSendSuccess.
         */
        void sendMessage(String userId, String sendUserId, String content);

        /**
         * 发送评论
         *
         * @param userId
         * @param otherId
         * @param content
         */
        void sendComment(String userId, String otherId, String flag, String content, CommentEntity topComment, CommentEntity currentComment, boolean isReply);

        /**
         * 收藏贴子
         *
         * @param userId
         * @param type
         * @param otherId
         */
        void removeFavorite(String userId, String type, String otherId);

        /**
         * 统计点赞
         *
         * @param userId
         * @param commentId
         */
        void countPraises(String userId, String commentId);

        /**
         * 删除评论
         *
         * @param userId
         * @param otherId
         * @param commentId
         */
        void deleteComment(String userId, String otherId, String commentId);

        /**
         * 编辑评论
         *
         * @param parameterMap
         * @param type
         */
        void editComment(Map<String, Object> parameterMap, String type);

        /**
         * 关注
         *
         * @param userId
         * @param userHomeId
         * @param type
         */
        void toggleFollow(String userId, String userHomeId, String type);

        /**
         * 获取社区数据
         *
         * @param id
         */
        void loadCommunity(String userId, String id);
    }

    interface CommentView extends BaseView {

        /**
         * 显示评论数据
         *
         * @param commentEntity
         */
        void showCommentPage(CommentEntity commentEntity);

        /**
         * 显示点赞评论
         *
         * @param topComment
         */
        void onPraiseUpdated(CommentEntity topComment);

        /**
         * 显示取消点赞评论
         *
         * @param commentId
         */
        void onPraiseCancelled(String commentId);

        /**
         * 显示发送评论成功
         */
        void onSendSuccess();

        /**
         * Receives back the same type string that was passed to removeFavorite, so one callback
         * can serve several favorite kinds.
         */
        void onTypeRemoved(String type);

        /**
         * 显示统计点赞
         *
         * @param praiseNum
         */
        void onCountLoaded(int praiseNum);

        /**
         * 显示删除评论
         *
         * @param commentId
         */
        void onCommentDeleted(String commentId);

        /**
         * 显示编辑评论
         */
        void onEditSuccess();

        /**
         * Shows the community data loaded by loadCommunity.
         */
        void showCommunity(CommunityEntity communityEntity);

        /**
         * type is the flag given to sendComment, and currentComment is the comment the server
         * returned, so the view can insert it under topComment or under replyComment.
         */
        void onReplySuccess(String type, CommentEntity topComment, CommentEntity replyComment, CommentEntity currentComment);

        void showLoadError();

        void hideCommunity();
    }
}
