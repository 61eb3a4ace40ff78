/*
 * Implements the payment actions as two independent API calls, each built from a parameter map,
 * passed through RxScheduler.Obs_io_main() and bound to the view's lifecycle. Both observers
 * follow the same pattern: showLoading on start, hideLoading on completion, a toast with the
 * failure message, and on success the entity is forwarded to the matching view method. The calls
 * share no state besides the view, so they can be issued in any order.
 */
package order.payment;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class PaymentPresenter extends BasePresenter<PaymentContract.PaymentView> implements PaymentContract.PaymentActions {

    @Override
    public void fetchPayInfo(String requestId) {
        Map<String, Object> mapParams = new HashMap<>();
        // Only the request id varies; the type entry is a fixed string sent with every pay-info
        // request.
        mapParams.put("requestId", requestId);
        mapParams.put("type", "west");

        LoggingApiClient.getApiService().getOrderPayInfo(mapParams)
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
                    public void onFailure(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(PayInfoEntity info, String message) {
                        try {
                            view.showPayInfo(info);
                        } catch (Exception e) {
                        }
                    }


                });
    }

    @Override
    public void submitRecharge(String userId, String payCash) {
        // payCash goes into the map as the caller's string; no parsing or validation of the amount
        // happens here.
        Map<String, Object> interactionParams = new HashMap<>();
        interactionParams.put("userId", userId);
        interactionParams.put("payCash", payCash);

        LoggingApiClient.getApiService().createCashOrder(interactionParams)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OrderEntity>() {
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
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                    // The recharge result is an order, so it is delivered through showOrder rather
                    // than showPayInfo.
                    @Override
                    public void onSuccess(OrderEntity user, String message) {
                        try {
                            view.showOrder(user);
                        } catch (Exception e) {
                        }
                    }
                });
    }

}
