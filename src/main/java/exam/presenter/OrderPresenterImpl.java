/*
 * Implements OrderContract.OrderPresenter with three network calls that report to OrderView:
 * creating a pay order, toggling a favourite on a goods item, and checking whether that item is
 * already a favourite. Each call builds a HashMap of parameters, applies RxScheduler.Obs_io_main
 * and the view's lifecycle binding, and maps the observer callbacks to view methods. The two calls
 * that change data show loading on start and hide it on complete. The check shows no loading and
 * reports only on success.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OrderEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

public class OrderPresenterImpl extends BasePresenter<OrderContract.OrderView> implements OrderContract.OrderPresenter {
    public OrderPresenterImpl(OrderContract.OrderView view) {
        super(view);
    }

    @Override
    public void createOrder(String userId, String goodsId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("goodsId", goodsId);

        // The order type is the fixed string questionForm, so every order created here uses that
        // type; userId and goodsId travel in the map.
        LoggingApiClient.getApiService().createPayOrderByType("questionForm", params)
                .compose(RxScheduler.Obs_io_main())
                .as((view.bindLifecycle()))
                .subscribe(new ApiObserver<OrderEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(OrderEntity result, String msg) {
                        // Exceptions thrown by onOrderCreated are caught and dropped, so they
                        // never reach the observer.
                        try {
                            view.onOrderCreated(result);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showToast("创建订单失败");
                    }
                });
    }

    @Override
    public void toggleCollect(String userId, String goodsId) {
        Map<String, Object> params = new HashMap<>();
        // Every toggle sends these fixed values, type 1 and -1 for both node ids; checkCollected
        // sends the same type and entityId, so both calls refer to the same item.
        params.put("type", 1);
        params.put("entityId", goodsId);
        params.put("firstNodeId", -1);
        params.put("secondNodeId", -1);

        // userId goes in the first argument, the same position where NotePresenterImpl passes
        // firstNodeName.
        LoggingApiClient.getApiService().operationUserFavorite(userId, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        view.onCollectChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showToast("添加或取消收藏失败");
                    }
                });
    }

    @Override
    public void checkCollected(String goodsId) {

        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("entityId", goodsId);

        // Only onSuccess is overridden, so a failed check reaches no view method and shows no
        // toast.
        LoggingApiClient.getApiService().alreadyFavorite(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result, String msg) {
                        // onCheckCollected takes a primitive boolean, so a null Boolean result
                        // would throw a NullPointerException on unboxing.
                        view.onCheckCollected(result);
                    }
                });
    }
}
