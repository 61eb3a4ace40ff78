/*
 * Declares the contract between a comment screen and its presenter. CommentActions lists the
 * requests the screen can make: load a page of comments, add, praise, remove or report a comment,
 * send a message, update a note, and fetch a praise count. CommentView lists the callbacks the
 * presenter invokes with results, and inherits the loading, toast, refresh and lifecycle hooks
 * from BaseView.
 */
package comment2;

import com.lorvono.module_base.entity.CommentEntity;

import base.BaseView;

public interface CommentContract {
    interface CommentActions {
        void loadComments(String userId, String id, int currentPage);

        /**
         * The two entities are declared here as comment then commentTemp, and the implementation
         * keeps them in the same positions when it hands them back through showReplyAdded.
         */
        void addComment(String userId, String id, String type, String content, CommentEntity comment, CommentEntity commentTemp, boolean isReply);

        void updateNote(String id, String userId, String type, String noteId, String content);

        void praiseComment(String userId, String id, CommentEntity comment);

        void sendMessage(String userId, String sendUserId, String content);

        void removeComment(String userId, String commentId, String id);

        void reportComment(String userId, String otherId, String type);

        void loadPraiseCount(String otherId, String commentId);

    }

    interface CommentView extends BaseView {

        void showComment(CommentEntity commentEntity);

        void showPraiseSuccess(CommentEntity comment);

        void showNoteUpdated(String id, String type, String content);

        void showMessageSent();

        void showReplyAdded(String type, CommentEntity comment, CommentEntity commentTemp, CommentEntity result);

        void showCount(int praiseCount);
    }
}
