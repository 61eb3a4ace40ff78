/*
 * Contract for loading one page of goods data by type and handing it to the view with its page
 * number.
 */
package app.shop;

import com.lorvono.module_base.entity.ShopEntity;

import base.BaseView;

public interface ShopContract {
    interface Presenter {
        void loadGoods(String goodsId, int type, int page);
    }

    interface View2 extends BaseView {
        void showGoods(ShopEntity entity, int page);
    }
}
