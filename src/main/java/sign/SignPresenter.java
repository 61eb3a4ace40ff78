/*
 * Shows today's date and signs the user in for the day, both through view callbacks. The sign-in
 * request runs on io, answers on main and is bound to the view's lifecycle.
 */
package sign;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.SignEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * 签到: signs the user in for today (app/user/sign) and shows the date, e.g. "星期日 12月13日".
 */
public class SignPresenter extends BasePresenter<SignContract.View> {

    public void loadTime() {
        // The date comes from the device clock in the default time zone. MM and dd pad to two
        // digits, so March 5 reads 03月05日.
        mView.showTime(new SimpleDateFormat("EEEE MM月dd日", Locale.CHINA).format(new Date()));
    }

    public void loadSignInfo(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        LoggingApiClient.getApiService().signUser(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<SignEntity>() {

                    @Override
                    public void onSuccess(SignEntity result, String msg) {
                        mView.showSignInfo(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed sign-in only shows a toast with the message and is not retried.
                        mView.showToast(msg);
                    }
                });
    }
}
