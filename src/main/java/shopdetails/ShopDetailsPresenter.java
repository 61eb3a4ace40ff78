/*
 * Backs the goods details screen with two requests: fetching the user's address and creating a pay
 * order for the goods. Both run on io, answer on main, are bound to the view's lifecycle and keep
 * a loading dialog up from start to completion. A failure toasts its message, and an error toasts
 * the fixed 获取数据失败.
 */
package shopdetails;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.ModelEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.ShopEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class ShopDetailsPresenter extends BasePresenter<ShopDetailsContract.ShopDetailsView> implements ShopDetailsContract.Presenter {

    @Override
    public void queryAddress(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The address entity is passed on unchanged, so the view itself handles a null or id-less
        // address.
        LoggingApiClient.getApiService().getUserAddress(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity response, String msg) {
                view.onAddressLoaded(response);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.showToast("获取数据失败");
            }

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
        });
    }

    @Override
    public void createOrder(String userId, ShopEntity shopEntity, String type) {
        // goodsId is read before the request so it can be handed to the view together with the
        // order on success.
        String goodsId = shopEntity.getGoods().getId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("goodsId", goodsId);
        List<ModelEntity> modelList = shopEntity.getModelList();
        // goodsModel is sent only when a package list exists and the selected index is below its
        // size. With 3 packages, selectModel 1 sends the second package's id, while selectModel 3
        // sends no goodsModel.
        if (modelList != null && modelList.size() > shopEntity.getSelectModel()) {
            params.put("goodsModel", modelList.get(shopEntity.getSelectModel()).getId());
        }
        // type is passed to the API as the kind of order to create.
        LoggingApiClient.getApiService().createPayOrderByType(type, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity response, String msg) {
                view.showOrderStatus(response, goodsId);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.showToast("获取数据失败");
            }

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
        });
    }
}
