/*
 * Runs the address page's two requests through LoggingApiClient, moving results to the main thread
 * with RxScheduler and tying each to view.bindLifecycle(). getAreaList loads the area tree and,
 * only when the picker is waiting, shows the loading dialog and failure toasts, so a preload stays
 * silent. saveAddress sends the form fields as one map and always shows the dialog and any failure
 * message, handing the saved address back to the view.
 */
package addressedit;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AddressEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class AddChangeAddressPresenter extends BasePresenter<AddChangeAddressContract.View> implements AddChangeAddressContract.Presenter {

    @Override
    public void getAreaList(boolean showPicker) {
        LoggingApiClient.getApiService().queryAreas()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<List<AddressEntity>>() {
            @Override
            public void onSuccess(List<AddressEntity> response, String msg) {
                // The list goes back even for a silent preload, together with showPicker, so the
                // view can decide whether to open the picker now.
                view.onAreaListLoaded(response, showPicker);
            }

            @Override
            public void onFailure(String msg) {
                // Failures of a silent preload are dropped without any message.
                if (showPicker) {
                    view.showToast(msg);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // super.onError keeps ApiObserver's own handling; the user sees a fixed text,
                // never the throwable's message.
                super.onError(throwable);
                if (showPicker) {
                    view.showToast("获取数据失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The dialog is dismissed only when onStart showed it, so these two checks must
                // stay paired.
                if (showPicker) {
                    view.dismissLoadingDialog();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showPicker) {
                    view.showLoadingDialog();
                }
            }
        });
    }

    @Override
    public void saveAddress(String userId, String id, String cityId, String areaId, String receiver, String mobile, String address) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Without an id the key is left out of the map entirely rather than sent empty.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("receiver", receiver);
        params.put("mobile", mobile);
        params.put("address", address);
        // One endpoint serves both adding and editing; its response is the saved address passed to
        // onAddressSaved.
        LoggingApiClient.getApiService().modifyUserAddress(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity response, String msg) {
                view.onAddressSaved(response);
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
                // Saving always shows the modal dialog, unlike the area load, which shows it only
                // for the picker.
                view.showLoadingDialog();
            }
        });
    }
}
