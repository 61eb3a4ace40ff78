/*
 * Loads study card data and records a point for the attached view. Each request goes through the
 * shared API service with the scheduler transformer and the view lifecycle binding. Both requests
 * show a loading dialog on start and close it on completion, toast failure messages, and report
 * success through view callbacks.
 */
package app.study2;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.StudyEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class StudyPresenter extends BasePresenter<StudyContract.View2> implements StudyContract.Presenter {

    @Override
    public void loadStudy(final String key, final String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", key);
        map.put("pointId", type);

        LoggingApiClient.getApiService().getCardInfo(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<StudyEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // This load uses a dialog rather than the page loading state, and
                        // onComplete closes it.
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(StudyEntity result, String msg) {
                        try {
                            mView.showContent();
                            mView.showStudy(result);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any stream error replaces the page with the error state, while a failure
                        // passed to onFail only shows a toast.
                        mView.showPageError();
                    }
                });
    }

    @Override
    public void addPoint(String userId, String otherId, final String pointId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("otherId", otherId);
        // The point is favorited with type "point": pointId is the separate first argument to
        // favoriteByType, and otherId goes in the map.
        map.put("type", "point");

        LoggingApiClient.getApiService().favoriteByType(pointId, map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String result, String msg) {
                        try {
                            // Success reports only the pointId back and does not show the server
                            // message.
                            mView.onPointSuccess(pointId);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stream errors show a fixed toast text instead of a message taken from
                        // the response.
                        mView.showToast("错误了");
                    }
                });
    }

}
