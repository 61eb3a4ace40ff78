/*
 * Drives a study card's summary screen with three independent actions. It records the summary step
 * through the shared StudyTextBookPresenter.recordStep helper, fetches the plan's clock-in entry
 * and fetches the next card. Each network request here runs on io, answers on main and is bound to
 * the view's lifecycle; failures surface only as a toast with the message received.
 */
package shared.core.app.study.summary;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.StudyEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;
import core.app.common.study.textbook.StudyTextBookPresenter;

public class StudySummaryPresenter extends BasePresenter<StudySummaryContract.StudySummaryView> implements StudySummaryContract.Presenter {

    /**
     * The summary is the card's fourth step.
     */
    @Override
    public void markSummaryDone(String userId, String cardId) {
        // recordStep gets the view, the ids, step number 4 and a callback. The callback is empty,
        // so this presenter does nothing after the step is recorded.
        StudyTextBookPresenter.recordStep(mView, userId, cardId, 4, () -> {
        });
    }

    @Override
    public void loadClockIn(String userId, String subjectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("subjectId", subjectId);
        // No loading dialog is shown here; the clock-in entry from signPlan opens directly on
        // success.
        LoggingApiClient.getApiService().signPlan(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<StudyEntity>() {
                    @Override
                    public void onSuccess(StudyEntity data, String msg) {
                        mView.openClockIn(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void loadNextCard(String userId, String nextId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The next card's id is sent under the key pointId.
        map.put("pointId", nextId);
        LoggingApiClient.getApiService().getCardInfo(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<StudyEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Unlike loadClockIn, this request keeps a loading dialog up from start
                        // until completion.
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(StudyEntity data, String msg) {
                        mView.openExam(data);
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
