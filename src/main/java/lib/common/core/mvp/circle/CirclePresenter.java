package lib.common.core.mvp.circle;

import com.lorvono.library_network.HttpResult;
import com.lorvono.ydapp.entitys.CommentEntity;
import com.lorvono.ydapp.entitys.CommunityEntity;
import com.lorvono.ydapp.http.ResultObserver;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;
import network.ApiClient;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帖子详情: loads a post (app/forum/info) and its comments (type "forum"), sends comments and replies,
 * praises, keeps the post, votes, deletes and reports comments and writes to a commenter.
 */
public class CirclePresenter extends BasePresenter<CircleContract.CircleView> {

    private static <T> void call(Observable<HttpResult<T>> request, ResultObserver<T> observer) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Answers that carry nothing to show but the server's message when they fail.
     */
    private abstract class Observer<T> extends ResultObserver<T> {
        @Override
        public void onFailure(String msg) {
            if (view != null) {
                view.showToast(msg);
            }
        }
    }

    public void getTopicDetails(String userId, String topicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("id", topicId);
        call(ApiClient.getApi().getForumInfo(params), new Observer<CommunityEntity>() {
            @Override
            public void onSuccess(CommunityEntity data) {
                view.showTopicDetails(data);
            }
        });
    }

    public void getCommentList(String userId, String topicId, int currentPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("queryUserId", userId);
        params.put("otherId", topicId);
        params.put("type", "forum");
        params.put("page.currentPage", currentPage);
        call(ApiClient.getApi().listComments(params), new Observer<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data) {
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
        if ("reply".equals(action)) {
            params.put("parentId", isChild ? entity.getParentId() : entity.getId());
            params.put("parentUserId", entity.getUserId());
        }
        call(ApiClient.getApi().addNewComment(params), new Observer<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity data) {
                view.onCommentSuccess(action, data);
            }
        });
    }

    public void praiseComment(String userId, String topicId, CommentEntity comment) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", topicId);
        params.put("commentId", comment.getId());
        params.put("type", "forum");
        call(ApiClient.getApi().addCommentPraise(params), new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                comment.setIsPraise(true);
                comment.setPraiseNum(comment.getPraiseNum() + 1);
                view.onPraiseSuccess(comment);
            }
        });
    }

    /**
     * type "add" keeps the post, "del" drops it.
     */
    public void collectTopic(String userId, String topicId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", topicId);
        params.put("type", "forum");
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
        call(ApiClient.getApi().addVote(type, params), new Observer<String>() {
            @Override
            public void onSuccess(String data) {
                view.onOperateSuccess(type);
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
                view.onDeleteSuccess(data == null ? 0 : data);
            }
        });
    }

    public void report(String userId, String otherId, String type) {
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
                view.dismissInputDialog();
            }
        });
    }
}
