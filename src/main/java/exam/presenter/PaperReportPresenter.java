/*
 * Runs the three requests of a paper screen: the question list, the exam report and a page of user
 * rankings. Each method sends one request through LoggingApiClient's API service and composes it
 * with RxScheduler.Obs_io_main and the view's bindLifecycle converter. It subscribes a
 * ResponseObserver that shows the loading dialog in onStart, hides it in onComplete and forwards
 * the result to the matching View2 callback. Failures come back as toasts, and only the report
 * request also switches the view to its error view.
 */
package exam.presenter;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperExamReportEntity;
import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_base.entity.UserRankEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.LoggingApiClient;
import api2.ResponseObserver;
import base.BasePresenter;

public class PaperReportPresenter extends BasePresenter<PaperContract.View2> implements PaperContract.Presenter {
    public PaperReportPresenter(PaperContract.View2 testPaperView) {
        super(testPaperView);
    }

    @Override
    public void loadQuestions(Map<String, Object> params, final int flag) {
        LoggingApiClient.getApiService()
                .getPaperQuestionList(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
            .subscribe(new ResponseObserver<List<PaperQuestionEntity>>() {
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
                public void onSuccess(List<PaperQuestionEntity> result, String msg) {
                    // An exception from the view is printed to the stack trace and otherwise
                    // dropped, so it never reaches the observer's error path.
                    try {
                        view.showQuestions(result, flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public void submitReport(Map<String, Object> params) {
        LoggingApiClient.getApiService()
                .getExamReport(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<PaperExamReportEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取报告失败");
                        view.showErrorView();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        view.showErrorView();
                    }

                    @Override
                    public void onSuccess(PaperExamReportEntity result, String msg) {
                        // Exceptions from showReport are swallowed without printing, unlike the
                        // other two loads, which print them.
                        try {
                            view.showReport(result);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void loadUserRank(TestPaperEntity testPaperEntity, int randomMockTestWithIdResourceState) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", randomMockTestWithIdResourceState);
        params.put("pageSize", 3);

        // The paper's identity goes in a separate map from the paging values, and both maps reach
        // getUserRank as two arguments; type is always 0 here.
        Map<String, Object> templateParams = new HashMap<>();
        // testPaperEntity is read before the request starts, so a null entity throws a
        // NullPointerException from this method instead of reaching an error callback.
        templateParams.put("paperCollectionId", testPaperEntity.getPaperCollectionId());
        templateParams.put("paperId", testPaperEntity.getId());
        templateParams.put("type", 0);
        LoggingApiClient.getApiService()
                .getUserRank(params, templateParams)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<UserRankEntity>() {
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
                    public void onSuccess(UserRankEntity result, String msg) {
                        try {
                            view.showUserRank(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
