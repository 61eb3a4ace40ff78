/*
 * Presenter for the course-detail screen. Each method puts the user id and a section or course id
 * into a parameter map and calls one endpoint of the logging API service. It then applies
 * RxScheduler's transformer, converts the stream with view.bindLifecycle() and routes the result
 * to a CourseDetailView callback. The two load methods drive the loading indicator and the page
 * error state. checkCourseAccess only toasts on failure, while getSectionList also shows the page
 * error.
 */
package course.detail;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;

import util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CourseDetailPresenter extends BasePresenter<CourseDetailContract.CourseDetailView> implements CourseDetailContract.CourseDetailPresenterApi {
    @Override
    public void loadCourseDetail(String userId, String classNumber) {


        // The classNumber argument is sent as "sectionId", and the request goes to checkSection,
        // the same endpoint checkCourseAccess uses.
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sectionId",classNumber);

        LoggingApiClient.getApiService().checkSection(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>(){

                    // onFailure shows the message text passed in by ApiObserver, while onError
                    // below shows a fixed message for errors thrown by the stream.
                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        view.showPageError();
                    }

                    @Override
                    public void onSuccess(CourseEntity result, String msg) {

                         // Exceptions thrown by the view while rendering are swallowed here with
                         // no log, unlike in loadCourseSection, which logs them.
                         try {
                             view.showCourseInfo(result);
                         }catch (Exception e){

                         }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so ApiObserver's own handling is kept before
                        // the fixed toast and error page.
                        super.onError(e);
                        view.showToast("获取数据失败");
                        view.showPageError();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Loading is shown when the subscription starts and hidden in onComplete.
                        view.showLoading();
                    }
                });
    }

    @Override
    public void loadCourseSection(String userId, String sectionId) {
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sectionId",sectionId);
        // This uses the same map shape as loadCourseDetail but calls getCourseInfo. Both deliver
        // to showCourseInfo, so the view cannot tell which request produced the entity.
        LoggingApiClient.getApiService().getCourseInfo(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>(){

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        view.showPageError();
                    }

                    @Override
                    public void onSuccess(CourseEntity result, String msg) {
                         try {
                             view.showCourseInfo(result);
                         }catch (Exception e){
                             LogUtils.error(e.getMessage());
                         }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                        view.showPageError();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });

    }

    /**
     * The same section check as loadCourseDetail; the result goes to onCourseAccess (download of a
     * section in the section list).
     */
    @Override
    public void checkCourseAccess(String userId, String sectionId) {
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sectionId",sectionId);
        // There are no onStart, onComplete or onError overrides, so no loading indicator or page
        // error is shown, and stream errors get ApiObserver's default handling.
        LoggingApiClient.getApiService().checkSection(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>(){

                    @Override
                    public void onFailure(String msg) {
                        // A failed check only toasts, without calling showPageError.
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(CourseEntity result, String msg) {
                        view.onCourseAccess(result);
                    }
                });
    }

    /**
     * The child sections of a course, shown by showSections.
     */
    @Override
    public void getSectionList(String userId, CourseEntity course) {
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        // course must be non-null because its id is read here before any request; the id is sent
        // as "courseId".
        map.put("courseId",course.getId());
        LoggingApiClient.getApiService().listChildCourseSections(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<CourseEntity>>(){

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        view.showPageError();
                    }

                    @Override
                    public void onSuccess(List<CourseEntity> result, String msg) {
                        // The list is passed to the view as received, with no filtering or empty
                        // check.
                        view.showSections(result);
                    }
                });
    }
}
