package shop;

import com.lorvono.module_base.entity.ShopEntity;

import base.BaseView;

/**
 * A page of the shop's goods of one kind ("get/book", "get/course", ...) for a subject.
 */
public interface ShopContract {

    /**
     * Page 1 is the first load of the list and any higher page is a load of more; the presenter
     * shows loading and errors differently for the two.
     */
    interface Presenter {

        /**
         * type is the two path segments of the list, e.g. "get/book" asks app/get/book/list.
         */
        void getShopList(String type, String subjectId, int page);
    }

    interface ShopDetailsView extends BaseView {

        /**
         * The page's goods (goodsList) and paging (page).
         */
        void onShopListLoaded(ShopEntity entity);
    }
}
