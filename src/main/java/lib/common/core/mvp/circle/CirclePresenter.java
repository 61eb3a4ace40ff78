/*
 * Builds each post-detail request's parameter map and passes it to the inherited call with an
 * Observer whose onSuccess updates CircleContract.CircleView. Comments, comment lists, favourites
 * and praise use type "forum" with the post id as otherId. Praise, deletion and private letters go
 * through the inherited praise, delete and sendLetter, which take callbacks for the view. Only
 * success is handled in this class.
 */
package lib.common.core.mvp.circle;

import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.ydapp.entitys.CommunityEntity;
import com.lorvono.ydapp.module.comment.CommentRequests;

import java.util.HashMap;
import java.util.Map;

import network.ApiClient;

/**
 * 帖子详情: loads a post (app/forum/info) and its comments (type "forum"), sends comments and replies,
 * praises, keeps the post, votes, deletes and reports comments and writes to a commenter.
 */
public class CirclePresenter extends CommentRequests<CircleContract.CircleView> {

    public void getTopicDetails(String userId, String topicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", topicId);
        // Only onSuccess is overridden here, so failures get the Observer's own handling.
        call(ApiClient.getApi().getForumInfo(params), new Observer<CommunityEntity>() {
            @Override
            public void onSuccess(CommunityEntity data) {
                view.showTopicDetails(data);
            }
        });
    }

    public void getCommentList(String userId, String topicId, int currentPage) {
        Map<String, Object> params = new HashMap<>();
        // The reader's id goes under queryUserId, not userId.
        params.put("queryUserId", userId);
        params.put("otherId", topicId);
        params.put("type", "forum");
        // The page number goes under the dotted key page.currentPage.
        params.put("page.currentPage", currentPage);
        call(ApiClient.getApi().listComments(params), new Observer<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data) {
                // The refresh indicator is stopped here, before the comments are shown, and only
                // on success.
                view.finishRefresh();
                view.showCommentList(data);
            }
        });
    }

    /**
     * action "add" comments on the post; "reply" answers entity, or, for a reply inside a thread
     * (isChild), the thread's parent comment, as the user it answers.
     */
    public void submitComment(String userId, String topicId, String action, String content, CommentEntity entity, boolean isChild) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", topicId);
        params.put("type", "forum");
        params.put("content", content);
        // Any action other than "reply" sends a plain comment with no parent keys, so entity is
        // not read and may be null.
        if ("reply".equals(action)) {
            // If entity has id 5 and parentId 2, isChild true sends parentId 2 and isChild false
            // sends 5. parentUserId is always entity's author.
            params.put("parentId", isChild ? entity.getParentId() : entity.getId());
            params.put("parentUserId", entity.getUserId());
        }
        call(ApiClient.getApi().addNewComment(params), new Observer<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data) {
                // The action is echoed back so the view can tell a post comment from a reply.
                view.onCommentSuccess(action, data);
            }
        });
    }

    public void praiseComment(String userId, String topicId, CommentEntity comment) {
        // The view gets back the same comment object that was passed in, not a server copy.
        praise(userId, topicId, "forum", comment, () -> view.onPraiseSuccess(comment));
    }

    /**
     * type "add" keeps the post, "del" drops it.
     */
    public void collectTopic(String userId, String topicId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", topicId);
        params.put("type", "forum");
        // type is the first argument of favoriteByType and is echoed to onCollectSuccess.
        call(ApiClient.getApi().favoriteByType(type, params), new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                view.onCollectSuccess(type);
            }
        });
    }

    public void submitVote(String userId, String type, String voteId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("voteId", voteId);
        // type selects the vote operation and is echoed to onOperateSuccess.
        call(ApiClient.getApi().addVote(type, params), new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                view.onOperateSuccess(type);
            }
        });
    }

    public void deleteComment(String userId, String commentId) {
        // The int reported by delete goes straight to onDeleteSuccess.
        delete(userId, commentId, deleted -> view.onDeleteSuccess(deleted));
    }


    public void sendPrivateLetter(String otherUserId, String userId, String content) {
        // The input dialog is closed through sendLetter's callback, after the letter is sent.
        sendLetter(otherUserId, userId, content, () -> view.dismissInputDialog());
    }
}
