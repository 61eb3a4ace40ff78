/*
 * Loads a user's orders page by page and cancels orders. loadOrders reads the page number from the
 * caller's params under "page.currentPage" to choose between full-page and load-more handling. The
 * autoLoad flag decides whether a first-page failure replaces the screen with the error state.
 * autoLoad starts true, is cleared by the first successful load and can be set again through
 * setAutoLoad. cancelOrder posts to updateUserOrder inside the loading dialog.
 */
package app.community;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class OrderPresenter extends BasePresenter<OrderContract.View2> implements OrderContract.Actions {

    /**
     * While true, a first-page failure shows the page error. While false, a first-page onFailure
     * only toasts and a first-page onError does nothing further.
     */
    private boolean autoLoad = true;

    /**
     * Sends userId, type and the requestIds string in one map. Success calls showOrderCancelled
     * with no toast, a reported failure toasts the server message, and a thrown error shows a
     * fixed toast.
     */
    @Override
    public void cancelOrder(String userId, String requestIds, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        params.put("requestIds", requestIds);

        LoggingApiClient.getApiService().updateUserOrder(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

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
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("取消失败");
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(String data, final String msg) {        //取消成功，刷新状态
                        try {
                            view.showOrderCancelled();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * params must carry an Integer under "page.currentPage": onStart, onFailure and onError unbox
     * it, and a missing key or another type throws inside that callback.
     */
    @Override
    public void loadOrders(Map<String, Object> params) {
        LoggingApiClient.getApiService().listUserOrders(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OrderEntity>() {
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        // For example, a failure on page 1 before any success shows the page
                        // error, a failure on page 1 after a success only toasts, and a failure on
                        // page 2 marks load-more as failed.
                        if ((int) params.get("page.currentPage") == 1) {
                            if (autoLoad) {
                                view.showPageError();
                            }
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only page 1 shows the full-page loading state.
                        if ((int) params.get("page.currentPage") == 1) {
                            if (autoLoad) {
                                view.showLoading();
                            } else {
                                view.showLoading();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(OrderEntity orderEntity, final String msg) {
                        try {
                            // Clearing autoLoad here keeps later first-page failures from
                            // replacing the shown orders with the error page.
                            if (autoLoad) {
                                autoLoad = false;
                            }
                            view.showContent();
                            view.showOrderDetail(orderEntity);
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if ((int) params.get("page.currentPage") == 1) {
                            if (autoLoad) {
                                view.showPageError();
                            }
                        } else {
                            view.loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * Setting true makes a failed page 1 show the error page again; setting false leaves shown
     * content in place on such failures.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }
}
