/*
 * Sends the question screens' requests for favourites, notes, OSS credentials, comments, answer
 * records and paper submission, and reports each outcome to QuestionContract.View. Every request
 * runs on io, answers on main through RxScheduler.Obs_io_main, and ends with the view's lifecycle
 * through lifecycle(). The two answer-record loaders share examMapObserver, which hands the view
 * the map and then calls onLoadComplete. The callbacks use view without a null check.
 */
package lib.common.base.presenter.question;


import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Presenter of the question screens: each call goes to the API and answers on the view.
 */
public class QuestionPresenter extends BasePresenter<QuestionContract.View> implements QuestionContract.Presenter {

    /**
     * The method is generic so each chain's element type is inferred at its .as(...) call. It
     * reads view when the request is built, so the view must already be set.
     */
    private <T> AutoDisposeConverter<T> lifecycle() {
        return view.bindLifecycle();
    }

    @Override
    public void collectQuestion(Map<String, Object> params, boolean isFavorite) {
        // The params are copied first, so the added keys never change the caller's map.
        Map<String, Object> map = new HashMap<>(params);
        map.put("type", "question");
        // otherId repeats questionId. If params has no questionId, otherId is null.
        map.put("otherId", params.get("questionId"));
        // isFavorite true sends "add" and false sends "del".
        LoggingApiClient.getApiService().favoriteByType(isFavorite ? "add" : "del", map)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(new ApiObserver<String>() {
                    // Only failure is overridden, so this method tells the view nothing on
                    // success.
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void saveNote(Map<String, Object> params) {
        LoggingApiClient.getApiService().addQuestionNote(params)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // A fixed confirmation text is shown; the server's message is not used on
                        // success.
                        view.showToast("笔记已保存");
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void loadOssConfig() {
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {
                    @Override
                    public void onSuccess(OSSEntity data, String msg) {
                        // The view receives the OSS entity as is, including when it is null.
                        view.onOssLoaded(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void addComment(Map<String, Object> params) {
        LoggingApiClient.getApiService().addNewComment(params)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(new ApiObserver<CommentEntity>() {
                    @Override
                    public void onSuccess(CommentEntity data, String msg) {
                        view.onCommentAdded(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void loadPaperRecord(String userId, String paperRecordId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("paperRecordId", paperRecordId);
        // Both answer-record loaders share examMapObserver, so they report to the view in the same
        // way.
        LoggingApiClient.getApiService().getWeekTestUserData(map)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(examMapObserver());
    }

    @Override
    public void loadQuestionAnswers(String userId, String questionIds, int examType) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // questionIds is sent as one string, already joined by the caller.
        map.put("questionIds", questionIds);
        map.put("examType", examType);
        LoggingApiClient.getApiService().getQuestionUserData(map)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(examMapObserver());
    }

    private ApiObserver<Map<Long, ExamEntity>> examMapObserver() {
        return new ApiObserver<Map<Long, ExamEntity>>() {
            @Override
            public void onSuccess(Map<Long, ExamEntity> data, String msg) {
                // onExamMapLoaded runs before onLoadComplete, so the view has the map by the time
                // loading is reported as done. On failure only a toast shows and onLoadComplete is
                // not called.
                view.onExamMapLoaded(data);
                view.onLoadComplete();
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }
        };
    }

    @Override
    public void submitPaper(Map<String, Object> params) {
        // The caller's map is sent unchanged. This is the only request here that tells the view
        // when it has finished.
        LoggingApiClient.getApiService().modifyPaperRecord(params)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(new ApiObserver<SubmitPaperEntity>() {
                    @Override
                    public void onSuccess(SubmitPaperEntity data, String msg) {
                        view.onPaperSubmitted(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        // The base onComplete handling runs first, then the view hears that
                        // submission ended.
                        super.onComplete();
                        view.onSubmitFinished();
                    }
                });
    }
}
