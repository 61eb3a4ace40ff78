/*
 * Loads the course categories of one app type for the older course tab and drives the view through
 * the request. It shows loading on start, then either the content and the category list, or a
 * toast and the error view; on completion it hides loading and finishes the refresh.
 */
package app.core.base.course.classify;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseClassifyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class CourseClassifyPresenter extends BasePresenter<CourseClassifyContract.CourseClassifyView> implements CourseClassifyContract.Presenter {

    @Override
    public void getClassifyList(String type) {
        // The type is the only parameter sent, and a null type goes into the map as it is.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        LoggingApiClient.getApiService().listGoodsTypes(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<List<CourseClassifyEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<CourseClassifyEntity> list, String msg) {
                        mView.showContent();
                        mView.showClassifies(list);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                        mView.showErrorView();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.hideLoading();
                        mView.finishRefresh();
                    }
                });
    }
}
