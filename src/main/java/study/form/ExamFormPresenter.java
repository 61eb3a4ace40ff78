/*
 * Issues the exam form screen's four API requests. Each wraps its arguments in a HashMap, switches
 * threads with RxScheduler.Obs_io_main, binds to the view's lifecycle and handles results in an
 * ApiObserver. Every request shows loading in onStart, hides it in onComplete and shows onFail's
 * message as a toast. loadTiDan, submitForm and loadSubjectTest also show a fixed toast in
 * onError. On success each result goes to the matching View2 callback, with formId and formInfoId
 * taken from the method arguments rather than the response.
 */
package study.form;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;
import com.lorvono.module_base.entity.TiDanEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class ExamFormPresenter extends BasePresenter<ExamFormContract.View2> implements ExamFormContract.Presenter {


    @Override
    public void createOrder(String userId, String goodsId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("goodsId", goodsId);
        // The order type questionForm is a fixed, separate argument, so the body holds only userId
        // and goodsId.
        LoggingApiClient.getApiService().createPayOrderByType("questionForm", params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OrderEntity>() {
                    @Override
                    public void onSuccess(OrderEntity entity, String msg) {
                        // Passes the OrderEntity straight to the view, without the try/catch the
                        // other success callbacks here use.
                        view.onOrderCreated(entity);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void loadTiDan(String userId, String formId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("formId", formId);
        // Sends userId and formId. The view receives the TiDanEntity, and any exception its
        // callback throws is dropped.
        LoggingApiClient.getApiService().checkQuestionForm(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<TiDanEntity>() {
                    @Override
                    public void onSuccess(TiDanEntity entity, String msg) {
                        try {
                            view.onTiDanLoaded(entity);
                        } catch (Exception e) {}
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }


    @Override
    public void submitForm(String userId, String otherId, String formId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", "questionForm");
        params.put("otherId", otherId);
        // formId goes to favoriteByType as a separate argument, while userId, the fixed type
        // questionForm and otherId make up the body.
        LoggingApiClient.getApiService().favoriteByType(formId, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // formId is an effectively final parameter captured by the anonymous
                        // observer, and the response string is ignored.
                        view.onFormSubmitted(formId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("失败了");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }
                });
    }


    @Override
    public void loadSubjectTest(String userId,String paperId,String formId,String formInfoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperId", paperId);
        params.put("formId", formId);
        params.put("formInfoId", formInfoId);


        // All four ids go into one map, and none of them is checked for null or empty before
        // sending.
        LoggingApiClient.getApiService().checkNewPaper(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<SubjectTestEntity>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(SubjectTestEntity entity, String msg) {
                        try {
                            // Passes the request's formId and formInfoId back with the result so
                            // the view can tell which form the test belongs to.
                            view.onSubjectTestLoaded(formId,formInfoId,entity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }
                });
    }
}
