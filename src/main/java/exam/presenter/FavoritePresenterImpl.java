/*
 * Backs the favorites screen with four server calls: the child collections of a paper collection,
 * its paper list, a favorite toggle, and the collection's favorite count and status. Each call
 * builds a small map around a collection or entity id, subscribes with ResponseObserver and
 * reports to one view method. isShow lets a caller skip the loading indicator, while onComplete
 * dismisses the dialog either way. Paging flags are never sent to the server; they pass through to
 * the view unchanged.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.QuestionDanFavoriteEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

public class FavoritePresenterImpl extends BasePresenter<FavoriteContract.FavoriteView> implements FavoriteContract.FavoritePresenter {
    @Override
    public void loadFavoriteReels(String key, final boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        // key is sent as paperCollectionId to listChildPaperCollections, and the returned reels go
        // directly to showReels.
        map.put("paperCollectionId", key);
        LoggingApiClient.getApiService().listChildPaperCollections(map)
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
                        // With isShow false no indicator opens, yet onComplete still calls
                        // dismissLoadingDialog. The view must therefore accept a dismiss when
                        // nothing is showing.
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
    public void loadFavoriteTestPapers(String key, String time, final boolean isRefresh, final int pageNum, final boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", key);
        // time is sent as examAnswerPattern unchanged, even when it is null or empty.
        // ReelListPresenterImpl, by contrast, leaves an empty value out.
        map.put("examAnswerPattern", time);
        LoggingApiClient.getApiService().getPaperList(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<TestPaperEntity>>() {
                    @Override
                    public void onSuccess(List<TestPaperEntity> object, String msg) {
                        try {
                            // isRefresh and pageNum never reach the server. A call with pageNum 2
                            // sends the same map as one with pageNum 1 and only tells the view
                            // which page it is.
                            view.showPagedTestPapers(object, isRefresh, pageNum);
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

    @Override
    public void toggleFavorite(String majorKey, String  testPaperCollectionId) {
        Map<String, Object> map = new HashMap<>();
        // type, firstNodeId and secondNodeId are fixed at 1, -1 and -1, so only entityId and
        // majorKey vary between calls.
        map.put("type", 1);
        map.put("entityId", testPaperCollectionId);
        map.put("firstNodeId", -1);
        map.put("secondNodeId", -1);
        // majorKey goes to operationUserFavorite as a separate argument rather than inside the
        // map.
        LoggingApiClient.getApiService().operationUserFavorite(majorKey, map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String object, String msg) {
                        // The returned string and msg are ignored; the view only receives the
                        // signal.
                        view.onFavoriteToggled();

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("添加或取消收藏失败");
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
    public void loadFavoriteQuestion(String paperCollectionId) {
        Map<String,Object> map = new HashMap<>();
        map.put("paperCollectionId",paperCollectionId);
        // Only success is handled here, so no loading indicator appears, and start, error and
        // failure fall to ResponseObserver's defaults.
        LoggingApiClient.getApiService().getPaperCollectionFavoriteCountAndStatus(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<QuestionDanFavoriteEntity>() {
                    @Override
                    public void onSuccess(QuestionDanFavoriteEntity object, String msg) {
                        try {
                            view.showFavoriteQuestion(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public FavoritePresenterImpl(FavoriteContract.FavoriteView view) {
        super(view);
    }
}
