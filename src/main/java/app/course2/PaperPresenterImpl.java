/*
 * Serves a PaperView with four independent requests: a progress save with no result handling, a
 * course load whose page states depend on a visibility flag, a section check that writes the
 * section id into its result, and a paper load. Each method builds its parameters, runs the
 * service call through RxScheduler.Obs_io_main() and view.bindLifecycle(), and reacts in an
 * anonymous observer. The presenter keeps no state of its own. Only the paper load uses
 * ResponseObserver instead of ApiObserver.
 */
package app.course2;

import base.BasePresenter;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import api2.ApiObserver;
import network.ApiClient;
import api2.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class PaperPresenterImpl extends BasePresenter<PaperContract.PaperView> implements PaperContract.PaperPresenter {


    @Override
    public void saveSectionProgress(String userId, String sectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sectionId", sectionId);
        // Both result callbacks are empty and no loading UI is shown, so nothing in the view
        // changes whatever finishUserStudy returns.
        ApiClient.getApiService().finishUserStudy(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<String>() {
            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onSuccess(String s, String message) {


            }
        });
    }

    @Override
    public void loadCourse(Map<String, Object> params, boolean isVisible) {
        ApiClient.getApiService().getCourseInfo(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<CourseEntity>() {

            @Override
            public void onFailed(String message) {
                view.showToast(message);
                // With isVisible false the request runs without page loading or page error states.
                // Only the toast in onFailed still reaches the user.
                if (isVisible) {
                    view.showPageError();

                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isVisible) {
                    view.showPageError();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isVisible) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(CourseEntity entity, String message) {
                try {
                    // showContent runs whatever isVisible was, so a silent load still switches the
                    // page to its content state on success.
                    view.showContent();
                    view.showCourse(entity);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void verifyPlay(String userId, String sectionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The same sectionId is later written into the returned entity, overwriting whatever the
        // response set, so the view sees the id that was checked.
        params.put("sectionId", sectionId);
        ApiClient.getApiService().checkPlatformSection(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ApiObserver<PlayVerifyEntity>() {

            @Override
            public void onFailed(String message) {
                view.showToast(message);
                view.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(PlayVerifyEntity entity, String message) {
                try {
                    // The dialog is closed before the entity is touched. If entity is null or
                    // showVerifiedPlay throws, the catch closes it again and nothing is shown.
                    view.dismissLoadingDialog();
                    entity.setSectionId(sectionId);
                    view.showVerifiedPlay(entity);
                } catch (Exception e) {
                    view.dismissLoadingDialog();
                }
            }

            @Override
            public void onComplete() {
                // The dialog is closed in onFailed, onSuccess and onError, so this callback only
                // defers to the superclass.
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

    @Override
    public void loadPaper(String paperCollectionId, String paperId) {
        Map<String, Object> params = new HashMap<>();
        params.put("paperCollectionId", paperCollectionId);
        params.put("paperId", paperId);
        // The dialog opened in onStart closes only in onComplete. onError shows a fixed toast,
        // while onFailed shows the message it is given.
        ApiClient.getApiService().getPaperInfo(params).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle()).subscribe(new ResponseObserver<TestPaperEntity>() {

            @Override
            public void onComplete() {
                super.onComplete();
                view.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showToast("获取数据失败");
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
            public void onSuccess(TestPaperEntity entity, String message) {
                try {
                    view.showPaper(entity);
                } catch (Exception e) {
                }
            }
        });
    }

}
