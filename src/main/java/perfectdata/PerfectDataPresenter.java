/*
 * Loads the user's exam data and saves an edited version, reporting each result to the view.
 * Neither request shows a loading state, and failures only show the server's message as a toast,
 * so the page keeps what it had.
 */
package perfectdata;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.UserExamInfoEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Loads the user's exam data (AppApi.getUserExamInfo) and saves the choices (AppApi.updateUserExam).
 */
public class PerfectDataPresenter extends BasePresenter<PerfectDataContract.View2> implements PerfectDataContract.Presenter {

    @Override
    public void getUserExamInfo(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Only userId is posted, and the answer is handed to the view unchanged, to fill the form
        // with what is saved and the choices offered.
        LoggingApiClient.getApiService().getUserExamInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<UserExamInfoEntity>() {
                    @Override
                    public void onSuccess(UserExamInfoEntity data, String msg) {
                        view.showUserExamInfo(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void submitUserExamInfo(Map<String, Object> params) {
        // The caller's map is posted as it is, with nothing added here; the returned string is
        // ignored and only success reaches the view.
        LoggingApiClient.getApiService().updateUserExam(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }
}
