/*
 * Turns each article action from the view into a request map, sends it through LoggingApiClient's
 * service and routes the reply back to the view. Every call follows the same chain: build the map,
 * apply RxScheduler.Obs_io_main, pass the stream through view.bindLifecycle, then subscribe an
 * ApiObserver whose callbacks drive toasts, loading and display. The presenter keeps no fields of
 * its own; shareArticle is the one method that changes data, raising the share count on the entity
 * its caller passed in.
 */
package app.article.comment;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.ExaminationEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommentPresenterImpl extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenter {

    @Override
    public void postComment(String uid, String articleId, String comment) {
        // The comment's target goes in otherId and its kind in type, so the article id travels as
        // otherId with type "article".
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", uid);
        stringObjectMap.put("type", "article");
        stringObjectMap.put("otherId", articleId);
        stringObjectMap.put("content", comment);
        LoggingApiClient.getApiService().addNewComment(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {
                    @Override
                    public void onSuccess(CommentEntity commentEntity, String mess) {
                        // The toast comes first, so if showToast throws, showComment is skipped;
                        // any Exception from either call is swallowed and does not reach onError.
                        try {
                            view.showToast(mess);
                            view.showComment(commentEntity);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    // Errors from the stream show one fixed message, while onFailure below shows
                    // whatever text the server sent.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("出错了");
                    }

                    @Override
                    public void onStart() {
                        // The indicator shown here is hidden in onComplete; onError does not call
                        // hideLoading itself.
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void shareArticle(String uid, final ExaminationEntity articleEntity) {
        // articleEntity must be non-null because its id is read while the map is built, before any
        // request is sent.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", uid);
        stringObjectMap.put("articleId", articleEntity.getId());
        stringObjectMap.put("type", "article");
        LoggingApiClient.getApiService().shareArticle(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String commentPageEntity, String mess) {
                        // Raises the count on the caller's own entity, e.g. 12 becomes 13; the
                        // view is not notified and the response string is not used.
                        articleEntity.setShareNum(articleEntity.getShareNum() + 1);
                    }

                    // With no onStart or onComplete override, sharing shows no loading indicator.
                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void loadArticle(String uid, String articleId) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", uid);
        stringObjectMap.put("articleId", articleId);
        LoggingApiClient.getApiService().getArticleInfo(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<ExaminationEntity>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    // Only the base observer handles errors here; unlike postComment and
                    // replyComment, no toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(ExaminationEntity exerciseEntities, String mess) {
                        try {
                            view.showArticle(exerciseEntities);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void replyComment(String uid, String commentId, final String comment) {
        // commentId is sent as otherId with type "article", and the comment text goes separately
        // as the first argument of favoriteByType.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", uid);
        stringObjectMap.put("type", "article");
        stringObjectMap.put("otherId", commentId);
        LoggingApiClient.getApiService().favoriteByType(comment, stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String mess) {
                        try {
                            view.showToast(mess);
                            // The argument is the comment text captured from the final parameter,
                            // not a server id; the result string is not used.
                            view.onCommentSubmitted(comment);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("出错了");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }
}
