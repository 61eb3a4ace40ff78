/*
 * Loads one page of data for a goods id and hands it to the view along with the page number, so
 * the view can tell a first page from a later one. The type argument picks an extra request field.
 * Only page 1 drives the full-page loader and the error screen.
 */
package app.shop;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ShopEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class ShopPresenter extends BasePresenter<ShopContract.View2> implements ShopContract.Presenter {

    @Override
    public void loadGoods(String goodsId, int type, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("page.currentPage", page);
        // types 1-3 are sent as "mark"; type 4 asks for images instead
        switch (type) {
            case 1:
                map.put("mark", type);
                break;
            case 2:
                map.put("mark", type);
                break;
            case 3:
                map.put("mark", type);
                break;
            case 4:
                map.put("isQueryImg", 1);
                break;
        }
        LoggingApiClient.getApiService()
                .getOrderAssess(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<ShopEntity>() {
                    @Override
                    public void onSuccess(ShopEntity data, String msg) {
                        try {
                            view.showContent();
                            // page is the value captured when the request was made.
                            view.showGoods(data, page);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For page 1 a failure replaces the whole screen with an error; for later
                        // pages, for example page 2, only the load-more is marked as failed.
                        if (page == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both the refresh and load-more indicators are stopped, whichever one
                        // started the request.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (page == 1) {
                            view.showLoading();
                        }
                    }
                });
    }
}
