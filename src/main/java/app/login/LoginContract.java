/*
 * Declares the two sides of the login screen: LoginView receives results from the presenter, and
 * LoginActions lists the requests the screen can make. LoginPresenter answers each request through
 * one of the LoginView callbacks.
 */
package app.login;

import com.lorvono.module_base.entity.LoginRegisterEntity;

import base.BaseView;

public interface LoginContract {
    interface LoginView extends BaseView {
        //验证码发送成功
        void onSmsCodeSent();

        //登录成功
        void onLoginSuccess(LoginRegisterEntity data, boolean clearLocal);

        /**
         * LoginPresenter calls this after a user-data sync attempt, whether it succeeded, failed
         * or errored.
         */
        void onUserDataSynced();
    }

    interface LoginActions {
        //验证码获取
        void sendSmsCode(String mobile);

        //验证码登录
        void loginWithCode(String lastUserId, String mobile, String lastMobile, String code, boolean local);

        //系统获取登录用户数据
        void syncUserData(String userId, long createTimeVersion, String area);

        //密码登录
        void loginWithPassword(String lastUserId, String mobile, String lastMobile, String password, boolean local);
    }
}
