package order;

import com.lorvono.module_base.entity.OrderEntity;

import base.BaseView;

/**
 * Contract for the order tabs: one page of the user's orders, optionally of one status.
 */
public interface OrderContract {

    interface View extends BaseView {
        void showOrderList(OrderEntity orderEntity);
    }

    interface Presenter {
        /**
         * An empty trxStatus lists orders of every status.
         */
        void getOrderList(String userId, String trxStatus, int pageNum);
    }
}
