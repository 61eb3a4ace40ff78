/*
 * Requests one page of articles for a user and an article type, and maps the outcome onto the
 * view's page states. Page 1 is handled as a fresh load with full-screen loading and error states.
 * Any later page is a load-more step, so a failure leaves the rows already shown in place.
 */
package experience;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ExaminationEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Loads the experience articles of one article type page by page; an empty type id asks for all types.
 */
public class ExperiencePresenter extends BasePresenter<ExperienceContract.ExperienceView> {

    /**
     * page counts from 1. For example, page 1 shows the loading view on start and the error page
     * on failure, while page 3 reports loadMoreFailed instead. Both onFailure and onError make
     * this same split.
     */
    public void loadExperienceList(String userId, String articleTypeId, final int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("articleTypeId", articleTypeId);
        params.put("page.currentPage", page);
        LoggingApiClient.getApiService().listArticles(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<ExaminationEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (page == 1) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ExaminationEntity entity, String msg) {
                        view.showContent();
                        view.onExperienceLoaded(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                        if (page == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (page == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }

                    // Both finishers are called rather than tracking whether a pull or a scroll
                    // started the load, so whichever spinner was running stops.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.finishRefresh();
                        view.finishLoadMore();
                    }
                });
    }
}
