/*
 * Posts exam answers and fetches an answer paper's question list, each as one request on
 * LoggingApiClient's service. Both methods follow the same shape: build the request, apply
 * RxScheduler's Obs_io_main transformer, convert through view.bindLifecycle(), then subscribe a
 * ResponseObserver. That observer's onStart shows loading and its onComplete hides it. Success
 * hands the payload to a view method, while onFail and onError show a toast and signal the view.
 * The class adds no fields of its own, so the two methods do not depend on each other's calls.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperQuestionEntity;

import java.util.List;
import java.util.Map;

import base.BasePresenter;
import json.BusinessInfo;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AnswerSubmitPresenter extends BasePresenter<AnswerSubmitContract.View2> implements AnswerSubmitContract.Presenter {

    @Override
    public void submitAnswers(Map<String, Object> map) {
        // The whole map is serialized to one JSON string by BusinessInfo and sent as the request
        // body, unlike loadQuestionList, which passes its map straight to the service.
        RequestBody body = RequestBody.Companion.create(
                new BusinessInfo().toJson(map), MediaType.Companion.parse("application/json; Accept: application/json"));
        LoggingApiClient.getApiService()
                .addExamRecord(body)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        // Any exception thrown while the view handles the result is caught and
                        // dropped, so it never reaches onFail or onError.
                        try {
                            view.showSubmitResult(data);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("提交失败");
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void loadQuestionList(Map<String, Object> map) {
        LoggingApiClient.getApiService()
                .getPaperQuestionListForAnswerPaper(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<PaperQuestionEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<PaperQuestionEntity> list, String msg) {
                        try {
                            view.showQuestionList(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Both failure paths end in onDataLoadFailed, so the view has one callback
                        // for a load that produced no list.
                        view.showToast(message);
                        view.onDataLoadFailed();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                        view.onDataLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    /**
     * The view is handed to BasePresenter, which exposes it as the view field that every callback
     * above uses.
     */
    public AnswerSubmitPresenter(AnswerSubmitContract.View2 view) {
        super(view);
    }

}
