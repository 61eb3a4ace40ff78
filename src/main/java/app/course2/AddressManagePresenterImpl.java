/*
 * Sends the address-screen requests through LoggingApiClient and reports each outcome to the
 * attached AddressManageView. Every method builds or takes a parameter map, composes the call with
 * RxScheduler.Obs_io_main() and ties it to mView.bindLifecycle(). It then subscribes an
 * ApiObserver whose callbacks drive loading, toasts and results on the view. mView, inherited from
 * BasePresenter, is dereferenced as soon as a method runs, so a view must be attached first.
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

public class AddressManagePresenterImpl extends BasePresenter<AddressManageContract.AddressManageView>
        implements AddressManageContract.AddressManagePresenter {

    /**
     * The show flag gates only the side effects the user sees: with show false no loading
     * indicator appears and failures stay silent. A successful list still reaches showAddresses,
     * together with the same flag, so the view can tell a silent load from a visible one.
     */
    @Override
    public void loadAddressList(boolean show) {
        // The area tree (provinces, their cities and areas) the region picker lists.
        LoggingApiClient.getApiService().queryAreas()
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ApiObserver<List<AddressEntity>>() {
            @Override
            public void onSuccess(List<AddressEntity> response, String msg) {
                // An exception thrown by the view while it renders the list is caught and dropped
                // here, so it never reaches the observer's error path.
                try {
                    mView.showAddresses(response, show);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(String msg) {
                if (show) {
                    mView.showToast(msg);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (show) {
                    mView.showToast("获取数据失败");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (show) {
                    mView.showLoading();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (show) {
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public void saveAddress(Map<String, Object> params) {
        // The caller's map is sent unchanged and this presenter adds no user id or other fields,
        // so the caller supplies everything modifyUserAddress needs. On success the address
        // returned by the server, not the submitted map, is passed to showAddress.
        LoggingApiClient.getApiService().modifyUserAddress(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ApiObserver<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity response, String msg) {
                try {
                    mView.showAddress(response);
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
                mView.showToast("获取数据失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.hideLoading();
            }
        });
    }

    @Override
    public void setDefaultAddress(String userId, String userAddressId) {
        // Builds the two-field request body; for example, userId "u1" and userAddressId "a7" give
        // {userId=u1, userAddressId=a7}.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userAddressId", userAddressId);
        LoggingApiClient.getApiService().updateAddressStatus(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle()).subscribe(new ApiObserver<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity response, String msg) {
                try {
                    // The returned AddressEntity is ignored; success only triggers
                    // showSaveSuccess, so the view gets no updated address data from this call.
                    mView.showSaveSuccess();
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
                // Unlike saveAddress, a transport error here switches the page to its error state
                // instead of showing a toast.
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
