package gold;

import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.PayInfoEntity;

import base.BaseView;

/**
 * Contract between the gold screen and its presenter.
 */
public interface GoldContract {
    interface GoldActions {
        void loadGoldInfo(String userId);

        void loadPayInfo(String id);

        /**
         * orderNo identifies the order whose payment state is checked. Success is reported through
         * showPaySuccess.
         */
        void checkPayOrder(String UserId, String orderNo);
    }

    interface GoldView extends BaseView {
        void showGold(GoldEntity goldEntity);

        void showPaySuccess();

        void showPayInfo(PayInfoEntity payInfoEntity);
    }

}
