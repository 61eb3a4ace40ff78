/*
 * Loads the home screen's three data sets, namely exam views, posters and a TiDanEntity, each
 * through a single request from LoggingApiClient's API service. Each method builds its request and
 * composes it with RxScheduler.Obs_io_main. It passes the request through the view's bindLifecycle
 * converter and subscribes an anonymous observer whose callbacks drive the view held by
 * BasePresenter. Apart from that inherited view the methods keep no state, so they can be called
 * in any order and each reports only through its own callbacks.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ExamViewEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.TiDanEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

public class HomePresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {
    /**
     * The view given here goes to BasePresenter, and every callback below reaches it through the
     * inherited view field.
     */
    public HomePresenter(HomeContract.View2 testPaperView) {
        super(testPaperView);
    }

    @Override
    public void loadExamViews() {
        // Every key and value is constant, so each call sends the same four-entry map and calls
        // differ only in when they run.
        Map<String, Object> params = new HashMap<>();
        params.put("productLineKey", "yitiku");
        params.put("businessKey", "exam");
        params.put("majorKey", "west");
        params.put("platformKey", "android");
        
        LoggingApiClient.getApiService()
                .getPaperCollectionView(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ResponseObserver<List<ExamViewEntity>>() {
            @Override
            public void onStart() {
                super.onStart();
                view.startRefresh();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showToast("获取数据失败");
            }

            @Override
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(List<ExamViewEntity> result, String msg) {
                // An exception thrown by showExamViews is caught and dropped, so a rendering
                // problem leaves no message on screen.
                try {
                    view.showExamViews(result);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void loadPosters(String id, final boolean pull) {

        // The id is passed straight to getActivityInfo, and no loading dialog or refresh start is
        // shown for this load.
        LoggingApiClient.getApiService().getActivityInfo(id)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<List<PosterEntity>>() {
            @Override
            public void onSuccess(List<PosterEntity> list, String msg) {
                // Any exception from showPosters becomes showLoadFailed, the same outcome as a
                // server failure or a transport error.
                try {
                    view.showPosters(list);
                    
                } catch (Exception e) {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onFailure(String msg) {
                view.showLoadFailed();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLoadFailed();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Only a pull-to-refresh needs to be finished here
                if (pull) {
                    view.finishRefresh();
                }
            }
        });
    }

    @Override
    public void loadTiDan(String userId, String formId) {
        // Both ids go into the map as given; neither is checked for null or empty before the
        // request.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("formId", formId);
        LoggingApiClient.getApiService().checkQuestionForm(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle()).subscribe(new ApiObserver<TiDanEntity>() {
            // Unlike the other two loads, this one shows a loading dialog, opened here and
            // dismissed in onComplete.
            @Override
            public void onStart() {
                super.onStart();
                view.showLoadingDialog();
            }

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
            public void onFailure(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSuccess(TiDanEntity result, String msg) {
                try {
                    view.showTiDan(result);
                } catch (Exception e) {
                }
            }
        });
    }
}
