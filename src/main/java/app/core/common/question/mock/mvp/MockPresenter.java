/*
 * Backs the older mock exam and past paper screens with three requests: a page of papers, a
 * paper's parts, and a share that counts towards unlocking a paper. Each success is delivered
 * through two view callbacks in turn. The contract gives all of them empty defaults, so a screen
 * overrides only the ones it uses. None of the requests is bound to a lifecycle, so every callback
 * checks view for null before touching it. reportShare makes the same request as shareUnlock.
 */
package app.core.common.question.mock.mvp;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Mock exam and past paper presenter of the older question bank.
 */
public class MockPresenter extends BasePresenter<MockContract.MockView> {

    /** A page of the papers of a type; pharmacist apps also send their subject type. */
    public void getPaperList(String appType, String userId, int pharmacistType, int paperType, int pageIndex) {
        // The keys are dotted names, and pageIndex is sent as given, with no check on its range.
        Map<String, Object> params = new HashMap<>();
        params.put("paper.userId", userId);
        params.put("paper.type", paperType);
        params.put("page.currentPage", pageIndex);
        // pharmacistType is sent only when appType equals "pharmacist". TextUtils.equals accepts
        // null, so a null appType simply leaves it out.
        if (TextUtils.equals(appType, "pharmacist")) {
            params.put("pharmacistType", pharmacistType);
        }
        LoggingApiClient.getApiService().listPapers(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<PaperEntity>() {
                    @Override
                    public void onSuccess(PaperEntity paperEntity, String msg) {
                        if (view == null) return;
                        view.showPaperList(paperEntity);
                        view.onPaperLoaded(paperEntity);
                    }

                    // A failure answered by the server shows its message and ends load-more. It
                    // then reports code 0 with the requested paperType, so the screen can tell
                    // which type failed.
                    @Override
                    public void onFail(String msg) {
                        if (view == null) return;
                        view.showToast(msg);
                        view.loadMoreFailed();
                        view.showRequestError(msg, 0, paperType);
                    }

                    // A thrown error reports code -1 instead of 0, with a fixed message and no
                    // toast here, so the screen can tell the two failure paths apart.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) return;
                        view.loadMoreFailed();
                        view.showRequestError("获取数据失败", -1, paperType);
                    }
                });
    }

    /** The parts of a paper, to open it. */
    public void getPaperInfo(String userId, String paperId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperId", paperId);
        LoggingApiClient.getApiService().checkPapers(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<List<PaperInfoEntity>>() {
                    // Loading is shown from the start of the parts request until it completes.
                    @Override
                    public void onStart() {
                        if (view != null) view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) view.hideLoading();
                    }

                    @Override
                    public void onSuccess(List<PaperInfoEntity> list, String msg) {
                        if (view == null) return;
                        view.showPaperInfo(list);
                        view.openPaper(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (view != null) view.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) view.showToast("获取数据失败");
                    }
                });
    }

    /** A share that counts towards unlocking a paper. */
    public void shareUnlock(String userId, String paperId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The paper id is sent as otherId with moduleLock "paper", which marks what kind of item
        // the share is for.
        params.put("otherId", paperId);
        params.put("moduleLock", "paper");
        LoggingApiClient.getApiService().shareLock(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<String>() {
                    // On success the view is told in two steps: the share is counted, then the
                    // lock progress is updated.
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (view == null) return;
                        view.onShareSuccess();
                        view.updateLockProgress();
                    }

                    @Override
                    public void onFail(String msg) {
                        if (view != null) view.showToast(msg);
                    }
                });
    }

    /**
     * Sends the same share request with the same arguments as shareUnlock.
     */
    public void reportShare(String userId, String paperId) {
        shareUnlock(userId, paperId);
    }
}
