/*
 * Groups two sets of request-side and callback-side interfaces for comments. CommentPresenter and
 * Presenter declare requests such as loading, replying, liking or praising, deleting and
 * uploading. CommentView and View2 both extend BaseView and declare the callbacks that receive the
 * results, such as CommentsEntity lists or pages and OSSEntity data. The interfaces hold no state
 * and impose no call order of their own; the implementing classes decide which presenter drives
 * which view.
 */
package exam.presenter;

import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.OSSEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.BaseView;

/**
 * 评论模块契约类
 */
public interface CommentContract {

    /**
     * 评论Presenter接口
     */
    interface CommentPresenter {

        /**
         * Takes the parent comment whole and the image URLs as one String, so any joining of
         * several URLs happens before this call.
         */
        void submitReply(CommentsEntity parentComment, String replyContent, String imageUrls);

        void likeComment(String id);

        void deleteComments(ArrayList<String> data);

        void removeComment(String id);

        /**
         * All three arguments are Strings, including the page index.
         */
        void loadRepliesPage(String pageIndex, String clickable, String commentId);

        void loadCommentsPage(Map<String, Object> params);

        void loadCommentCount(String s);

        void loadFavoriteComments(Map<String, Object> params);

        void replyComment(CommentsEntity commentsEntity);

        void uploadImage(String userInfoString, String fromJson, String path);

        void requestComments(Map<String, Object> params);

        void loadCommentList();
    }

    /**
     * 评论View接口
     */
    interface CommentView extends BaseView {

        void showError(String message);

        /**
         * Delivers the OSS data and a list of strings together in one callback.
         */
        void showUploadResult(OSSEntity imageUrl, ArrayList<String> stringArrayList);

        void showMessage(String message);

        void showOssToken(OSSEntity data);

        void showCommentAdded(CommentsEntity comment);

        void onCommentLiked();

        void showCommentsEmpty();

        void onCommentDeleted();

        void showComments(List<CommentsEntity> comments);

        void hideRefresh();

        void showReply(CommentsEntity comment);

        void showCommentsPage(Map<String, Object> data);
    }

    /**
     * The question-comment screen's pair (CommentPresenter): praise, reply, delete, paging, adding
     * and favouriting a comment.
     */
    interface Presenter {
        void praiseComment(CommentsEntity comment);

        void loadOss();

        void sendReply(String userId, String sendUserId, String content);

        void deleteComment(String id);

        void updateRelation(String userId, String otherId, String type);

        /**
         * Page number and type are ints here, while CommentPresenter.loadRepliesPage takes its
         * page index as a String.
         */
        void loadComments(int pageNum, int type, String entityId);

        void addComment(Map<String, Object> map);

        void toggleFavorite(CommentsEntity comment, Map<String, Object> map);
    }

    interface View2 extends BaseView {
        /** a praise went through: the list redraws the changed comment */
        void refreshAdapter();

        void onOssReady(OSSEntity entity);

        /** the private letter was sent */
        void cancelCommentDialog();

        /** a comment was deleted: the list reloads */
        void onAutoRetry();

        /**
         * Receives one CommentsEntity for a whole page, unlike CommentView.showComments, which
         * takes a List.
         */
        void onCommentsLoaded(CommentsEntity page);

        /** a comment or reply was added */
        void onReplySuccess(CommentsEntity comment);

        void onFavoriteToggled(CommentsEntity comment);
    }
}
