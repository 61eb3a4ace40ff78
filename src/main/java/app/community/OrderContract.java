/*
 * Pairs order actions, cancelling orders by request ids and loading a page of orders, with view
 * callbacks that show the order data or confirm cancellation.
 */
package app.community;

import com.lorvono.module_base.entity.OrderEntity;

import java.util.Map;

import base.BaseView;

public interface OrderContract {

    interface Actions {
        void cancelOrder(String userId, String requestIds, String type);

        void loadOrders(Map<String, Object> params);
    }

    interface View2 extends BaseView {
        void showOrderDetail(OrderEntity orderEntity);
        void showOrderCancelled();
    }
}
