/*
 * Serves a test-paper screen with five independent requests on LoggingApiClient's service. Each
 * request passes through RxScheduler's Obs_io_main transformer and view.bindLifecycle() before a
 * ResponseObserver that calls back into the view is subscribed. Query maps are built from a
 * TestPaperEntity or from ids the caller supplies, while loadQuestionList and updateFavorite use a
 * caller-built map as it is. Loading is shown in onStart and hidden in onComplete everywhere
 * except createPaperRecord, which shows none, and loadNoteFavorites, where the caller's flag
 * decides. Only the two question-list loaders call onDataLoadFailed.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.QuestionBusinessEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.Logger;
import base.BasePresenter;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import collection.ListUtils;

public class TestPaperPresenter extends BasePresenter<TestPaperContract.View2> implements TestPaperContract.Presenter {

    @Override
    public void createPaperRecord(TestPaperEntity entity) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", entity.getPaperCollectionId());
        map.put("paperId", entity.getId());
        LoggingApiClient.getApiService()
                .getQuestionIdOfBrowsing(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            view.showPaperId(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void loadPaperQuestions(TestPaperEntity entity) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperCollectionId", entity.getPaperCollectionId());
        map.put("paperId", entity.getId());
        List<Map<String, Object>> modelList = entity.getExamAnswerPatternList();
        if (ListUtils.isNotEmpty(modelList)) {
            map.put("examAnswerPattern", modelList.get(0).get("key"));
        }

        LoggingApiClient.getApiService()
                .getPaperQuestionListOfFavorite(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<PaperQuestionEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<PaperQuestionEntity> list, String msg) {
                        try {
                            view.showPaperQuestions(list);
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

    @Override
    public void loadNoteFavorites(boolean loading, String paperId, String paperCollectionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("paperId", paperId);
        map.put("paperCollectionId", paperCollectionId);
        LoggingApiClient.getApiService()
                .getUserQuestionBusinessList(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Map<String, QuestionBusinessEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (loading) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, QuestionBusinessEntity> map, String msg) {
                        // Unlike the other handlers in this file, success and failure here also
                        // call the ResponseObserver base methods before the view.
                        super.onSuccess(map, msg);
                        try {
                            view.showNoteFavorites(map);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        view.showToast(message);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取笔记收藏评论失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (loading) {
                            view.hideLoading();
                        }
                    }

                });
    }

    @Override
    public void updateFavorite(String action, Map<String, Object> map) {
        LoggingApiClient.getApiService()
                .operationUserFavorite(action, map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.onFavoriteUpdated();
                    }

                    @Override
                    public void onFail(String message) {
                        // failure messages are not shown for this request
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    @Override
    public void loadQuestionList(Map<String, Object> map) {
        LoggingApiClient.getApiService()
                .getPaperQuestionListForAnswerPaper(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<PaperQuestionEntity>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<PaperQuestionEntity> list, String msg) {
                        try {
                            view.showQuestionList(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(e.getMessage());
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
    public TestPaperPresenter(TestPaperContract.View2 view) {
        super(view);
    }

}
