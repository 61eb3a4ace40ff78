/*
 * Handles one test paper's screen actions. It adds or removes the paper from favourites, checks
 * whether a record of it exists, and fetches the server's current timestamp to pass along with the
 * paper. It also checks whether the paper is already a favourite. Each method sends one request
 * through LoggingApiClient's API service, composes RxScheduler.Obs_io_main and the view's
 * bindLifecycle converter, and reports to the TestPaperView held by BasePresenter. Three of the
 * four observers wrap the request in showLoadingDialog and dismissLoadingDialog, while
 * checkPaperCollected overrides only onSuccess. A TestPaperEntity passed in is not changed, only
 * handed back with the result.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;
import collection.ListUtils;

public class TestPaperPresenter2 extends BasePresenter<TestPaperContract2.TestPaperView> implements TestPaperContract2.TestPaperPresenter {
    public TestPaperPresenter2(TestPaperContract2.TestPaperView testPaperView) {
        super(testPaperView);
    }

    @Override
    public void collectPaper(String actionType, String type) {
        Map<String, Object> params = new HashMap<>();
        // type stays at 1 and both node ids at -1, whereas QuestionCommentPresenter.submitReply
        // sends type 3 with the given id as secondNodeId.
        params.put("type", 1);
        params.put("entityId", type);
        params.put("firstNodeId", -1);
        params.put("secondNodeId", -1);
        LoggingApiClient.getApiService()
                .operationUserFavorite(actionType, params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("添加或取消收藏失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    // Success only calls onLoadComplete and ignores the returned string and msg,
                    // so the view is not told whether the call was a save or a remove.
                    @Override
                    public void onSuccess(String s, String msg) {
                        view.onLoadComplete();
                    }
                });
    }

    @Override
    public void loadPaper(TestPaperEntity testPaperEntity) {
        Map<String, Object> params = new HashMap<>();
        params.put("paperId", testPaperEntity.getId());
        params.put("paperCollectionId", testPaperEntity.getPaperCollectionId());
        List<Map<String, Object>> list = testPaperEntity.getExamAnswerPatternList();
        // Only the first answer pattern is sent
        if (ListUtils.isNotEmpty(list)) {
            // With patterns [{key: A}, {key: B}] only A is sent as examAnswerPattern, and an empty
            // list leaves the key out of params entirely.
            params.put("examAnswerPattern", list.get(0).get("key"));
        }
        LoggingApiClient.getApiService()
                .existPaperRecord(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Boolean result, String msg) {
                        view.showPaperState(result, testPaperEntity);
                    }
                });
    }

    @Override
    public void submitPaper(final TestPaperEntity testPaperEntity) {
        LoggingApiClient.getApiService()
                .getServerCurrentTimestamp()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Long>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Long result, String msg) {
                        // An exception from showPaperDetail is printed and not rethrown.
                        try {
                            view.showPaperDetail(result, testPaperEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void checkPaperCollected(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("entityId", id);
        LoggingApiClient.getApiService()
                .alreadyFavorite(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result, String msg) {
                        view.onCheckResult(result);
                    }
                });
    }
}
