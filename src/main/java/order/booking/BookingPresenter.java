/*
 * Creates a booking by posting the order fields to the pay-order endpoint and sending the result
 * to the booking view. The request goes through RxScheduler.Obs_io_main() and is bound to the
 * view's lifecycle through bindLifecycle. The ApiObserver callbacks drive the view: loading is
 * shown on start and hidden on completion, failures become toasts, and on success the OrderEntity
 * is handed to showBooking.
 */
package order.booking;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class BookingPresenter extends BasePresenter<BookingContract.BookingView> implements BookingContract.BookingActions {


    @Override
    public void createBooking(String userId, String goodsId, String goodsModel, int bookNum, String addressId, String content,String token) {
        // The token is kept out of this map and passed as its own argument to
        // createPayOrderByType; bookNum is stored boxed as an Integer.
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("userId", userId);
        mapParams.put("goodsId", goodsId);
        mapParams.put("goodsModel", goodsModel);
        mapParams.put("bookNum", bookNum);
        mapParams.put("addressId", addressId);
        mapParams.put("content", content);

        LoggingApiClient.getApiService().createPayOrderByType(token, mapParams)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OrderEntity>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    // Transport-level failures get a fixed message toast, while failures with a
                    // message use the onFailure(String) hook below.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }


                    // Shows the message that ApiObserver supplies for a failed result as a toast,
                    // unchanged.
                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(OrderEntity info, String message) {
                        try {
                            view.showBooking(info);
                        } catch (Exception e) {

                        }
                    }


                });
    }


}
