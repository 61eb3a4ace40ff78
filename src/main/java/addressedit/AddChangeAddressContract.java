package addressedit;

import com.lorvono.module_base.entity.AddressEntity;

import java.util.List;

import base.BaseView;

/**
 * 填写/修改收货地址: the province-city-area tree for the picker, and saving an address.
 */
public interface AddChangeAddressContract {

    interface Presenter {

        /**
         * showPicker is handed back with the list: true when the picker waits for it.
         */
        void getAreaList(boolean showPicker);

        /**
         * An empty id adds a new address; another id changes that address.
         */
        void saveAddress(String userId, String id, String cityId, String areaId, String receiver, String mobile, String address);
    }

    interface View extends BaseView {

        /**
         * provinceList is the top of the province-city-area tree. showPicker is the value given to
         * getAreaList.
         */
        void onAreaListLoaded(List<AddressEntity> provinceList, boolean showPicker);

        /**
         * Receives the address the server returns for the save.
         */
        void onAddressSaved(AddressEntity addressEntity);
    }
}
