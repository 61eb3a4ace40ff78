/*
 * Presenter that checks a course section for a user through the API service and passes the
 * returned course entity to the view. The request is wrapped in a loading dialog, and failure
 * messages are toasted.
 */
package course.section;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CourseSectionPresenter extends BasePresenter<CourseSectionContract.View2> implements CourseSectionContract.Presenter {


    @Override
    public void loadSection(String userId, String sectionId) {

        // The request body is built from the two ids under the keys userId and sectionId, and a
        // null id goes into the map as it is.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sectionId", sectionId);
        LoggingApiClient.getApiService().checkSection(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {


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
                        // Failure messages are only toasted, and the view gets no error state,
                        // unlike loadCourse in the order presenter.
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(CourseEntity courseEntity, String msg) {
                        try {

                            view.showSection(courseEntity);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base observer's handling runs here, and no view method is
                        // called.
                        super.onError(e);
                    }
                });
    }
}
