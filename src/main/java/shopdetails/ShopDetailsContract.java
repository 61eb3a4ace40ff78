package shopdetails;

import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.ShopEntity;

import base.BaseView;

/**
 * 商品详情: buying a goods, a book through the user's address, a course by an order at once.
 */
public interface ShopDetailsContract {

    interface Presenter {

        /**
         * Loads the address that a book order is sent to; the view gets null when the user has
         * none.
         */
        void queryAddress(String userId);

        /**
         * The goods and its selected package (selectModel) are ordered; type is the goods type, it
         * names the kind of order.
         */
        void createOrder(String userId, ShopEntity shopEntity, String type);
    }

    interface ShopDetailsView extends BaseView {

        /**
         * The user's default address, null (or without id) when there is none.
         */
        void onAddressLoaded(AddressEntity addressEntity);

        /**
         * commodityId is the id of the goods just ordered, handed back together with the created
         * order.
         */
        void showOrderStatus(OrderEntity orderEntity, String commodityId);
    }
}
