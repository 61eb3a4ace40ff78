/*
 * Declares an order contract: OrderPresenter asks to create an order and to toggle or check the
 * collected state of a goods item, and OrderView receives each result.
 */
package exam.presenter;

import com.lorvono.module_base.entity.OrderEntity;

import base.BaseView;

public interface OrderContract {

    interface OrderPresenter {

        void createOrder(String userId, String goodsId);

        void toggleCollect(String userId, String goodsId);

        void checkCollected(String goodsId);
    }

    interface OrderView extends BaseView {

        void onOrderCreated(OrderEntity orderEntity);

        void onCollectChanged();

        void onCheckCollected(boolean isCollected);
    }
}
