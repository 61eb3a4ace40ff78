/*
 * Loads paper lists and paper details and requests unlocks, each through one call on the API
 * service from LoggingApiClient, with results sent to the inherited view. Every method builds its
 * own map, composes with RxScheduler and bindLifecycle, and subscribes an ApiObserver whose
 * onFailure toasts the server message. loadPaper follows the paged pattern, page 1 as refresh and
 * later pages as load-more; the other two show and hide a loading state and toast a fixed text on
 * error. A view must be attached before any call.
 */
package paper;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class PaperPresenter extends BasePresenter<PaperContract.PaperView> implements PaperContract.PaperActions {

    /**
     * Builds a page query with paper.-prefixed keys for user and paper type. pharmacistType is
     * sent only when userType equals pharmacist; TextUtils.equals makes a null userType skip it,
     * so e.g. any other userType on page 2 sends only paper.userId, paper.type and
     * page.currentPage=2.
     */
    @Override
    public void loadPaper(String userType, String userId, int pharmacistType, int type, int currentPage) {
        Map<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("paper.userId", userId);
        parameterMap.put("paper.type", type);
        parameterMap.put("page.currentPage", currentPage);

        if (TextUtils.equals(userType, "pharmacist")) {
            parameterMap.put("pharmacistType", pharmacistType);
        }

        LoggingApiClient.getApiService().listPapers(parameterMap).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<PaperEntity>() {
                    @Override
                    public void onSuccess(PaperEntity paperEntity, String responseMessage) {
                        try {
                            view.showContent();
                            view.showPaper(paperEntity);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only page 1 starts the refresh indicator.
                        if (currentPage == 1) {
                            view.showRefreshing();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both indicators are ended whatever the page, so the view need not track
                        // which one ran.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        // An error on page 1 replaces the screen with showPageError; later pages
                        // keep their rows and only mark load-more failed.
                        if (currentPage == 1) {
                            view.showPageError();
                        } else {
                            view.loadMoreFailed();
                        }
                    }
                });
    }

    /**
     * Fetches the detail entries of one paper; the paperId argument goes out under the key
     * paperId, and the list is handed to showPaperInfos as received.
     */
    @Override
    public void loadPaperInfos(String userId, String paperId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperId", paperId);

        LoggingApiClient.getApiService().checkPapers(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<PaperInfoEntity>>() {
                    @Override
                    public void onSuccess(List<PaperInfoEntity> paperInfoEntities, String responseMessage) {
                        try {
                            view.showPaperInfos(paperInfoEntities);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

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
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                    }
                });
    }

    /**
     * Sends the unlock request with moduleLock fixed to paperMonth and the paper's id under
     * otherId. Success calls onActionDone without a toast, failure toasts the server message, and
     * onError toasts a fixed text.
     */
    @Override
    public void unlockPaperMonth(String userId, String otherId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", otherId);
        params.put("moduleLock", "paperMonth");

        LoggingApiClient.getApiService().shareLock(params).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s, String responseMessage) {
                        try {
                            view.onActionDone();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String responseMessage) {
                        view.showToast(responseMessage);
                    }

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
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast("获取数据失败");
                    }
                });
    }
}
