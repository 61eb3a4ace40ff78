/*
 * Loads the review subjects of a study plan and restudies a subject. Both go through one shared
 * show method because both endpoints answer the same list of StudyEntity. show runs the call on
 * io, delivers on main, binds it to the view's lifecycle and wraps it in a loading dialog. It also
 * derives the bought flag before handing the list to the view.
 */
package shared.core.app.study.review;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.StudyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;
import com.lorvono.library_network.HttpResult;
import io.reactivex.Observable;

public class StudyReviewPresenter extends BasePresenter<StudyReviewContract.StudyReviewView> implements StudyReviewContract.Presenter {

    @Override
    public void loadReviewSubjects(String userId, String studyId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The studyId is sent under the key subjectId, the same key restudySubject uses for its
        // subject.
        map.put("subjectId", studyId);
        show(LoggingApiClient.getApiService().getPlanReview(map));
    }

    @Override
    public void restudySubject(String userId, String subjectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("subjectId", subjectId);
        // The clear endpoint's answer goes straight to the view as the new subject list, with no
        // second request.
        show(LoggingApiClient.getApiService().clearPlanSubject(map));
    }

    /**
     * Both calls answer the subjects; the plan counts as bought when a subject says so (isOk).
     */
    private void show(Observable<HttpResult<List<StudyEntity>>> call) {
        call.compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<List<StudyEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog shown at start is dismissed in onComplete below.
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(List<StudyEntity> tasks, String msg) {
                        // isBought is the OR of isOk over all subjects: isOk false, true, false
                        // gives true. An empty or null list gives false, and a null list is still
                        // passed to the view as null.
                        boolean isBought = false;
                        if (tasks != null) {
                            for (StudyEntity task : tasks) {
                                isBought |= task.isIsOk();
                            }
                        }
                        mView.showSubjects(tasks, isBought);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
