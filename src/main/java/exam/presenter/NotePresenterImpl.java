/*
 * Implements NoteContract.NotePresenter by turning each view request into one network call. Each
 * call runs through RxScheduler.Obs_io_main and the view's lifecycle binding, and its observer
 * callbacks are mapped onto NoteView methods. Most calls show a loading indicator when they start
 * and hide it in onComplete; the OSS voucher call hides it in its failure callbacks instead.
 * addComment and loadUserStatistics serialise their map into a JSON request body with Gson, while
 * the other calls pass maps and strings directly. For the EXERCISE and RECITE activity types, a
 * failed note or favourite request hands the original params back to the view instead of showing a
 * toast.
 */
package exam.presenter;

import app.question.QuestionBusinessLoader;
import app.util.ActivityType;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentsEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.QuestionBusinessEntity;
import com.lorvono.module_base.entity.UserStatisticsEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.google.gson.Gson;
import base.BasePresenter;

public class NotePresenterImpl extends BasePresenter<NoteContract.NoteView> implements NoteContract.NotePresenter {
    public NotePresenterImpl(NoteContract.NoteView view) {
        super(view);
    }

    /**
     * Created together with the presenter, and loadPaperCollection is its only user in this class;
     * because the field is public, code outside the class can read or replace it before a load.
     */
    public QuestionBusinessLoader collectionModel = new QuestionBusinessLoader();

    @Override
    public void addComment(Map<String, Object> params) {

        // 将Map参数转换为JSON
        Gson jsonConverter = new Gson();
        // Gson writes the map as a JSON object; under Gson's default settings, entries with null
        // values are left out.
        String jsonParams = jsonConverter.toJson(params);
        MediaType mediaType = MediaType.parse("application/json; Accept: application/json");
        RequestBody requestBody = RequestBody.create(jsonParams, mediaType);
        // The request is built on the calling thread, and the transformer and the view's lifecycle
        // converter are applied before subscribing.
        LoggingApiClient.getApiService().addComment(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<CommentsEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator shown here is hidden in onComplete; none of the
                        // failure callbacks in this observer hides it themselves.
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(CommentsEntity result, String msg) {
                        // Exceptions from either view call are caught and dropped, so onSuccess
                        // never throws back into the observer; the toast is shown before the new
                        // comment is handed over.
                        try {
                            view.showToast("添加评论成功");
                            view.showNewComment(result);
                        } catch (Exception e) {
                        }
                    }


                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // super.onError runs first, then a fixed message is shown in place of any
                        // detail from the throwable.
                        view.showToast("添加评论失败");
                    }
                });
    }

    @Override
    public void toggleFavorite(ActivityType type, String firstNodeName, Map<String, Object> params) {
        // firstNodeName is passed as the first argument, ahead of the params map; type is not sent
        // and only selects the failure handling below.
        LoggingApiClient.getApiService().operationUserFavorite(firstNodeName, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        view.onFavoriteSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // For EXERCISE and RECITE no toast is shown; the same params map goes back
                        // through onFavoriteChanged. Example: with type RECITE, a rejected request
                        // calls onFavoriteChanged with the caller's own map, while any other type
                        // shows msg as a toast.
                        if (type == ActivityType.EXERCISE || type == ActivityType.RECITE) {
                            view.onFavoriteChanged(params);
                        } else {
                            view.showToast(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Transport errors follow the same split as onFailure, but other activity
                        // types get a fixed toast instead of the server message.
                        if (type == ActivityType.EXERCISE || type == ActivityType.RECITE) {
                            view.onFavoriteChanged(params);
                        } else {
                            view.showToast("添加或取消收藏失败");
                        }
                    }
                });
    }

    @Override
    public void loadPaperCollection(boolean showProgress, String paperId, String paperCollectionId) {
        // Both ids go in under fixed keys, and a null id is stored as a null value because HashMap
        // accepts nulls.
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", paperId);
        params.put("paperCollectionId", paperCollectionId);

        collectionModel.fetchPaperCollection(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Map<String, QuestionBusinessEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // showProgress controls both showLoading here and hideLoading in
                        // onComplete, so a reload with false never touches the indicator.
                        if (showProgress) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, QuestionBusinessEntity> result, String msg) {
                        // This is the only observer in the class that calls super.onSuccess before
                        // its own work.
                        super.onSuccess(result, msg);
                        try {
                            view.showPaperCollection(result);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Both failure paths pass showProgress on to showCollectionState, which
                        // lets the view tell a visible load from a quiet one.
                        super.onFailure(msg);
                        view.showToast(msg);
                        view.showCollectionState(showProgress);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (showProgress) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showToast("获取笔记收藏评论失败");
                        view.showCollectionState(showProgress);
                    }
                });
    }

    @Override
    public void loadOssInfo() {
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(OSSEntity result, String msg) {
                        try {
                            // On success the view receives the voucher, and hideLoading is not
                            // called on this path.
                            view.showOssInfo(result);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.hideLoading();
                        view.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.hideLoading();
                        view.showToast("失败了");
                    }
                });
    }

    @Override
    public void addNote(ActivityType type, Map<String, Object> params, String firstNodeName) {
        // Uses the same request shape as toggleFavorite: firstNodeName first, then params, with
        // type only selecting the failure handling.
        LoggingApiClient.getApiService().operationUserNoteRequest(firstNodeName, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        view.onNoteAdded();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // EXERCISE and RECITE get their params back through onNoteChanged instead
                        // of a toast.
                        if (type == ActivityType.EXERCISE || type == ActivityType.RECITE) {
                            view.onNoteChanged(params);
                        } else {
                            view.showToast(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (type == ActivityType.EXERCISE || type == ActivityType.RECITE) {
                            view.onNoteChanged(params);
                        } else {
                            view.showToast("添加笔记失败");
                        }
                    }
                });
    }

    @Override
    public void loadUserStatistics(List<String> userIdList) {
        Map<String, Object> params = new HashMap<>();
        // The whole list goes under one key, so ids a and b become the body {"list":["a","b"]}.
        params.put("list", userIdList);
        // 将Map参数转换为JSON
        Gson jsonConverter = new Gson();
        String jsonParams = jsonConverter.toJson(params);
        MediaType mediaType = MediaType.parse("application/json; Accept: application/json");
        RequestBody requestBody = RequestBody.create(jsonParams, mediaType);

        // Only onSuccess is overridden, so no loading indicator is shown and a failure reaches no
        // view method from here.
        LoggingApiClient.getApiService().getQuestionStatisticsMapByQuestionIdList(requestBody)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Map<String, UserStatisticsEntity>>() {

                    @Override
                    public void onSuccess(Map<String, UserStatisticsEntity> result, String msg) {
                        try {
                            view.showUserStatistics(result);
                        } catch (Exception e) {
                        }
                    }
                });
    }
}
