/*
 * Declares the presenter and view pair for the address-editing screen: load a list of
 * AddressEntity records, save an address from a parameter map, and set a default, with the view
 * told of each result. The show flag given to loadAddressList comes back through showAddresses.
 */
package app.course2;

import com.lorvono.module_base.entity.AddressEntity;

import java.util.List;
import java.util.Map;

import base.BaseView;

public interface AddressManageContract {
    interface AddressManagePresenter {

        void loadAddressList(boolean show);

        void saveAddress(Map<String, Object> params);

        void setDefaultAddress(String userId, String userAddressId);
    }

    interface AddressManageView extends BaseView {

        void showAddresses(List<AddressEntity> addresses, boolean show);

        void showAddress(AddressEntity addressEntity);

        void showSaveSuccess();

    }
}
