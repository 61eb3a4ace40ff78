/*
 * Fetches a goods item's details for the older detail screen and checks whether a section of a
 * course may be opened. getGoodsDetails sends the caller's map as it is and shows loading, then
 * either the content and the goods, or the error view and a toast. checkCourseAccess builds its
 * own map from the user, course and section ids, and hands the answer with the course id to the
 * view, which decides what follows; a failure only shows a toast.
 */
package app.core.base.course.details;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

public class CourseDetailsPresenter extends BasePresenter<CourseDetailsContract.CourseDetailsView> implements CourseDetailsContract.Presenter {

    @Override
    public void getGoodsDetails(Map<String, Object> params) {
        // The params map is sent as given, with no keys added or checked here.
        LoggingApiClient.getApiService().getGoodsDetail(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(CourseEntity data, String msg) {
                        mView.showContent();
                        mView.showGoodsInfo(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showErrorView();
                        mView.showToast(msg);
                    }
                });
    }

    /**
     * No loading state is shown for this check. The courseId argument is captured by the observer
     * and handed back with the answer, so the view gets it next to the access data.
     */
    @Override
    public void checkCourseAccess(String userId, String courseId, String sectionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("courseId", courseId);
        map.put("sectionId", sectionId);
        LoggingApiClient.getApiService().checkSection(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {
                    @Override
                    public void onSuccess(CourseEntity data, String msg) {
                        mView.handleCourseAccess(data, courseId);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }
                });
    }
}
