/*
 * Implements the paper actions by building a parameter map, calling the API service, moving
 * results to the main thread with RxScheduler and binding each stream to the view's lifecycle.
 * Each request's observer reports back only through the view. The unlock and info requests show a
 * loading indicator when they start, hide it on completion and show a toast on error or failure.
 * The paged-list request drives the refresh, load-more and first-page error states instead. Every
 * method reads the view field from BasePresenter, so a view must be attached before any action is
 * called.
 */
package paper.mvp;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.application.MyApplication;

import app.util.PrefsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import network.ApiClient;

public class PaperPresenter extends BasePresenter<PaperContract.PaperView> implements PaperContract.PaperActions {
    @Override
    public void unlockModule(String userId, String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("otherId", type);
        // The unlock request always names the paperMonth module lock, and the caller's type goes
        // in under otherId rather than under a key of its own.
        param.put("moduleLock", "paperMonth");
        ApiClient.getApiService().shareLock(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String s) {
                        view.showToast(s);
                    }

                    // The String payload and message are ignored, so a successful response is used
                    // only as a signal to the view.
                    @Override
                    public void onSuccess(String s, String msg) {
                        // Any exception the view throws while handling the result is caught and
                        // dropped here, so it does not pass back into the observer.
                        try {
                            view.onUnlockSuccess();
                        }catch (Exception e){

                        }
                    }
                });
    }

    @Override
    public void loadPaperInfos(String userId, String paperId) {
        Map<String,Object> param=new HashMap<>();
        param.put("userId",userId);
        param.put("paperId",paperId);

        ApiClient.getApiService().checkPapers(param)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<PaperInfoEntity>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String s) {
                        view.showToast(s);
                    }

                    // The list is forwarded exactly as received and the message is not used, so an
                    // empty list still reaches the view.
                    @Override
                    public void onSuccess(List<PaperInfoEntity> paperInfos, String msg) {
                        try {
                            view.showPaperInfos(paperInfos);
                        }catch (Exception e){

                        }
                    }
                });
    }

    /**
     * Requests one page of papers. pageNum is final so the anonymous observer can read it to tell
     * a first-page load from a load-more.
     */
    @Override
    public void loadPaperPage(String userId, String moduleType, final int pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("paper.userId", userId);
        // paper.type is fixed at 2 for every page request, whatever module is asked for.
        param.put("paper.type", 2);
        param.put("page.currentPage", pageNum);
        // Only the pharmacist module adds pharmacistType, read from the pharmacistSubjectType
        // preference with 1 as the default. TextUtils.equals returns false for a null moduleType,
        // so that parameter is skipped.
        if (TextUtils.equals(moduleType, "pharmacist")) {
            param.put("pharmacistType", (int) PrefsUtils.getPreference(MyApplication.getInstance(), "pharmacistSubjectType", 1));
        }
        ApiClient.getApiService()
                .listPapers(param).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<PaperEntity>() {
                    @Override
                    public void onSuccess(PaperEntity paperEntity, String msg) {
                        try {
                            // The view is switched to its content state before the page is handed
                            // over.
                            view.showContent();
                            view.showPaper(paperEntity);
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both the refresh and the load-more indicators are finished, because the
                        // observer does not track which gesture started the request.
                        view.finishRefresh();
                        view.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Page 1 means an initial load, so a failure replaces the screen with the
                        // error view. A failure on page 3, for example, only reports a load-more
                        // error and keeps the pages already shown.
                        if (pageNum == 1) {
                            view.showErrorView();
                        } else {
                            view.onLoadMoreError();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator appears only for the first page, and later pages
                        // show no extra loading state here.
                        if (pageNum == 1) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        view.showToast(s);
                    }
                });
    }
}
