/*
 * Implements the PayContract presenter with five independent requests on ApiClient's service: pay
 * info for a request id, order creation, a balance payment, the user's account and the user's
 * address. Each method builds its own parameter map, runs the call through
 * RxScheduler.Obs_io_main() and view.bindLifecycle(), and hands the result to one view method. No
 * state is kept between calls. Every request opens the loading dialog in onStart, closes it in
 * onComplete, and toasts the message it receives in onFailed.
 */
package app.course2;

import base.BasePresenter;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;
import api2.ApiObserver;
import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class OrderPayPresenter extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter {


    @Override
    public void loadOrder(String requestId) {
        Map<String, Object> params = new HashMap<>();
        // type is always the fixed value west, so only requestId varies between calls.
        params.put("requestId", requestId);
        params.put("type", "west");
        ApiClient.getApiService().getOrderPayInfo(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<PayInfoEntity>() {

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(PayInfoEntity entity, String message) {
                // Exceptions thrown by showPayInfo are caught and dropped, so they do not leave
                // onSuccess.
                try {
                    view.showPayInfo(entity);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void createOrder(Map<String, Object> params) {
        // The caller's map is sent as-is and this method adds no keys, so the caller supplies
        // every field createUserOrder receives.
        ApiClient.getApiService().createUserOrder(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<OrderEntity>() {

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(OrderEntity entity, String message) {
                try {
                    // As in the other success handlers here, an exception from the view is caught
                    // and discarded.
                    view.showOrder(entity);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void submitPayment(String userId, String orderNo) {
        Map<String, Object> params = new HashMap<>();
        // The map carries exactly userId and orderNo. A null for either is stored as-is, since
        // HashMap accepts null values.
        params.put("userId", userId);
        params.put("orderNo", orderNo);
        // Unlike the other four requests in this class, this observer does not override onError,
        // so that path keeps ApiObserver's default behaviour.
        ApiClient.getApiService().payOrderBalance(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<String>() {
            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(String s, String message) {
                try {
                    view.showNoAddress();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void loadGold(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Only userId is sent, and a successful GoldEntity is handed to showGold unchanged.
        ApiClient.getApiService().getUserAccount(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<GoldEntity>() {


            @Override
            public void onFailed(String message) {
                view.showToast(message);
                view.showPaySuccess();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showPaySuccess();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

            @Override
            public void onSuccess(GoldEntity entity, String message) {
                try {
                    view.showGold(entity);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void loadPayInfo(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The request made here is getUserAddress, with only userId. Its AddressEntity goes to
        // showDefaultAddress.
        ApiClient.getApiService().getUserAddress(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<AddressEntity>() {


            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

            @Override
            public void onSuccess(AddressEntity entity, String message) {
                try {
                    view.showDefaultAddress(entity);
                } catch (Exception e) {
                }
            }
        });
    }
}
