/*
 * Runs the gold and account requests for an attached GoldView. Each method builds a parameter map,
 * calls the API service from LoggingApiClient, composes with RxScheduler.Obs_io_main(), binds to
 * the view lifecycle, and subscribes an ApiObserver that forwards the result to one GoldView
 * callback. loadGoldInfo and getUserAccount call the same getUserAccount endpoint and differ only
 * in UI handling. The first shows and hides loading and calls showGold. The second has no loading
 * hooks and calls getUserAccountSuccess.
 */
package gold;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.PayInfoEntity;

import util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class GoldPresenter extends BasePresenter<GoldContract.GoldView>
        implements GoldContract.GoldActions {
    public GoldPresenter() {
        super();
    }

    @Override
    public void loadGoldInfo(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        LoggingApiClient.getApiService().getUserAccount(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<GoldEntity>() {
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
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(GoldEntity o, String msg) {
                        // An exception thrown by showGold is caught and dropped, so it does not
                        // reach the observer's error handling.
                        try {
                            view.showGold(o);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Requests payment info for the given id as requestId, always with type "west", and hands the
     * entity to showPayInfo.
     */
    @Override
    public void loadPayInfo(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", id);
        params.put("type", "west");
        LoggingApiClient.getApiService().getOrderPayInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<PayInfoEntity>() {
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
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(PayInfoEntity o, String msg) {
                        try {
                            view.showPayInfo(o);
                        } catch (Exception e) {
                        }
                    }

                });
    }

    /**
     * Calls payOrderBalance with userId and orderNo. The response body is ignored, and success
     * reaches the view only as showPaySuccess.
     */
    @Override
    public void checkPayOrder(String userId, String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderNo);
        LoggingApiClient.getApiService().payOrderBalance(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String o, String msg) {
                        try {
                            view.showPaySuccess();
                        } catch (Exception e) {
                            // Here a view exception is logged, whereas the other success handlers
                            // in this class either drop it or let it propagate.
                            LogUtils.log(e.getMessage());
                        }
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
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                });
    }

    /**
     * Has no loading hooks, so it can run alongside other requests without toggling the loading
     * state.
     */
    @Override
    public void getUserAccount(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        LoggingApiClient.getApiService().getUserAccount(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<GoldEntity>() {
                    @Override
                    public void onSuccess(GoldEntity o, String msg) {
                        view.getUserAccountSuccess(o);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    /**
     * Loads one page of account history with a fixed page size of 20, and pageNum is sent exactly
     * as given. Completion only ends the refresh indicator, and no loading state is shown.
     */
    @Override
    public void getAccountHistory(String userId, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", 20);
        LoggingApiClient.getApiService().getUserAccountHistory(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<GoldEntity>() {
                    @Override
                    public void onSuccess(GoldEntity o, String msg) {
                        view.getAccountHistorySuccess(o);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.finishRefresh();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }
}
