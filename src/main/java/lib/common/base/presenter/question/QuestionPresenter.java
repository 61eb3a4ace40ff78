package lib.common.base.presenter.question;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommentEntity;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Presenter of the question screens: each call goes to the API and answers on the view.
 */
public class QuestionPresenter extends BasePresenter implements QuestionContract.Presenter {
    public QuestionContract.View questionView;

    public void attachView(QuestionContract.View view) {
        this.questionView = view;
    }

    @Override
    public void detachView() {
        super.detachView();
        questionView = null;
    }

    private <T> AutoDisposeConverter<T> lifecycle() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) questionView, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void collectQuestion(Map<String, Object> params, boolean isFavorite) {
        Map<String, Object> map = new HashMap<>(params);
        map.put("type", "question");
        map.put("otherId", params.get("questionId"));
        LoggingApiClient.getApiService().favoriteByType(isFavorite ? "add" : "cancel", map)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onFailure(String msg) {
                        questionView.showToast(msg);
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
                        questionView.showToast("笔记已保存");
                    }

                    @Override
                    public void onFailure(String msg) {
                        questionView.showToast(msg);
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
                        questionView.onOssLoaded(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        questionView.showToast(msg);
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
                        questionView.onCommentAdded(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        questionView.showToast(msg);
                    }
                });
    }

    @Override
    public void loadPaperRecord(String userId, String paperRecordId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("paperRecordId", paperRecordId);
        LoggingApiClient.getApiService().getWeekTestUserData(map)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(examMapObserver());
    }

    @Override
    public void loadQuestionAnswers(String userId, String questionIds, int examType) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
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
                questionView.onExamMapLoaded(data);
                questionView.onLoadComplete();
            }

            @Override
            public void onFailure(String msg) {
                questionView.showToast(msg);
            }
        };
    }

    @Override
    public void submitPaper(Map<String, Object> params) {
        LoggingApiClient.getApiService().modifyPaperRecord(params)
                .compose(RxScheduler.Obs_io_main())
                .as(lifecycle())
                .subscribe(new ApiObserver<SubmitPaperEntity>() {
                    @Override
                    public void onSuccess(SubmitPaperEntity data, String msg) {
                        questionView.onPaperSubmitted(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        questionView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        questionView.onSubmitFinished();
                    }
                });
    }
}
