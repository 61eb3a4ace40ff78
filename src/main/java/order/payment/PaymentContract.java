/*
 * Contract for payment: one action fetches pay details for a request id, another creates a
 * recharge order; the view shows each result.
 */
package order.payment;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;

import base.BaseView;

public interface PaymentContract {

    interface PaymentView extends BaseView {

        void showOrder(OrderEntity orderEntity);
        void showPayInfo(PayInfoEntity info);
    }

    interface PaymentActions {

        void fetchPayInfo(String requestId);

        void submitRecharge(String userId, String payCash);

    }

}
