/*
 * Loads one page of a course category's goods through the API client, off the main thread, with
 * the answer delivered on the main thread while the view's lifecycle binding holds it. A success
 * envelope shows the content and the page, an error envelope toasts the server's message, and the
 * view then hears that the request ended.
 */
package app.core.base.course.child;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class CourseChildPresenter extends BasePresenter<CourseChildContract.CourseChildView> implements CourseChildContract.Presenter {

    @Override
    public void getGoodsList(Map<String, Object> params) {
        LoggingApiClient.getApiService().getGoodsList(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {
                    @Override
                    public void onSuccess(CourseEntity courseEntity, String msg) {
                        mView.showContent();
                        mView.showGoodsList(courseEntity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Only error envelopes land here; a call with no readable answer goes to
                        // ApiObserver.onError, which logs it without a toast.
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // ApiObserver.onError also calls onComplete, so the view hears the end of
                        // a failed call too.
                        mView.onRequestComplete();
                    }
                });
    }
}
