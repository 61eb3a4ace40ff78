/*
 * Pairs the registration requests the presenter accepts, sending an SMS code and registering, with
 * the view callbacks for a sent code and a completed registration.
 */
package com.lorvono.ydapp.register;

import com.lorvono.module_base.entity.LoginRegisterEntity;

import base.BaseView;

public interface RegisterContract {

    interface Presenter {
        void sendSmsCode(String phoneNumber);

        void register(String phoneNumber, String captchaCode, String password, String appType, boolean isConnected);

    }

    interface RegisterView extends BaseView {
        void onCodeSent();

        void onRegisterSuccess(LoginRegisterEntity entity);
    }
}
