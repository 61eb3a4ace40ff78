/*
 * Loads a user's saved addresses and marks one as default, pushing the results to an AddressView.
 * Both methods put their arguments into a fresh HashMap, send it through LoggingApiClient, compose
 * with RxScheduler.Obs_io_main() and bind to mView.bindLifecycle(). They report through
 * ApiObserver callbacks: loading is shown on start and hidden on complete, onFail shows a toast,
 * and onError shows the page error state.
 */
package app.course2;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AddressEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class AddressPresenterImpl extends BasePresenter<AddressContract.AddressView>
        implements AddressContract.AddressPresenter {

    @Override
    public void fetchAddressList(String userId) {
        // Only userId is sent; a null userId is put into the map as is and is not checked here.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        LoggingApiClient.getApiService().listAddresses(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ApiObserver<List<AddressEntity>>() {
            @Override
            public void onSuccess(List<AddressEntity> response, String msg) {
                try {
                    // showContent is called before showAddressList on every success, and the list
                    // is passed on unchanged, including when it is empty.
                    mView.showContent();
                    mView.showAddressList(response);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A transport error replaces the whole page with its error state, while a failure
                // result from the server only shows its message as a toast.
                mView.showPageError();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }
        });
    }

    @Override
    public void setDefaultAddress(String userId, String userAddressId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userAddressId", userAddressId);
        LoggingApiClient.getApiService().updateAddressStatus(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ApiObserver<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity response, String msg) {
                try {
                    // Sends the same updateAddressStatus request as
                    // AddressManagePresenterImpl.setDefaultAddress but signals
                    // showSetDefaultSuccess; the returned AddressEntity is not used.
                    mView.showSetDefaultSuccess();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mView.showPageError();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }
        });
    }
}
