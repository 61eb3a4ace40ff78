/*
 * Drives a CoursePlayView with two requests on ApiClient's service. loadCourses sends
 * caller-supplied parameters to getCourseCalendar and passes the course map to the view.
 * verifyPlay sends a user id and a course id to checkPlatformSection and hands the result to the
 * view. Both chains go through RxScheduler.Obs_io_main() and view.bindLifecycle() before an
 * anonymous ApiObserver drives the loading dialog, toasts and result methods. The inherited view
 * must be set before either call, because bindLifecycle is called on it while the chain is built.
 */
package app.course2;

import base.BasePresenter;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import api2.ApiObserver;
import network.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class CoursePlayPresenterImpl extends BasePresenter<CoursePlayContract.CoursePlayView> implements CoursePlayContract.CoursePlayPresenter {

    @Override
    public void loadCourses(Map<String, Object> params) {
        // The params map is forwarded unchanged. The dialog opened in onStart is closed only in
        // onComplete.
        ApiClient.getApiService().getCourseCalendar(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<Map<String, CourseEntity>>() {

            @Override
            public void onComplete() {
                super.onComplete();

                view.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                view.showToast(message);
            }

            @Override
            public void onSuccess(Map<String, CourseEntity> stringCourseEntityMap, String message) {
                // Any exception thrown while the view renders the map is caught and dropped here,
                // so it does not leave onSuccess.
                try {
                    view.showCourseMap(stringCourseEntityMap);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void verifyPlay(String userId, CourseEntity course) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // course.getId() is read at once, so a null course throws before any request starts.
        params.put("sectionId", course.getId());
        ApiClient.getApiService().checkPlatformSection(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<PlayVerifyEntity>() {

            @Override
            public void onFailed(String message) {
                view.showToast(message);
                view.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(PlayVerifyEntity entity, String message) {
                // The dialog is dismissed before the entity is touched. If entity is null or
                // showPlayVerify throws, the catch dismisses it again and the view gets no result.
                try {
                    view.dismissLoadingDialog();
                    entity.setSectionId(course.getId());
                    view.showPlayVerify(entity, course);
                } catch (Exception e) {
                    view.dismissLoadingDialog();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showToast("访问数据失败");
                view.dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }
        });
    }
}
