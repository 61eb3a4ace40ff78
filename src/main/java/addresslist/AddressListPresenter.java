/*
 * Loads the user's address list and applies default-setting or deletion, each request sent through
 * LoggingApiClient, moved to the main thread by RxScheduler and tied to view.bindLifecycle(). The
 * list request drives the page states: showLoading at start, showContent on success, hideLoading
 * with a toast on failure, and finishRefresh at completion. updateAddress uses a modal loading
 * dialog instead and reports only success, returning no data to the view.
 */
package addresslist;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AddressEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class AddressListPresenter extends BasePresenter<AddressListContract.View> implements AddressListContract.Presenter {

    @Override
    public void getAddressList(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        LoggingApiClient.getApiService().listAddresses(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<List<AddressEntity>>() {
            @Override
            public void onSuccess(List<AddressEntity> response, String msg) {
                // showContent is called before the list is handed over, so the content state is
                // set even when the list is empty.
                view.showContent();
                view.onAddressListLoaded(response);
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
                view.showToast(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.hideLoading();
                view.showToast("获取数据失败");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // finishRefresh runs on completion, ending any pull-to-refresh the view started.
                view.finishRefresh();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    @Override
    public void updateAddress(String userId, String addressId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The address goes under the key userAddressId, while type is passed to
        // updateAddressByType separately from the body.
        params.put("userAddressId", addressId);
        LoggingApiClient.getApiService().updateAddressByType(type, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<String>() {
            @Override
            public void onSuccess(String response, String msg) {
                // The String body of the response is ignored; only the fact of success reaches the
                // view.
                view.onAddressUpdated();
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
