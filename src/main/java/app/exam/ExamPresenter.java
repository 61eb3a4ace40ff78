/*
 * Builds form-style request maps for exam operations and sends each through the same Rx chain
 * bound to the view's lifecycle. The four load and check methods ignore successful responses and
 * report to the view only when the request fails or errors, by calling showAnswerResult with an
 * identifier and a number. The three submit methods flatten answers into indexed record[i] keys
 * and wrap the call in a loading dialog. On success they hand the view, in turn, a score result, a
 * completion signal or a list of exams. Every method reads the inherited view field, so the
 * presenter must be attached before use.
 */
package app.exam;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.ydapp.entitys.ExamEntity;
import com.lorvono.module_base.entity.SubmitPaperEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;

import util.StringUtils;

import util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BasePresenter;

import api2.ApiObserver;
import api2.LoggingApiClient;

public class ExamPresenter extends BasePresenter<ExamContract.View2> implements ExamContract.Presenter {
    @Override
    public void loadPointExam(String userId, int current, String pointId, Long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pointIdStr", pointId);

        // onSuccess does nothing, so a successful call produces no view update; failure and error
        // both give the view pointId together with the caller's id.
        LoggingApiClient.getApiService()
                .reloadCharterQuestion(map).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s, String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showAnswerResult(pointId, id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAnswerResult(pointId, id);
                    }

                });
    }

    @Override
    public void loadPointRoughExam(String userId, int current, String pointRoughId, Long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("pointRoughIdStr", pointRoughId);

        // Mirrors loadPointExam but is keyed by pointRoughIdStr and calls a different endpoint;
        // the identifier passed back on failure is the rough-point id.
        LoggingApiClient.getApiService()
                .reloadPointRoughQuestion(map).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s, String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showAnswerResult(pointRoughId, id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAnswerResult(pointRoughId, id);
                    }

                });
    }

    @Override
    public void checkPaper(String userId, String paperId, String questionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("paperId", paperId);
        LoggingApiClient.getApiService()
                .reloadPaper(map).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s, String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        // Both failure paths here pass 0 rather than a caller-supplied id, and the
                        // identifier is questionId, not the paperId that was sent.
                        view.showAnswerResult(questionId, 0l);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAnswerResult(questionId, 0l);
                    }

                });
    }

    @Override
    public void loadQuestionsByIds(Map<String, Object> map) {
        // The ids are read before the call so the callbacks can hand them back; the map must hold
        // a String or null under "questionIds", or the cast throws ClassCastException.
        String questionIds = (String) map.get("questionIds");
        LoggingApiClient.getApiService()
                .reloadQuestion(map).compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s, String msg) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showAnswerResult(questionIds, 0l);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAnswerResult(questionIds, 0l);
                    }
                });
    }

    @Override
    public void submitPaperScore(String userId, String paperId, int useTime, Map<Long, Float> record, Map<Long, QuestionEntity> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("paperId", paperId);
        map.put("useTime", useTime);
        map.put("isReturnMap", 1);

        // index starts at -1 and is incremented before use, so entries become record[0], record[1]
        // and so on, in whatever order data iterates its entries. For data with keys 7 and 9
        // visited in that order, the map gets record[0].questionId=7 and record[1].questionId=9.
        int index = -1;
        for (Map.Entry<Long, QuestionEntity> entry : data.entrySet()) {
            index++;
            // Scores are looked up by the same key in record; a key absent from record puts a null
            // score into the request map.
            map.put("record[" + index + "].score", record.get(entry.getKey()));
            map.put("record[" + index + "].questionId", entry.getKey());
            // data.get(entry.getKey()) is the same entity as entry.getValue(); its answer goes
            // through StringUtils.formatAnswer before sending.
            map.put("record[" + index + "].userAnswer", StringUtils.formatAnswer(data.get(entry.getKey()).getUserAnswer()));
        }

        // The loading dialog opens in onStart and is closed in onComplete. A failure shows the
        // returned message, while an error shows a fixed failure toast and logs the exception
        // message.
        LoggingApiClient.getApiService().modifyPaperRecord(map).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle())
                .subscribe(new ApiObserver<SubmitPaperEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(SubmitPaperEntity data, String msg) {
                        view.showSubmitResult(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("提交失败");
                        LogUtils.log(e.getMessage());
                    }
                });


    }

    @Override
    public void submitWeekTest(String userId, String userWeekTestId, int tim, List<QuestionEntity> list) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userWeekTestId", userWeekTestId);
        map.put("useTime", tim);
        // Records are indexed by list position, so the first question is record[0]. Commas are
        // stripped from each answer, turning "A,C" into "AC". A question whose getUserAnswer
        // returns null makes replace throw NullPointerException before any request is sent.
        for (int i = 0; i < list.size(); i++) {
            map.put("record[" + i + "].questionId", list.get(i).getId());
            map.put("record[" + i + "].userAnswer", list.get(i).getUserAnswer().replace(",", ""));
        }
        // A successful submit only signals onSubmitFinished; the response string is not used.
        LoggingApiClient.getApiService().modifyWeekTest(map).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        view.onSubmitFinished();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("提交失败");
                    }
                });
    }

    @Override
    public void submitPlanTest(String userId, String planPointId, int planType, List<QuestionEntity> list) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("planPointId", planPointId);
        map.put("planType", planType);
        // Uses the same record encoding as submitWeekTest, with index i taken from the list and
        // commas removed from the answer; planType is sent as given alongside planPointId.
        for (int i = 0; i < list.size(); i++) {
            map.put("record[" + i + "].questionId", list.get(i).getId());
            map.put("record[" + i + "].userAnswer", list.get(i).getUserAnswer().replace(",", ""));
        }
        // Unlike the other submits, success returns a list of exams that goes straight to
        // showExamList.
        LoggingApiClient.getApiService().modifyQuestionRecord(map).compose(RxScheduler.Obs_io_main()).as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<ExamEntity>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(List<ExamEntity> data, String msg) {
                        view.showExamList(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("提交失败");
                    }
                });
    }
}
