/*
 * Loads the child items of one type under a parent id from listChildSubjects and passes the list
 * to the attached view. A loading indicator is shown when the subscription starts and hidden when
 * it completes. Failures reach the view as a toast.
 */
package work;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.WorkEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

public class WorkPresenter extends BasePresenter<WorkContract.View> implements WorkContract.Presenter {
    @Override
    public void loadWorkList(String type, long parentId) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // parentId is boxed into the map as a Long.
        params.put("parentId", parentId);
        LoggingApiClient.getApiService().listChildSubjects(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<WorkEntity>>() {
                    @Override
                    public void onSuccess(List<WorkEntity> list, String msg) {
                        view.showWorkList(list);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }
}
