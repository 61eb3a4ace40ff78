/*
 * Runs the subject switch for SelectIdentityContract.View: it fetches the subjects to pick from,
 * sends a user's locally stored answers to the server, and fetches that user's data changed since
 * a given time. Each request runs on the io scheduler, answers on the main thread through
 * RxScheduler.Obs_io_main, and is bound to the view's lifecycle, so closing the screen ends it.
 * Results go back only through view callbacks, and the presenter keeps no state besides the view.
 * The view decides in what order the calls run.
 */
package lib.common.app.account.identity;

import android.database.Cursor;

import com.google.gson.Gson;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.module_base.entity.LoginRegisterEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ExamDatabase;
import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * The presenter of the identity choice (see {@link SelectIdentityContract}).
 */
public class SelectIdentityPresenter extends BasePresenter<SelectIdentityContract.View> implements SelectIdentityContract.Presenter {

    @Override
    public void getSubjectList() {
        // view.bindLifecycle() is called here without a null check, so the view must be attached
        // when the request starts. The callbacks below check for null because they may run later.
        LoggingApiClient.getApiService().listProfessions(new HashMap<>())
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<List<AppSubjectEntity>>() {
                    @Override
                    public void onSuccess(List<AppSubjectEntity> data, String msg) {
                        // A null list is dropped, so the view keeps what it already showed.
                        if (view != null && data != null) view.showSubjects(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the view shows the server's message as a toast.
                        if (view != null) view.showToast(msg);
                    }
                });
    }

    /**
     * Sends the answers kept locally that the server has not taken yet (table user_question), as
     * JSON question id to answer.
     */
    @Override
    public void uploadUserData(String userId) {
        // Keys are question ids. If the same id appears in two rows, put overwrites, so the last
        // answer read wins: rows (7,"A") then (7,"B") give {7:"B"}.
        Map<Long, String> answers = new HashMap<>();
        // The query runs on the calling thread, before any Rx scheduling. Try-with-resources
        // closes the cursor even if a read throws.
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery(
                "SELECT question_id, user_answer FROM user_question WHERE user_id = ?", new String[]{userId})) {
            while (c.moveToNext()) {
                // Column 0 is question_id and column 1 is user_answer, following the order of the
                // SELECT.
                answers.put(c.getLong(0), c.getString(1));
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // All answers travel as one JSON string, such as {"12":"A"}, because Gson writes the Long
        // keys as strings. An empty table sends {}.
        params.put("answers", new Gson().toJson(answers));
        LoggingApiClient.getApiService().uploadUserAnswers(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        // onClearData is called only here, on success, so a failed upload leaves
                        // the local rows in place.
                        if (view != null) view.onClearData();
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (view != null) view.showSyncErrorDialog();
                    }
                });
    }

    /** The user's data changed since oldTime (the last login), for the subject now chosen. */
    @Override
    public void downloadUserData(String userId, Long oldTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // oldTime goes into the map as given, even when it is null.
        params.put("questionTime", oldTime);
        LoggingApiClient.getApiService().getUserQuestionData(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<LoginRegisterEntity>() {
                    @Override
                    public void onSuccess(LoginRegisterEntity data, String msg) {
                        // A successful reply with null data calls no view method at all.
                        if (view != null && data != null) view.onLoginSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (view != null) view.onSyncFailed();
                    }
                });
    }
}
