/*
 * Declares the contract between a gold screen and GoldPresenter. GoldActions lists the requests:
 * gold info, pay info, paying an order, the account balance and a paged account history. GoldView
 * lists the result callbacks. Every GoldView callback has an empty default body, so an
 * implementation only overrides the ones it uses.
 */
package gold;

import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.PayInfoEntity;

import base.BaseView;

public interface GoldContract {
    interface GoldActions {
        void loadGoldInfo(String userId);

        void loadPayInfo(String id);

        void checkPayOrder(String UserId, String orderNo);

        void getUserAccount(String userId);

        void getAccountHistory(String userId, int pageNum);
    }

    interface GoldView extends BaseView {
        default void showGold(GoldEntity goldEntity) {
        }

        default void showPaySuccess() {
        }

        default void showPayInfo(PayInfoEntity payInfoEntity) {
        }

        /**
         * The account balance, for the gold screen.
         */
        default void getUserAccountSuccess(GoldEntity goldEntity) {
        }

        /**
         * One page of the account history, with its paging.
         */
        default void getAccountHistorySuccess(GoldEntity goldEntity) {
        }
    }

}
