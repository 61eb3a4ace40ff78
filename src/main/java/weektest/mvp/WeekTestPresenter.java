/*
 * Sends week-test requests to the API and hands the results to two separate views. The three
 * contract methods serve the View2 held as mView. Each builds a parameter map, runs the call
 * through RxScheduler's io-to-main transformer bound to the view's lifecycle, shows loading on
 * start, hides it on complete and toasts the server message on failure. The home view is attached
 * through its own attachView and cleared in detachView. Its three requests use HomeObserver, which
 * drops results once the home is detached, because those requests are not lifecycle-bound.
 */
package weektest.mvp;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.ydapp.entitys.WeekTestEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class WeekTestPresenter extends BasePresenter<WeekTestContract.View2> implements WeekTestContract.Presenter {

    @Override
    public void submitWeekTest(String userId, String parentPointIds, String pointIds, String userWeekTestId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("parentPointIds", parentPointIds);
        params.put("pointIds", pointIds);
        params.put("userWeekTestId", userWeekTestId);
        // The server's msg is toasted first, then the returned entity goes to showSubmitResult.
        LoggingApiClient.getApiService().updateUserWeekTest(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<WeekTestEntity>() {
                    @Override
                    public void onSuccess(WeekTestEntity data, String msg) {
                        // Exceptions thrown by the view callbacks are caught and dropped, so they
                        // do not reach the observer.
                        try {
                            mView.showToast(msg);
                            mView.showSubmitResult(data);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        // super.onComplete runs before the loading indicator is hidden, just as
                        // super.onStart runs before it is shown.
                        super.onComplete();
                        mView.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }
                });
    }

    @Override
    public void saveWeekTest(String userId, String parentPointIds, String pointIds, String weekTest) {
        // Same request shape as submit, except the last key is weekTest instead of userWeekTestId;
        // the String body is ignored and only msg is shown.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("parentPointIds", parentPointIds);
        params.put("pointIds", pointIds);
        params.put("weekTest", weekTest);
        LoggingApiClient.getApiService().addUserWeekTest(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            mView.showToast(msg);
                            mView.showSaveSuccess();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }
                });
    }

    @Override
    public void loadWeekTest(String userId, String weekTest) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("weekTest", weekTest);
        // On success only the list is shown, with no toast, unlike submit and save.
        LoggingApiClient.getApiService().getWeekTestPointTree(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<List<WeekTestEntity>>() {
                    @Override
                    public void onSuccess(List<WeekTestEntity> data, String msg) {
                        try {
                            mView.showWeekTestList(data);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading();
                    }
                });
    }

    /**
     * The week-test home's view; the home is no {@link WeekTestContract.View2}, so it is kept apart.
     */
    public WeekTestContract.WeekTestView homeView;

    /**
     * Takes the home view only and leaves mView as it is, so the two views are attached
     * independently.
     */
    public void attachView(WeekTestContract.WeekTestView view) {
        homeView = view;
    }

    @Override
    public void detachView() {
        // Runs the base detach first, then clears homeView so HomeObserver drops any home result
        // that arrives late.
        super.detachView();
        homeView = null;
    }

    /** The home's requests: a result is handed on while the home is attached; a failure is toasted. */
    private abstract class HomeObserver<T> extends ApiObserver<T> {
        @Override
        public void onSuccess(T data, String msg) {
            // homeView is checked when the result is delivered, since these requests are not bound
            // to a lifecycle.
            if (homeView != null) show(data);
        }

        @Override
        public void onFailure(String msg) {
            if (homeView != null) homeView.showToast(msg);
        }

        /**
         * Each home request supplies show to pass the result to its matching home callback; it
         * runs only while homeView is set.
         */
        abstract void show(T data);
    }

    /**
     * Returns a new map on every call, so getWeekTests can add its page key without affecting
     * other requests.
     */
    private static Map<String, Object> homeParams(String userId, String weekTest) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("weekTest", weekTest);
        return params;
    }

    //周测的科目
    public void getSubjects() {
        // Subjects are requested with an empty parameter map and need no user id.
        Map<String, Object> params = new HashMap<>();
        LoggingApiClient.getApiService().listSubjects(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new HomeObserver<List<com.lorvono.ydapp.entitys.WeekTestEntity>>() {
                    @Override
                    void show(List<com.lorvono.ydapp.entitys.WeekTestEntity> subjects) {
                        homeView.onSubjectsLoaded(subjects);
                    }
                });
    }

    //本周剩余次数与正确率
    public void getWeekTestInfo(String userId, String weekTest) {
        LoggingApiClient.getApiService().getWeekTestPercent(homeParams(userId, weekTest))
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new HomeObserver<com.lorvono.ydapp.entitys.WeekTestEntity>() {
                    @Override
                    void show(com.lorvono.ydapp.entitys.WeekTestEntity info) {
                        homeView.onWeekTestInfoLoaded(info);
                    }
                });
    }

    //用户的周测，分页
    public void getWeekTests(String userId, String weekTest, int page) {
        Map<String, Object> params = homeParams(userId, weekTest);
        // page is sent as an Integer, and the response is typed as a single WeekTestEntity, not a
        // list.
        params.put("page", page);
        LoggingApiClient.getApiService().listUserWeekTests(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new HomeObserver<com.lorvono.ydapp.entitys.WeekTestEntity>() {
                    @Override
                    void show(com.lorvono.ydapp.entitys.WeekTestEntity weekTests) {
                        homeView.onWeekTestsLoaded(weekTests);
                    }
                });
    }
}
