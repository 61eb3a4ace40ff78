package addresslist;

import com.lorvono.module_base.entity.AddressEntity;

import java.util.List;

import base.BaseView;

/**
 * 收货地址列表: load the user's addresses, set one as default or delete one.
 */
public interface AddressListContract {

    interface Presenter {

        void getAddressList(String userId);

        /**
         * type "first" makes the address the default one, "status" deletes it.
         */
        void updateAddress(String userId, String addressId, String type);
    }

    interface View extends BaseView {

        /**
         * Receives the list exactly as the server returns it.
         */
        void onAddressListLoaded(List<AddressEntity> addressList);

        /**
         * Called for both update types. The server's response string is not passed on.
         */
        void onAddressUpdated();
    }
}
