/*
 * Declares the presenter and view pair for the mailing address list: the presenter fetches a
 * user's addresses or marks one as default, and the view receives the list or a success signal.
 */
package app.course2;

import com.lorvono.module_base.entity.AddressEntity;

import java.util.List;

import base.BaseView;

/**
 * 邮寄地址
 */
public interface AddressContract {

    interface AddressPresenter {

        void fetchAddressList(String userId);

        void setDefaultAddress(String userId, String userAddressId);
    }

    interface AddressView extends BaseView {

        void showAddressList(List<AddressEntity> addressList);

        void showSetDefaultSuccess();
    }
}
