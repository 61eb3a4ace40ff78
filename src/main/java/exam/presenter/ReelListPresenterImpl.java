/*
 * Serves a reel list screen with two calls: reels for a paper collection through
 * getPaperCollectionListByType, and that collection's test papers through getPaperListByType. Both
 * pass majorKey as a separate argument and the collection key as paperCollectionId in the map.
 * isShow decides whether onStart shows the loading indicator, and onComplete dismisses the dialog
 * either way.
 */
package exam.presenter;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

public class ReelListPresenterImpl extends BasePresenter<ReelListContract.ReelListView> implements ReelListContract.ReelListPresenter {


    @Override
    public void loadReels(String majorKey, String key, final boolean isShow) {
        Map<String,Object> map = new HashMap<>();
        map.put("paperCollectionId",key);
        // Only paperCollectionId is in the parameter map; majorKey travels as its own argument to
        // the endpoint.
        LoggingApiClient.getApiService().getPaperCollectionListByType(majorKey,map)
                 .compose(RxScheduler.Obs_io_main())
                 .as(view.bindLifecycle())
                 .subscribe(new ResponseObserver<List<ReelEntity>>() {
                     @Override
                     public void onSuccess(List<ReelEntity> object, String msg) {
                         try {
                             view.showReels(object);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void onStart() {
                         super.onStart();
                         // Passing isShow false skips showLoading, but onComplete below still runs
                         // dismissLoadingDialog.
                         if(isShow) {
                             view.showLoading();
                         }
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
                     public void onComplete() {
                         super.onComplete();
                         view.dismissLoadingDialog();
                     }
                 });
    }

    @Override
    public void loadTestPapers(String majorKey, String key, String time, final boolean isRefresh, final int pageNum, final boolean isShow) {
        Map<String,Object> map = new HashMap<>();
        map.put("paperCollectionId",key);
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves
        // examAnswerPattern out of the request instead of sending an empty value. Any other text
        // is sent as given.
        if(!TextUtils.isEmpty(time)){
            map.put("examAnswerPattern",time);
        }

        LoggingApiClient.getApiService().getPaperListByType(majorKey,map)
                 .compose(RxScheduler.Obs_io_main())
                 .as(view.bindLifecycle())
                 .subscribe(new ResponseObserver<List<TestPaperEntity>>() {
                     @Override
                     public void onSuccess(List<TestPaperEntity> object, String msg) {
                         try {
                             // isRefresh and pageNum are captured from the call and echoed back.
                             // The request carries no paging fields, so a page 2 call sends the
                             // same parameters as page 1.
                             view.showPagedTestPapers(object,isRefresh, pageNum);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void onStart() {
                         super.onStart();
                         if(isShow) {
                             view.showLoading();
                         }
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
                     public void onComplete() {
                         super.onComplete();
                         view.dismissLoadingDialog();
                     }
                 });
    }

    public ReelListPresenterImpl(ReelListContract.ReelListView view) {
        super(view);
    }
}
