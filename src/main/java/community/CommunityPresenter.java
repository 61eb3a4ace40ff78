/*
 * Turns community screen actions into API calls and reports the results to the view. Each method
 * builds a fresh parameter map, sends it through the service from LoggingApiClient, binds the
 * request to the view's lifecycle and handles it with an ApiObserver whose callbacks drive the
 * view. The three follow-style actions show a loading indicator around the request and toast the
 * server message. The two list loads treat the first page apart from later pages, so a first-page
 * failure replaces the screen while a later failure only ends loading more. The only state shared
 * between calls is the view inherited from BasePresenter.
 */
package community;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.module_base.entity.ExaminationEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class CommunityPresenter extends BasePresenter<CommunityContract.CommunityView> implements CommunityContract.CommunityActions{
    @Override
    public void followOther(String subjectId, String type, String action, int pos) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        param.put("otherId", type);
        LoggingApiClient.getApiService()
                .follow(action, param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        // The base class runs first; the loader appears when the request starts
                        // and is hidden in onComplete.
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure only shows the message; onTopicJoined is not called, so the
                        // row at pos keeps its state.
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showToast(msg);
                        view.onTopicJoined(action, pos);
                    }
                });
    }

    @Override
    public void followTopic(String subjectId, String type, int pos) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        param.put("type", "topic");
        param.put("otherId", type);
        LoggingApiClient.getApiService()
                .addPraise(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {

                            view.showToast(msg);
                            view.onTopicActionDone(pos);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    @Override
    public void loadExaminations(String subjectId, String type, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        param.put("page.currentPage", page);
        param.put("title",type);
        LoggingApiClient.getApiService()
                .listArticles(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<ExaminationEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the full loader; a later page, for example
                        // page 3, starts with no loader call.
                        if (page == 1)
                            view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both finish calls run whichever page was loaded, so the refresh and
                        // load-more indicators are each closed when the request ends.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // With page 1 the whole page switches to its error state; with page 2 or
                        // later only the load-more step is marked failed, and the rows already
                        // shown stay.
                        if (page == 1)
                            view.showPageError();
                        else
                            view.loadMoreFailed();
                    }

                    @Override
                    public void onFailure(String message) {
                        // A server-reported failure toasts its message and then takes the same
                        // page-based branch as onError.
                        view.showToast(message);
                        if (page == 1)
                            view.showPageError();
                        else
                            view.loadMoreFailed();
                    }

                    @Override
                    public void onSuccess(ExaminationEntity data, String msg) {
                        try {

                            // The content state is restored before the entity is passed on; any
                            // exception thrown by either view call is caught and discarded.
                            view.showContent();
                            view.showExamination(data);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    @Override
    public void followForum(String subjectId, String type, String action, int pos) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        param.put("type", "forum");
        param.put("otherId", type);
        LoggingApiClient.getApiService()
                .favoriteByType(action, param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.showToast(msg);
                        view.onForumJoined(action, pos);
                    }
                });
    }

    @Override
    public void loadCommunities(String subjectId, String type, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", subjectId);
        param.put("page.currentPage", page);
        param.put("title",type);
        LoggingApiClient.getApiService()
                .listForums(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<CommunityEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (page == 1)
                            view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (page == 1)
                            view.showPageError();
                        else
                            view.loadMoreFailed();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                        if (page == 1)
                            view.showPageError();
                        else
                            view.loadMoreFailed();
                    }

                    @Override
                    public void onSuccess(CommunityEntity data, String msg) {
                        try {

                            view.showContent();
                            view.showCommunity(data);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }
}
