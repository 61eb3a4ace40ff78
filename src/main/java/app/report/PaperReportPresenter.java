/*
 * Loads and updates paper test records: each method builds a parameter map, sends one request
 * through the shared API service, passes it through Obs_io_main() and the view's bindLifecycle(),
 * and routes the outcome to one view callback. Every observer calls showLoading in onStart and
 * hideLoading in onComplete. They differ in how they show failure: the SMS and unlock actions show
 * only a toast, the weekly and analysis reports add showPageError, and the paper report switches
 * to showErrorView. getAnalysisReport and getAnalysisReportByPaper hit the same operatePaperRecord
 * endpoint with analyze "yes". The view comes from BasePresenter and must be attached before any
 * call.
 */
package app.report;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperReportEntity;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class PaperReportPresenter extends BasePresenter<PaperReportContract.PaperReportView> implements PaperReportContract.PaperReportActions {
    /**
     * Saves a mobile number against a paper record through savePaperRecordMobile; the success
     * result and message are ignored and only onSmsSent is signalled.
     */
    @Override
    public void sendPaperSms(String mobile, String paperRecordId) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("paperRecordId", paperRecordId);
        LoggingApiClient.getApiService().savePaperRecordMobile(params)
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        PaperReportPresenter.this.view.onSmsSent();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        PaperReportPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PaperReportPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        PaperReportPresenter.this.view.showToast(failedMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first for base handling, then a fixed toast is shown;
                        // the page is left as it was, with no error view.
                        super.onError(e);
                        PaperReportPresenter.this.view.showToast("获取数据失败");
                    }
                });
    }

    /**
     * Sends weekId as the only field, to getWeekTestReport.
     */
    @Override
    public void getWeekReport(String weekId) {
        Map<String, Object> params = new HashMap<>();
        params.put("weekId", weekId);
        LoggingApiClient.getApiService().getWeekTestReport(params)
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<PaperReportEntity>() {
                    @Override
                    public void onSuccess(PaperReportEntity result, String msg) {
                        PaperReportPresenter.this.view.showWeekReport(result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        PaperReportPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PaperReportPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        // onFailure and onError both end in showPageError, so a failed load always
                        // replaces the report with the page error state.
                        PaperReportPresenter.this.view.showToast(failedMsg);
                        PaperReportPresenter.this.view.showPageError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PaperReportPresenter.this.view.showToast("获取数据失败");
                        PaperReportPresenter.this.view.showPageError();
                    }
                });
    }

    /**
     * isNew is put in as the Boolean true and analyze as the string "yes"; the map holds Object
     * values, so each keeps its own type.
     */
    @Override
    public void getAnalysisReport(String userId, String paperRecordId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperRecordId", paperRecordId);
        params.put("analyze", "yes");
        params.put("isNew", true);
        LoggingApiClient.getApiService().operatePaperRecord(params)
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<PaperReportEntity>() {
                    @Override
                    public void onSuccess(PaperReportEntity result, String msg) {
                        PaperReportPresenter.this.view.showAnalysis(result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        PaperReportPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PaperReportPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        PaperReportPresenter.this.view.showToast(failedMsg);
                        PaperReportPresenter.this.view.showPageError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PaperReportPresenter.this.view.showToast("获取数据失败");
                        PaperReportPresenter.this.view.showPageError();
                    }
                });
    }

    /**
     * paperId is included only when non-empty. Example: paperId "" gives {userId, paperRecordId,
     * analyze:"yes"}, the same request as getAnalysisReport without isNew.
     */
    @Override
    public void getAnalysisReportByPaper(String userId, String paperId, String paperRecordId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        if (!TextUtils.isEmpty(paperId)) {
            params.put("paperId", paperId);
        }
        params.put("paperRecordId", paperRecordId);
        params.put("analyze", "yes");
        LoggingApiClient.getApiService().operatePaperRecord(params)
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<PaperReportEntity>() {
                    @Override
                    public void onSuccess(PaperReportEntity result, String msg) {
                        PaperReportPresenter.this.view.showAnalysis(result);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        PaperReportPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PaperReportPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        PaperReportPresenter.this.view.showToast(failedMsg);
                        PaperReportPresenter.this.view.showPageError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PaperReportPresenter.this.view.showToast("获取数据失败");
                        PaperReportPresenter.this.view.showPageError();
                    }
                });
    }

    /**
     * Looks a report up by userId and paperId, not by record id, through getPaperUserData.
     */
    @Override
    public void getPaperReport(String userId, String paperId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperId", paperId);
        LoggingApiClient.getApiService().getPaperUserData(params)
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<PaperReportEntity>() {
                    @Override
                    public void onSuccess(PaperReportEntity result, String msg) {
                        try {
                            // showContent is called before showPaperReport, so the content state
                            // is switched on before the data is bound.
                            PaperReportPresenter.this.view.showContent();
                            PaperReportPresenter.this.view.showPaperReport(result);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        PaperReportPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PaperReportPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        PaperReportPresenter.this.view.showToast(failedMsg);
                        // This loader falls back to showErrorView rather than showPageError.
                        PaperReportPresenter.this.view.showErrorView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike the other error handlers here, no toast is shown; the error view
                        // alone tells the user.
                        PaperReportPresenter.this.view.showErrorView();
                    }
                });
    }

    /**
     * The record id goes out under "otherId" and the module under "moduleLock", to the shareLock
     * endpoint.
     */
    @Override
    public void unlockModule(String userId, String paperRecordId, String module) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("otherId", paperRecordId);
        params.put("moduleLock", module);
        LoggingApiClient.getApiService().shareLock(params)
                .compose(RxScheduler.Obs_io_main())
                .as(this.view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // The response carries no data the view needs; only onModuleUnlocked is
                        // signalled, and the message is dropped.
                        PaperReportPresenter.this.view.onModuleUnlocked();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        PaperReportPresenter.this.view.showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PaperReportPresenter.this.view.hideLoading();
                    }

                    @Override
                    public void onFailure(String failedMsg) {
                        PaperReportPresenter.this.view.showToast(failedMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PaperReportPresenter.this.view.showToast("获取数据失败");
                    }
                });
    }
}
