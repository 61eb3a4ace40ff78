/*
 * Fetches one page of the user's orders and hands the whole page entity to the order tab. The
 * status and page number are posted as given, and the view's refresh indicator is closed when the
 * request completes.
 */
package order;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {

    @Override
    public void getOrderList(String userId, String trxStatus, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("trxStatus", trxStatus);
        // The dotted key is sent as it is; page 1 is the first page, which the loading check below
        // relies on.
        params.put("page.currentPage", pageNum);
        LoggingApiClient.getApiService().listUserOrders(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OrderEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the full loading state; later pages keep the
                        // current list on screen while they load.
                        if (pageNum == 1) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(OrderEntity orderEntity, String msg) {
                        view.showContent();
                        view.showOrderList(orderEntity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.finishRefresh();
                    }
                });
    }
}
