/*
 * Runs the login screen's network work: sending an SMS code, logging in by code or password, and
 * fetching user data to save locally, with each outcome reported to the LoginView. Both login
 * methods first validate input, then compare the new mobile with the previous one. A match sends
 * the saved questionTime and keeps local data. A change wipes three exam tables and zeroes two
 * userDataTime preferences before the request goes out. The resulting clearLocalData field is read
 * again when the login response arrives and passed to onLoginSuccess, while syncUserData stamps
 * the same userDataTime preferences that the login reset zeroes.
 */
package app.login;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.module_base.entity.UserDataEntity;
import com.lorvono.ydapp.application.MyApplication;

import app.util.PrefsUtils;
import app.util.PhoneUtils;

import util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api.ExamDatabase;

import api2.ApiObserver;
import api2.ResponseObserver;
import api2.LoggingApiClient;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginActions {

    /**
     * Set by each login: false when the mobile is the same as last time, true for any other.
     */
    public boolean clearLocalData = true;

    /**
     * The checks run in order, and the first one that fails only shows a toast, so no request is
     * sent for an empty or malformed number.
     */
    @Override
    public void sendSmsCode(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            view.showToast("请输入手机号");
        } else if (!PhoneUtils.isMobileNumber(phoneNum)) {
            view.showToast("请输入正确的手机号");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", phoneNum);
            map.put("type", "login");
            LoggingApiClient.getApiService().requestMobileCode(map).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<String>() {
                @Override
                public void onFailure(String message) {
                    view.showToast(message);
                }

                @Override
                public void onSuccess(String data, String msg) {
                    view.showToast(msg);
                    view.onSmsCodeSent();
                }

                // The loading indicator shown in onStart is hidden only here, because onFailure
                // and onError only show a toast.
                @Override
                public void onComplete() {
                    super.onComplete();
                    view.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.showToast("获取数据失败");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    view.showLoading();
                }
            });
        }
    }

    /**
     * userId picks which saved login time to send, oldMobile is the number from the previous
     * login, and local only chooses the toast text in onError. A validation failure returns after
     * its toast, before clearLocalData is touched.
     */
    @Override
    public void loginWithCode(String userId, String mobile, String oldMobile, String smsCode, boolean local) {
        if (TextUtils.isEmpty(mobile)) {
            view.showToast("请输入手机号");
        } else if (!PhoneUtils.isMobileNumber(mobile)) {
            view.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(smsCode)) {
            view.showToast("请输入验证码");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("loginType", "android");
            map.put("username", mobile);
            map.put("code", smsCode);
            // When the number matches last time, local data is kept and the server gets the time
            // stored under "loginMillis" + userId, with 0L passed as the default. For example,
            // userId "42" reads the key "loginMillis42".
            if (!TextUtils.isEmpty(oldMobile) && oldMobile.equals(mobile)) {
                clearLocalData = false;
                map.put("questionTime", (Long) PrefsUtils.getPreference(MyApplication.getInstance2(), "loginMillis" + userId, 0L));
            } else {
                // Any other case, including an empty oldMobile, wipes the three local tables
                // before the request is even sent, so a failed login still leaves them empty. An
                // exception from the deletes is caught and dropped, which lets the preference
                // resets below still run.
                clearLocalData = true;
                try {
                    if (clearLocalData) {
                        ExamDatabase db = ExamDatabase.Companion.getInstance();
                        db.execSql("delete from exam_question_record");
                        db.execSql("delete from user_favorite");
                        db.execSql("delete from user_note");
                    }
                } catch (Exception e) {
                }
                //重置用户数据更新时间
                PrefsUtils.putPreference(MyApplication.getInstance2(), "userDataTimewest", 0L);
                // These keys are the ones syncUserData writes as "userDataTime" + area when area
                // is "west" or "east", so both stored sync times go back to 0.
                PrefsUtils.putPreference(MyApplication.getInstance2(), "userDataTimeeast", 0L);
            }
            // This observer hides the loading indicator in onFailure, onSuccess and onError rather
            // than in onComplete.
            LoggingApiClient.getApiService().loginByCode(map).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<LoginRegisterEntity>() {
                @Override
                public void onFailure(String message) {
                    view.hideLoading();
                    view.showToast(message);
                }

                @Override
                public void onSuccess(LoginRegisterEntity data, String msg) {
                    try {
                        view.hideLoading();
                        view.showToast(msg);
                        // clearLocalData is read from the field when the response arrives, so a
                        // later login call made before this response changes the value passed.
                        // Exceptions thrown by the view are logged rather than propagated.
                        view.onLoginSuccess(data, clearLocalData);
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.hideLoading();
                    // When local is true the toast shows the generic failure text, and when it is
                    // false it shows the no-network text.
                    if (local)
                        view.showToast("获取数据失败");
                    else view.showToast("无网络连接,请先连接网络!");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    view.showLoading();
                }
            });
        }
    }

    /**
     * Only createTimeVersion goes into the request. userId names the owner passed to saveUserData,
     * and area picks the suffix of the preference key.
     */
    @Override
    public void syncUserData(String userId, long createTimeVersion, String area) {
        Map<String, Object> map = new HashMap<>();
        map.put("createTimeVersion", createTimeVersion);
        LoggingApiClient.getApiService().getUserDataForClientClear(map).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ResponseObserver<UserDataEntity>() {

            // onUserDataSynced is called on failure, on error and on both success paths, so the
            // view moves on whichever of these callbacks fires.
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                view.onUserDataSynced();
            }

            @Override
            public void onSuccess(UserDataEntity entity, String message) {
                super.onSuccess(entity, message);
                try {
                    ExamDatabase.Companion.getInstance().saveUserData(userId, entity);
                    // The timestamp is written only after saveUserData returns, so if saving
                    // throws, the key keeps its old value. For area "west" the key is
                    // "userDataTimewest".
                    PrefsUtils.putPreference(MyApplication.getInstance2(), "userDataTime" + area, System.currentTimeMillis());
                    view.onUserDataSynced();
                } catch (Exception e) {
                    LogUtils.log(e.getMessage());
                    view.onUserDataSynced();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // In this flow the loading indicator is hidden only in onComplete.
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onUserDataSynced();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }
        });
    }

    /**
     * Follows loginWithCode but sends a password instead of a code to the loginNew endpoint. The
     * mobile comparison, the local wipe and the timestamp resets are the same in both methods.
     */
    @Override
    public void loginWithPassword(String userId, String mobile, String oldMobile, String password, boolean local) {
        if (TextUtils.isEmpty(mobile)) {
            view.showToast("请输入手机号");
        } else if (!PhoneUtils.isMobileNumber(mobile)) {
            view.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(password)) {
            view.showToast("请输密码");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("loginType", "android");
            map.put("password", password);
            map.put("username", mobile);
            if (!TextUtils.isEmpty(oldMobile) && oldMobile.equals(mobile)) {
                clearLocalData = false;
                map.put("questionTime", (Long) PrefsUtils.getPreference(MyApplication.getInstance2(), "loginMillis" + userId, 0L));
            } else {
                clearLocalData = true;
                try {
                    if (clearLocalData) {
                        ExamDatabase db = ExamDatabase.Companion.getInstance();
                        db.execSql("delete from exam_question_record");
                        db.execSql("delete from user_favorite");
                        db.execSql("delete from user_note");
                    }
                } catch (Exception e) {
                }
                //重置用户数据更新时间
                PrefsUtils.putPreference(MyApplication.getInstance2(), "userDataTimewest", 0L);
                PrefsUtils.putPreference(MyApplication.getInstance2(), "userDataTimeeast", 0L);
            }

            // The callbacks match loginWithCode: loading is hidden in onFailure, onSuccess and
            // onError, and clearLocalData is read at response time.
            LoggingApiClient.getApiService().loginNew(map).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<LoginRegisterEntity>() {
                @Override
                public void onFailure(String message) {
                    view.hideLoading();
                    view.showToast(message);
                }

                @Override
                public void onSuccess(LoginRegisterEntity data, String msg) {
                    try {
                        view.hideLoading();
                        view.showToast(msg);
                        view.onLoginSuccess(data, clearLocalData);
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.hideLoading();
                    if (local)
                        view.showToast("获取数据失败");
                    else view.showToast("无网络连接,请先连接网络!");
                }

                @Override
                public void onStart() {
                    super.onStart();
                    view.showLoading();
                }
            });
        }
    }

}
