/*
 * Presenter for the membership purchase page. Each request runs on the io scheduler, is tied to
 * the view's lifecycle and reports back on the main thread. Success goes to the view's matching
 * callback and failure to a toast of the message. A view must be attached before either call,
 * because the view field is read while the request chain is built.
 */
package buymember;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PeriodEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Loads the membership periods and creates the membership order for a period.
 */
public class BuyMemberPresenter extends BasePresenter<BuyMemberContract.View> implements BuyMemberContract.Presenter {

    @Override
    public void loadPeriods() {
        LoggingApiClient.getApiService().listMemberSales()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<PeriodEntity>>() {
                    @Override
                    public void onSuccess(List<PeriodEntity> data, String msg) {
                        // The list goes to the view as delivered, with no empty check here.
                        view.showPeriods(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure only shows a toast; nothing here retries or changes the page
                        // state.
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void createOrder(String userId, String periodId) {
        // The body carries the user and the chosen period, and the period is sent under the
        // otherId key.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", periodId);
        LoggingApiClient.getApiService().createPayOrderByType("vip", params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OrderEntity>() {
                    @Override
                    public void onSuccess(OrderEntity data, String msg) {
                        // The order result is passed on as is; the view decides what to do with
                        // it.
                        view.onOrderResult(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }
}
