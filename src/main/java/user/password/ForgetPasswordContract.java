/*
 * Pairs the password reset screen's two view callbacks, code sent and password reset, with the
 * presenter requests that trigger them.
 */
package user.password;

import base.BaseView;

public interface ForgetPasswordContract {

    interface View2 extends BaseView {
        void onCodeSent();
        void onPasswordReset();
    }

    interface Presenter {
        void sendVerifyCode(String mobile);
        void resetPassword(String mobile, String code, String newPwd, boolean isNetworkAvailable);
    }
}
