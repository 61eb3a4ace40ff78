/*
 * Loads a study plan for a token and drives the view's loading, content, error and toast states
 * from the request's callbacks, binding the subscription to the view's lifecycle.
 */
package app.study;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.StudyEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class StudyPresenterImpl extends BasePresenter<StudyContract.StudyView> implements StudyContract.StudyPresenter {

    @Override
    public void loadStudy(String token) {
        Map<String, Object> params = new HashMap<>();
        // The token is sent under the userId key, so the server receives it as the user
        // identifier.
        params.put("userId", token);
        LoggingApiClient.getApiService().getPlan(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<StudyEntity>() {

                    @Override
                    public void onSuccess(StudyEntity data, String msg) {
                        // Exceptions from the view are swallowed, so a failure inside showStudy
                        // can leave the content shown without an error view.
                        try {
                            view.showContent();
                            view.showStudy(data);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the superclass handling, the error view replaces the content.
                        super.onError(e);
                        view.showErrorView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure message is only toasted; unlike onError, it does not switch to
                        // the error view.
                        view.showToast(msg);
                    }

                });
    }

}
