/*
 * Fetches exam data for a profession id and hands it to the attached view. Each load builds a
 * one-entry parameter map, runs the request through the io-to-main scheduler, binds it to the
 * view's lifecycle, then routes the observer callbacks to view methods. The main list call drives
 * the loading, content and error states; the options call only delivers its list.
 */
package app.examination;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.ExaminationEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class ExaminationPresenter extends BasePresenter<ExaminationContract.ExaminationView> implements ExaminationContract.ExaminationActions {

    @Override
    public void loadExaminations(String professionId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("professionId", professionId);
        // mView is dereferenced before subscribing, so a view must be attached before either load
        // is called.
        LoggingApiClient.getApiService().listArticleTypes(hashMap).compose(RxScheduler.Obs_io_main()).as(mView.bindLifecycle()).subscribe(new ApiObserver<List<ExaminationEntity>>() {
            @Override
            public void onFailure(String str) {
                mView.showToast(str);
            }

            @Override
            public void onSuccess(List<ExaminationEntity> list, String message) {
                // Any exception thrown by the view methods is caught and dropped here, so it never
                // leaves onSuccess.
                try {
                    mView.showContent();
                    mView.showExaminations(list);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error swaps the page to the error view, while a server-reported failure
                // in onFailure only shows a toast.
                mView.showErrorView();
            }
        });
    }

    @Override
    public void loadExaminationOptions(String professionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("professionId", professionId);
        LoggingApiClient.getApiService().listScrollArticles(params)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<List<ExaminationEntity>>() {
                    @Override
                    public void onFailure(String str) {

                    }

                    @Override
                    public void onSuccess(List<ExaminationEntity> list, String message) {
                        try {
                            mView.showExaminationOptions(list);
                        } catch (Exception ignored) {

                        }
                    }
                });
    }
}
