/*
 * Contract pairing a booking view that displays a created OrderEntity with an action that creates
 * the booking from form fields.
 */
package order.booking;

import com.lorvono.module_base.entity.OrderEntity;

import base.BaseView;

public interface BookingContract {

    interface BookingView extends BaseView {

        void showBooking(OrderEntity orderEntity);
    }

    interface BookingActions {

        void createBooking(String userId, String goodsId, String goodsModel, int bookNum, String addressId, String content, String token);
    }

}
