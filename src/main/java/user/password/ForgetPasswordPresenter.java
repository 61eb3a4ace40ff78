/*
 * Handles forgotten passwords in two steps. sendVerifyCode requests a verification code for a
 * phone number, then resetPassword submits the number, the code and a new password. Both methods
 * validate input locally first and stop at the first failed check with a single toast, so nothing
 * is sent and no loading shows. Valid requests go through the usual thread switching, lifecycle
 * binding and an ApiObserver that toggles loading and shows the server's message.
 */
package user.password;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;

import app.util.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContract.View2> implements ForgetPasswordContract.Presenter {

    @Override
    public void sendVerifyCode(String mobile) {
        // TextUtils.isEmpty treats both null and zero length as empty. The format check runs only
        // after this one, so PhoneUtils is never given an empty number.
        if (TextUtils.isEmpty(mobile)) {
            view.showToast("请输入手机号");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(mobile)) {
            view.showToast("请输入正确的手机号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "forget");
        LoggingApiClient.getApiService().requestMobileCode(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showToast(msg);
                        // Shows the server's message, then tells the view the code was sent; the
                        // response data is unused.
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
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void resetPassword(String mobile, String code, String newPwd, boolean isNetworkAvailable) {
        // The checks run in order: mobile present, mobile format, code present, password present,
        // password length. The first failure shows its toast and ends the call. Example: with a
        // valid mobile, code "1234" and password "abc12", the length of 5 stops the call at the
        // length check.
        if (TextUtils.isEmpty(mobile)) {
            view.showToast("请输入手机号");
            return;
        }
        if (!PhoneUtils.isPhoneNumber(mobile)) {
            view.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showToast("请输验证码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            view.showToast("请设置密码");
            return;
        }
        // Empty passwords are already caught above, so this rejects 1 to 5 characters, while
        // exactly 6 passes.
        if (newPwd.length() < 6) {
            view.showToast("密码长度为6-20位有效字符或数字");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("newPwd", newPwd);
        LoggingApiClient.getApiService().updateMobilePassword(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showToast(msg);
                        view.onPasswordReset();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // isNetworkAvailable is the argument captured when the call was made and
                        // is not checked again when the error arrives. It picks between a generic
                        // failure toast and a no-connection toast.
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

                    @Override
                    public void onFail(String msg) {
                        view.showToast(msg);
                    }
                });
    }
}
