/*
 * Loads subject-test and paper-list data for the paper screen and pushes the results to the
 * attached view. Both loads build a parameter map, call the API service, switch threads with the
 * io-to-main scheduler and bind the subscription to the view's lifecycle. Each observer shows a
 * loading indicator on start and hides it on completion. The two calls differ in how thrown errors
 * surface: the subject test shows a toast, while the paper list switches to a page error state.
 */
package app.paper;

import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class PaperPresenter extends BasePresenter<PaperContract.PaperView> implements PaperContract.PaperActions {
    @Override
    public void loadSubjectTest(String userId, String paperId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("paperId", paperId);
        // HashMap accepts null values, so a null userId or paperId is put into the map rather than
        // skipped.
        LoggingApiClient.getApiService().checkNewPaper(hashMap)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<SubjectTestEntity>() {
                               @Override
                               public void onFailure(String str) {
                                   mView.showToast(str);
                               }

                               @Override
                               public void onSuccess(SubjectTestEntity entity, String message) {
                                   // Exceptions from the view are caught and dropped here, so they
                                   // never leave onSuccess.
                                   try {
                                       mView.showSubjectTest(entity);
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
                                   // Thrown errors show a fixed toast message instead of the
                                   // server message that onFailure displays.
                                   mView.showToast("获取数据失败");
                               }
                           }
                );
    }

    @Override
    public void loadPaperList(String type, String userId, String subjectId, int pharmacistType) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        // pharmacistType is added only when type equals "pharmacist", so a null type never
        // matches. Example: type "pharmacist", userId "u1", pharmacistType 2 gives {userId=u1,
        // pharmacistType=2}; any other type gives {userId=u1} and the int is ignored.
        if (TextUtils.equals(type, "pharmacist")) {
            hashMap.put("pharmacistType", pharmacistType);
        }
        // subjectId travels as its own argument rather than as a map entry.
        LoggingApiClient.getApiService().listPapersByType(subjectId, hashMap)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<List<PaperEntity>>() {
                               @Override
                               public void onFailure(String str) {
                                   mView.showToast(str);
                               }

                               @Override
                               public void onSuccess(List<PaperEntity> list, String message) {
                                   try {
                                       mView.showContent();
                                       mView.showPaperList(list);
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
                                   // onSuccess calls showContent before delivering the list, while
                                   // a thrown error switches to the page error state.
                                   mView.showPageError();
                               }
                           }
                );
    }
}
