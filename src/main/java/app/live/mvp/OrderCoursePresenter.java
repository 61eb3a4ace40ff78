/*
 * Presenter that sends order-creation and course-info requests through the API service and hands
 * the results to the view. Each call shows a loading indicator in onStart, reports failures as a
 * toast and dismisses the loading dialog in onComplete. The course request also switches the view
 * between its error and content states.
 */
package app.live.mvp;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;

import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class OrderCoursePresenter extends BasePresenter<OrderCourseContract.View2> implements OrderCourseContract.Presenter {


    @Override
    public void createOrder(Map<String, Object> params) {

        // The chain goes through the view's bindLifecycle converter before subscribing, so view
        // must be non-null here because it is dereferenced while the chain is built.
        LoggingApiClient.getApiService().createUserOrder(params)
                .compose(RxScheduler.Obs_io_main())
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
                    public void onSuccess(OrderEntity orderEntity, String msg) {
                        try {

                            view.showOrder(orderEntity);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }


    @Override
    public void loadCourse(Map<String, Object> params, boolean isRefresh) {
        LoggingApiClient.getApiService().getCourseInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {


                    @Override
                    public void onFailure(String msg) {
                        // A failed course request both toasts the message and swaps the page to
                        // its error view, while createOrder only toasts.
                        view.showToast(msg);
                        view.showErrorView();
                    }

                    @Override
                    public void onSuccess(CourseEntity courseEntity, String msg) {
                        try {

                            view.showContent();
                            view.showCourse(courseEntity);

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs for both branches of onStart, including refreshes where showLoading
                        // was used instead of the dialog.
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors reaching onError also switch to the error view, after the base
                        // observer's own handling.
                        view.showErrorView();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // isRefresh picks the indicator: true shows the in-page loading state
                        // through showLoading, false shows the loading dialog.
                        if (isRefresh) {
                            view.showLoading();
                        } else {
                            view.showLoadingDialog();
                        }
                    }
                });
    }
}
