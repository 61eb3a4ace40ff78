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
public class MockPresenter extends BasePresenter {

    public MockContract.MockView mockView;

    public void attachView(MockContract.MockView view) {
        this.mockView = view;
    }

    @Override
    public void detachView() {
        super.detachView();
        mockView = null;
    }

    /** A page of the papers of a type; pharmacist apps also send their subject type. */
    public void getPaperList(String appType, String userId, int pharmacistType, int paperType, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("paper.userId", userId);
        params.put("paper.type", paperType);
        params.put("page.currentPage", pageIndex);
        if (TextUtils.equals(appType, "pharmacist")) {
            params.put("pharmacistType", pharmacistType);
        }
        LoggingApiClient.getApiService().listPapers(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<PaperEntity>() {
                    @Override
                    public void onSuccess(PaperEntity paperEntity, String msg) {
                        if (mockView == null) return;
                        mockView.showPaperList(paperEntity);
                        mockView.onPaperLoaded(paperEntity);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (mockView == null) return;
                        mockView.showToast(msg);
                        mockView.showRequestError(msg, 0, paperType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mockView != null) mockView.showRequestError("获取数据失败", -1, paperType);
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
                    @Override
                    public void onStart() {
                        if (mockView != null) mockView.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        if (mockView != null) mockView.dismissLoading();
                    }

                    @Override
                    public void onSuccess(List<PaperInfoEntity> list, String msg) {
                        if (mockView == null) return;
                        mockView.showPaperInfo(list);
                        mockView.openPaper(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (mockView != null) mockView.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mockView != null) mockView.showToast("获取数据失败");
                    }
                });
    }

    /** A share that counts towards unlocking a paper. */
    public void shareUnlock(String userId, String paperId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", paperId);
        params.put("moduleLock", "paper");
        LoggingApiClient.getApiService().shareLock(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (mockView == null) return;
                        mockView.onShareSuccess();
                        mockView.updateLockProgress();
                    }

                    @Override
                    public void onFail(String msg) {
                        if (mockView != null) mockView.showToast(msg);
                    }
                });
    }

    public void reportShare(String userId, String paperId) {
        shareUnlock(userId, paperId);
    }
}
