/*
 * Loads courses page by page and creates a payment order for one item. loadCourses sends userId, a
 * subject value and the page number to listNewCourses. Its callbacks test the captured page
 * argument, not the map, to choose between page-level and load-more handling. createOrder posts
 * userId and the item id to the order endpoint for the fixed type "live" and hands the returned
 * order to the view.
 */
package app.course;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CoursePresenter extends BasePresenter<CourseContract.View2> implements CourseContract.Actions {
    /**
     * For example, page 1 shows the full-page loading state on start and the page error on a
     * thrown error. Page 2 shows no page loading and marks load-more as failed on a thrown error.
     */
    @Override
    public void loadCourses(String userId, String subjectId, String type, final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subjectId", type);
        params.put("page.currentPage", page);

        LoggingApiClient.getApiService().listNewCourses(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {
                    // A reported failure shows the page error and a toast whatever the page,
                    // unlike onError, which splits on page.
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        view.showPageError();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (page == 1) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are finished since the presenter does not track which
                        // one started the load.
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(CourseEntity courseEntity, final String msg) {
                        // Exceptions from the view calls are caught and dropped.
                        try {
                            view.showContent();
                            view.showCourse(courseEntity);
                        } catch (Exception e) {
                        }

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
                });
    }

    /**
     * The id is sent as goodsId. Success passes the OrderEntity to showOrder without a toast, and
     * failure only toasts.
     */
    @Override
    public void createOrder(String userId, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("goodsId", id);

        LoggingApiClient.getApiService().createPayOrderByType("live", params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<OrderEntity>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(OrderEntity orderEntity, final String msg) {
                        try {
                            view.showOrder(orderEntity);
                        } catch (Exception e) {
                        }
                    }
                });
    }
}
