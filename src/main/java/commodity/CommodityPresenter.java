/*
 * Fetches one goods item by id with RxScheduler.Obs_io_main, and bindLifecycle ties the
 * subscription to the view. The loading dialog opens on start. Success goes to showGoods, a
 * failure toasts the server's message and an error a fixed text. onComplete ends the refresh and
 * closes the dialog.
 */
package commodity;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ShopEntity;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class CommodityPresenter extends BasePresenter<CommodityContract.View> implements CommodityContract.Presenter {

    @Override
    public void loadCommodity(String goodsId) {
        LoggingApiClient.getApiService().getGoodsInfoById(goodsId)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<ShopEntity>() {
            @Override
            public void onSuccess(ShopEntity response, String msg) {
                view.showGoods(response);
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                // ApiObserver's own error handling runs before the toast.
                super.onError(throwable);
                view.showToast("获取数据失败");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.finishRefresh();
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
