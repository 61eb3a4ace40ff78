/*
 * Sends two requests for the textbook study screen and passes each answer back to the view.
 * getCourseInfo loads a course section and frames the request with loading, content and toast
 * calls. recordStep is static and takes its view and callback as arguments, so it can run without
 * a presenter instance. markAsLearned uses it to record step 2 and then refresh the card. Both
 * requests move their work off the main thread with Obs_io_main and tie the subscription to the
 * view with bindLifecycle.
 */
package core.app.common.study.textbook;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;
import base.BaseView;

public class StudyTextBookPresenter extends BasePresenter<StudyTextBookContract.View> implements StudyTextBookContract.Presenter {

    /**
     * Reading the handout is the card's second step.
     */
    @Override
    public void markAsLearned(String userId, String cardId) {
        // The method reference captures the current mView when markAsLearned runs, so a null mView
        // fails here rather than when the server answers.
        recordStep(mView, userId, cardId, 2, mView::onCardRefresh);
    }

    /**
     * Records a step of a study card as done (2: the handout read, 4: the summary seen); onDone runs
     * once the server has it.
     */
    public static void recordStep(BaseView view, String userId, String cardId, int step, Runnable onDone) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The server's field for the card is "pointId", so cardId travels under that name.
        map.put("pointId", cardId);
        // The step number is sent as is; any value goes through, and 2 and 4 are the ones the
        // javadoc names.
        map.put("type", step);
        LoggingApiClient.getApiService().addCardStatistics(map)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // onDone runs only on success; a failure shows the message as a toast and
                        // never refreshes the card.
                        onDone.run();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }
                });
    }

    @Override
    public void getCourseInfo(String userId, String courseSectionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("courseSectionId", courseSectionId);
        LoggingApiClient.getApiService().getCourseInfo(map)
                .compose(RxScheduler.Obs_io_main())
                .as(mView.bindLifecycle())
                .subscribe(new ApiObserver<CourseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs before the request goes out, so the loading state appears
                        // first.
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(CourseEntity data, String msg) {
                        // The content state is shown before the course is handed over, so the view
                        // fills a screen that is already visible.
                        mView.showContent();
                        mView.onCourseLoaded(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The loading indicator is hidden in onComplete, not in onSuccess.
                        mView.hideLoading();
                    }
                });
    }
}
