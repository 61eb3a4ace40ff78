/*
 * Loads the papers of a paper collection and their lock status, and records which question was
 * browsed. Each is one request on LoggingApiClient's service, passed through RxScheduler's
 * Obs_io_main transformer and view.bindLifecycle(). The three loaders show loading in onStart,
 * hide it in onComplete and toast on failure; only loadPaperStatus also calls onDataLoadFailed.
 * saveQuestionRecord subscribes an observer with no overrides. Nothing is kept between calls, and
 * every call sends a fresh request.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.Logger;
import base.BasePresenter;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import collection.ListUtils;

public class ReelPresenter extends BasePresenter<ReelContract.View2> implements ReelContract.Presenter {

    @Override
    public void loadTestPapers(ReelEntity entity) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", entity.getPaperCollectionId());
        LoggingApiClient.getApiService()
                .getChildPaperCollectionAndPapers(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<TestPaperEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<TestPaperEntity> list, String msg) {
                        try {
                            view.showTestPapers(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void loadPapersByPattern(ReelEntity entity) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", entity.getPaperCollectionId());
        List<Map<String, String>> modelList = entity.getExamAnswerPatternList();
        if (ListUtils.isNotEmpty(modelList)) {
            map.put("examAnswerPattern", modelList.get(0).get("key"));
        }

        LoggingApiClient.getApiService()
                .getPaperList(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<TestPaperEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<TestPaperEntity> list, String msg) {
                        try {
                            view.showPapersByPattern(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void saveQuestionRecord(String paperCollectionId, String paperId, String questionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", paperCollectionId);
        map.put("paperId", paperId);
        map.put("questionId", questionId);
        // the result of this request is not used
        LoggingApiClient.getApiService()
                .saveQuestionBrowsingHistory(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                });
    }

    @Override
    public void loadPaperStatus(String paperCollectionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", paperCollectionId);
        LoggingApiClient.getApiService()
                .getPaperLockStatusMap(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Map<String, Boolean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(Map<String, Boolean> map, String msg) {
                        try {
                            view.showPaperStatus(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        view.showToast(message);
                        view.onDataLoadFailed();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                        view.onDataLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    /**
     * The view is passed to BasePresenter, which exposes it as the view field that every callback
     * uses.
     */
    public ReelPresenter(ReelContract.View2 view) {
        super(view);
    }

}
