/*
 * Builds a question query from a TestPaperEntity and asks getPaperQuestionListOfFavorite for the
 * matching questions, passing the list to showPaperQuestions. onStart shows loading and onComplete
 * hides it; onFail and onError both show a toast and call onDataLoadFailed.
 * TestPaperPresenter.loadPaperQuestions builds the same request.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.TestPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;
import api2.LoggingApiClient;
import api2.ResponseObserver;
import collection.ListUtils;

/**
 * Loads the user's favourite questions of a paper (MindMapFavoriteActivity) for a view that only shows them.
 */
public class PaperQuestionPresenter extends BasePresenter<PaperQuestionContract.View2> implements PaperQuestionContract.Presenter {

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

    public PaperQuestionPresenter(PaperQuestionContract.View2 view) {
        super(view);
    }

}
