/*
 * Loads one page of shop goods for a subject. It splits the list type into the two path parts the
 * API takes and sends the page number as page.currentPage. The first page drives the full-page
 * states (loading and error), later pages only the load-more footer. The refresh and load-more
 * indicators are both finished when the request completes.
 */
package shop;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ShopEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class ShopPresenter extends BasePresenter<ShopContract.ShopDetailsView> implements ShopContract.Presenter {

    @Override
    public void getShopList(String type, String subjectId, int page) {
        // type must hold at least one slash: "get/book" gives types[0] "get" and types[1] "book".
        // Any segments after the second are ignored.
        String[] types = type.split("/");
        Map<String, Object> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("page.currentPage", page);
        LoggingApiClient.getApiService().listByTypes(types[0], types[1], params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<ShopEntity>() {
                    @Override
                    public void onSuccess(ShopEntity data, String msg) {
                        // Content is shown before the data is delivered, replacing any loading or
                        // error page.
                        view.showContent();
                        view.onShopListLoaded(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (page == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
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
