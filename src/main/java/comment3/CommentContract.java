package comment3;

import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.Map;

import base.BaseView;

/**
 * 回复列表页面
 */
public interface CommentContract {
    /**
     * View callbacks for the reply list page; the presenter calls them from its request observers.
     */
    interface View extends BaseView {
        /**
         * 显示回复列表
         *
         * @param commentEntity
         */
        void showComment(CommentEntity commentEntity);

        /**
         * 点赞后更新评论
         *
         * @param commentEntity
         */
        void updateComment(CommentEntity commentEntity);

        /**
         * 显示OSS信息
         */
        void showOssUpload(OSSEntity ossEntity);

        /**
         * 发送评论成功
         */
        void notifyCommentSent();

        /**
         * 显示回复评论结果
         *
         * @param type
         * @param parentComment
         * @param subComment
         */
        void showReplyResult(String type, CommentEntity parentComment,
                             CommentEntity subComment,
                             CommentEntity commentEntity);

        /**
         * 显示点赞数
         *
         * @param praiseCount
         */
        void showPraiseCount(int praiseCount);

        /** Reloads the list from its first page. */
        void onRefresh();
    }

    /**
     * loadComments needs an int under page.currentPage. replyComment with type "reply" needs a
     * non-null subComment and writes parent keys into params. praiseComment needs a non-null
     * comment and updates it in place on success.
     */
    interface Presenter {
        /**
         * 加载回复
         *
         * @param params
         */
        void loadComments(Map<String, Object> params);

        /**
         * 评论
         *
         * @param userId
         * @param sendUserId
         * @param content
         */
        void sendComment(String userId, String sendUserId, String content);

        /**
         * 回复
         *
         * @param params
         * @param type
         * @param parentComment
         * @param subComment
         */
        void replyComment(Map<String, Object> params, String type,
                          CommentEntity parentComment,
                          CommentEntity subComment, boolean isReplyComment);

        /**
         * 点赞
         *
         * @param userId
         * @param articleId
         * @param type
         * @param parentComment
         */
        void praiseComment(String userId, String articleId, String type, CommentEntity parentComment);

        /**
         * 获取OSS信息
         */
        void uploadOss();

        /**
         * 收藏
         *
         * @param userId
         * @param articleId
         * @param type
         */
        void collectArticle(String userId, String articleId, String type);

        /**
         * 获取点赞数
         * @param userId
         * @param commentId
         */
        void loadPraiseCount(String userId, String commentId);

        /**
         * 取消点赞
         * @param userId
         * @param commentId
         */
        void cancelPraise(String userId, String commentId, String type);

        /** 记录分享 */
        void recordShare(String userId, String otherId, String type);

        /** 删除自己的评论, then the list reloads */
        void deleteComment(String userId, String commentId);

        /** 举报 */
        void reportComment(String userId, String otherId, String type);
    }
}
