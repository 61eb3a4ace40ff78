/*
 * Runs three upload-related requests for an attached UploadView. Each method takes the call from
 * LoggingApiClient's service, applies RxScheduler's Obs_io_main transformer, ties the stream to
 * the view through bindLifecycle, and subscribes an ApiObserver. That observer shows loading on
 * start, hides it on completion, hands success data to the matching view callback and shows
 * failure messages as toasts. The view field inherited from BasePresenter is dereferenced at once
 * in every method, so it must be set before any call.
 */
package app.mvp;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.module_base.entity.UserInfoEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class UploadPresenterImpl extends BasePresenter<UploadContract.UploadView> implements UploadContract.UploadPresenter {

    @Override
    public void getOssInfo(String fileName) {
        LoggingApiClient.getApiService().getOssVoucher()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OSSEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        UploadPresenterImpl.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        UploadPresenterImpl.this.view.hideLoading();
                    }

                    @Override
                    public void onSuccess(OSSEntity oss, String msg) {
                        // Any exception thrown by the view callback is caught and dropped here, so
                        // it does not propagate into the observer.
                        try {
                            UploadPresenterImpl.this.view.onOssSuccess(oss, fileName);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        UploadPresenterImpl.this.view.showToast(msg);
                    }


                });
    }

    @Override
    public void updateUserInfo(String userId, Map<String, Object> whatEver, String path) {
        // Writes into the caller's map, replacing any existing userId entry, and that same map is
        // later handed back to onUpdateSuccess.
        whatEver.put("userId", userId);
        LoggingApiClient.getApiService().updateAllUserInfo(whatEver)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        UploadPresenterImpl.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        UploadPresenterImpl.this.view.hideLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            UploadPresenterImpl.this.view.showToast(msg);
                            UploadPresenterImpl.this.view.onUpdateSuccess(whatEver, path);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        UploadPresenterImpl.this.view.showToast(msg);
                    }

                });
    }

    @Override
    public void getUserInfo(String userId, String project) {
        // A new map is built for each call, so unlike updateUserInfo this changes no caller state.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("project", project);
        LoggingApiClient.getApiService().getUserInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<UserInfoEntity>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        UploadPresenterImpl.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        UploadPresenterImpl.this.view.hideLoading();
                    }

                    @Override
                    public void onSuccess(UserInfoEntity user, String msg) {
                        try {
                            UploadPresenterImpl.this.view.onUserInfoSuccess(user);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        UploadPresenterImpl.this.view.showToast(msg);
                    }

                });
    }
}
