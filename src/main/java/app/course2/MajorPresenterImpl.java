/*
 * Loads a list of CourseMajorEntity items from getGoodsTypes for a MajorView, with no input
 * parameters. It moves the view between its page-level loading, error and content states as the
 * request starts, fails or succeeds.
 */
package app.course2;

import base.BasePresenter;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseMajorEntity;
import api2.ApiObserver;
import network.ApiClient;

import java.util.List;

public class MajorPresenterImpl extends BasePresenter<MajorContract.MajorView> implements MajorContract.MajorPresenter {

    @Override
    public void loadMajors() {
        ApiClient.getApiService().getGoodsTypes().compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<List<CourseMajorEntity>>() {

            @Override
            public void onFailed(String message) {
                // Both onFailed and onError end in showPageError; only onFailed also toasts, using
                // its message string.
                view.showToast(message);
                view.showPageError();

            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showPageError();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onSuccess(List<CourseMajorEntity> entities, String message) {
                try {
                    // showContent is called before showMajors. An exception from either call is
                    // caught and dropped.
                    view.showContent();
                    view.showMajors(entities);
                } catch (Exception e) {
                }
            }
        });
    }
}
