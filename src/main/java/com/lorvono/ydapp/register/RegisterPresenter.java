/*
 * Validates registration input and asks the server either to send an SMS code or to create the
 * account, reporting each outcome back to the register view. register and sendSmsCode both check
 * the phone number the same way and stop at the first invalid field with a toast. Each then builds
 * a parameter map and subscribes to a single API call. Loading is shown when that request starts
 * and hidden when it completes. sendSmsCode asks for a code of type "register", and register later
 * sends a code back with the username and password.
 */
package com.lorvono.ydapp.register;

import android.text.TextUtils;

import app.util.ActivityUtils;
import app.util.PhoneUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.ydapp.application.MyApplication;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;

import base.BasePresenter;

public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView> implements RegisterContract.Presenter {

    /**
     * Sent as promotersId. It stays "0" unless register finds a non-empty UMENG_CHANNEL meta-data
     * value; once replaced, it keeps that value for later calls on this presenter.
     */
    public String promotersId = "0";

    /**
     * isNetworkAvailable is read by the caller before the request is made, so the error toast
     * reflects the network state at call time, not at the moment the request fails.
     */
    @Override
    public void register(String mobile, String smsCode, String pwd, String fromClient, boolean isNetworkAvailable) {
        if (TextUtils.isEmpty(mobile)) {
            view.showToast("请输入手机号");
            return;
        } else {
            // A valid number falls through the empty branch; only an invalid one stops here.
            if (PhoneUtils.isMobile(mobile)) {

            } else {
                view.showToast("请输入正确的手机号");
                return;
            }
        }

        if (TextUtils.isEmpty(smsCode)) {
            view.showToast("请输验证码");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            view.showToast("请设置密码");
            return;
        } else {
            // Only the lower bound is checked here: "12345" stops with a toast, while any password
            // of 6 or more characters goes on.
            if (pwd.length() < 6) {
                view.showToast("密码长度为6-20位有效字符或数字");
                return;
            }
        }

        // The value returned for the UMENG_CHANNEL meta-data key replaces promotersId only when it
        // is non-empty; otherwise the current value, "0" at first, is sent.
        String channel = ActivityUtils.getMetaData(MyApplication.getInstance2(), "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel)) {
            promotersId = channel;
        }

        // Request body: the phone number goes out as username, the SMS code as code, and loginType
        // is fixed to "android".
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", "android");
        map.put("code", smsCode);
        map.put("username", mobile);
        map.put("password", pwd);
        map.put("promotersId", promotersId);
        map.put("fromClient", fromClient);

        // The subscription is bound to the view through bindLifecycle. The callbacks below turn
        // each response into toasts, loading changes or onRegisterSuccess.
        LoggingApiClient.getApiService()
                .register(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<LoginRegisterEntity>() {
                    @Override
                    public void onSuccess(LoginRegisterEntity model, String message) {
                        // The server message is shown before the view gets the returned entity.
                        view.showToast(message);
                        view.onRegisterSuccess(model);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The flag captured at call time picks the text: a generic failure toast
                        // if the network was reported available, a connect-first toast otherwise.
                        if (isNetworkAvailable) {
                            view.showToast("获取数据失败");
                        } else {
                            view.showToast("无网络连接,请先连接网络!");
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    // Shows the message handed to onFailure without looking at network state.
                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void sendSmsCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            view.showToast("请输入手机号");
            return;
        } else {
            if (PhoneUtils.isMobile(mobile)) {

            } else {
                view.showToast("请输入正确的手机号");
                return;
            }
        }

        // type "register" tells the code endpoint which flow the code is for; the number is sent
        // as mobile here but as username in register.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "register");
        LoggingApiClient.getApiService()
                .requestMobileCode(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String model, String message) {
                        view.showToast(message);
                        // onCodeSent comes after the toast, so the view reacts only once a code
                        // request has succeeded.
                        view.onCodeSent();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // This path always uses the generic failure toast, since sendSmsCode takes
                        // no network-state argument.
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }
}
