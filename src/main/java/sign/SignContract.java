package sign;

import com.lorvono.module_base.entity.SignEntity;

import base.BaseView;

/**
 * 签到 (SignActivity): today's date and the week's sign-ins.
 */
public interface SignContract {

    interface View extends BaseView {

        /**
         * The sign-in of today was sent: the days signed this week (signCount) and the coins won (award).
         */
        void showSignInfo(SignEntity entity);

        /**
         * The date arrives already formatted and is shown as given.
         */
        void showTime(String date);
    }
}
