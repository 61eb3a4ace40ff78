/*
 * Backs the older subject test screens with two requests: the papers of one type, and checking a
 * paper out to be answered. Each success goes to two view callbacks in turn, both with empty
 * defaults in the contract. A failure answered by the server toasts its message, and a thrown
 * error toasts a fixed message. Neither request is bound to a lifecycle, so each callback checks
 * view for null first.
 */
package app.core.common.question.subjecttest;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * Subject test presenter of the older question bank.
 */
public class SubjectTestPresenter extends BasePresenter<SubjectTestContract.SubjectTestView> {

    /** The papers of a type ("subject", ...); pharmacist apps also send their subject type. */
    public void getPaperList(String appType, String userId, String paperType, int pharmacistType) {
        // paperType is passed to the service as its own argument, not in the map. The map carries
        // userId and, for pharmacist apps, pharmacistType.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // TextUtils.equals accepts null, so a null appType leaves pharmacistType out.
        if (TextUtils.equals(appType, "pharmacist")) {
            params.put("pharmacistType", pharmacistType);
        }
        LoggingApiClient.getApiService().listPapersByType(paperType, params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<List<PaperEntity>>() {
                    // An empty list is passed on as it is to both callbacks.
                    @Override
                    public void onSuccess(List<PaperEntity> list, String msg) {
                        if (view == null) return;
                        view.onPaperListLoaded(list);
                        view.showPaperList(list);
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

    /** Checks a paper out to be answered (its record and parts). */
    public void getSubjectTest(String userId, String paperId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperId", paperId);
        LoggingApiClient.getApiService().checkNewPaper(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<SubjectTestEntity>() {
                    // Loading is shown from the start of the checkout request until it completes.
                    @Override
                    public void onStart() {
                        if (view != null) view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) view.hideLoading();
                    }

                    @Override
                    public void onSuccess(SubjectTestEntity entity, String msg) {
                        if (view == null) return;
                        view.onSubjectTestLoaded(entity);
                        view.openTestEntity(entity);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (view != null) view.showToast(msg);
                    }

                    // super.onError runs before the null check, so the base handling happens even
                    // when there is no view.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) view.showToast("获取数据失败");
                    }
                });
    }
}
