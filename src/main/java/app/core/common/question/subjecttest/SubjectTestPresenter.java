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
public class SubjectTestPresenter extends BasePresenter {

    public SubjectTestContract.SubjectTestView testView;

    public void attachView(SubjectTestContract.SubjectTestView view) {
        this.testView = view;
    }

    @Override
    public void detachView() {
        super.detachView();
        testView = null;
    }

    /** The papers of a type ("subject", ...); pharmacist apps also send their subject type. */
    public void getPaperList(String appType, String userId, String paperType, int pharmacistType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        if (TextUtils.equals(appType, "pharmacist")) {
            params.put("pharmacistType", pharmacistType);
        }
        LoggingApiClient.getApiService().listPapersByType(paperType, params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<List<PaperEntity>>() {
                    @Override
                    public void onSuccess(List<PaperEntity> list, String msg) {
                        if (testView == null) return;
                        testView.onPaperListLoaded(list);
                        testView.showPaperList(list);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (testView != null) testView.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (testView != null) testView.showToast("获取数据失败");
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
                    @Override
                    public void onStart() {
                        if (testView != null) testView.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        if (testView != null) testView.dismissLoading();
                    }

                    @Override
                    public void onSuccess(SubjectTestEntity entity, String msg) {
                        if (testView == null) return;
                        testView.onSubjectTestLoaded(entity);
                        testView.openTestEntity(entity);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (testView != null) testView.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (testView != null) testView.showToast("获取数据失败");
                    }
                });
    }
}
