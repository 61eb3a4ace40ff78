/*
 * Declares the presenter and view pair for the payment screen. The presenter loads payment info,
 * gold data and orders, creates an order from a parameter map, and submits a payment by order id
 * and type. The view receives each result, a default address or the lack of one, and payment
 * success.
 */
package app.course2;

import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PayInfoEntity;

import java.util.Map;

import base.BaseView;

public interface PayContract {

    interface PayPresenter {

        void loadPayInfo(String orderId);

        void loadGold(String userId);

        void submitPayment(String orderId, String type);

        void createOrder(Map<String, Object> params);

        void loadOrder(String orderId);
    }

    interface PayView extends BaseView {

        void showPayInfo(PayInfoEntity payInfoEntity);

        void showDefaultAddress(AddressEntity addressEntity);

        void showNoAddress();

        void showOrder(OrderEntity order);

        void showGold(GoldEntity goldEntity);

        void showPaySuccess();
    }
}
