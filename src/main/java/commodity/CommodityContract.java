package commodity;

import com.lorvono.module_base.entity.ShopEntity;

import base.BaseView;

/**
 * 商品详情-商品: the goods with its packages, postage, discounts and latest assessments.
 */
public interface CommodityContract {

    interface Presenter {

        void loadCommodity(String goodsId);
    }

    interface View extends BaseView {

        /**
         * This is called with the goods on success; failures come to the view as a toast.
         */
        void showGoods(ShopEntity shopEntity);
    }
}
