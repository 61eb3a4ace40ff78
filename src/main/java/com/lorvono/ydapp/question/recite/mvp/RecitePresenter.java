/*
 * Runs the recite-point screen against the newer API through LoggingApiClient, and each call is
 * composed with RxScheduler.Obs_io_main. Kept points move both ways. syncTextBooks pulls the
 * server's comma-separated ids and marks those rows in the local height_point table.
 * syncTextBookProgress reads every marked row and sends the ids to the server. Results reach
 * reciteView only while attachView has set it, and each callback that uses the view checks it for
 * null. The reading-place and kept-point uploads subscribe with empty ApiObservers, so the screen
 * is told nothing of their outcome.
 */
package com.lorvono.ydapp.question.recite.mvp;

import android.database.Cursor;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.TextBookEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ExamDatabase;
import api2.ApiObserver;
import api2.LoggingApiClient;
import base.BasePresenter;

/**
 * 记忆口袋 presenter: the recite-point ("heightPoint") books, the kept points (the local height_point table
 * kept in step with the server), the reading place and the share unlock.
 */
public class RecitePresenter extends BasePresenter {

    /**
     * This is the type segment passed to every typed endpoint here; shareLock takes no type.
     */
    private static final String TYPE = "heightPoint";
    /**
     * ReciteView does not extend BaseView, so the screen lives in this field instead.
     */
    public ReciteContract.ReciteView reciteView;

    public void attachView(ReciteContract.ReciteView view) {
        this.reciteView = view;
    }

    @Override
    public void detachView() {
        // Once the field is cleared, answers that arrive after detach find null and are dropped.
        super.detachView();
        reciteView = null;
    }

    private static Map<String, Object> params(String userId) {
        // Each call gets a new map, so callers can add keys without affecting other requests.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    public void loadTextBooks(String userId) {
        LoggingApiClient.getApiService().listSubjectsByType(TYPE, params(userId))
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<List<TextBookEntity>>() {
                    @Override
                    public void onSuccess(List<TextBookEntity> books, String msg) {
                        if (reciteView != null) reciteView.showTextBooks(books);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (reciteView != null) reciteView.showToast(msg);
                    }
                });
    }

    /** Marks in the local table the points the server says the user keeps. */
    public void syncTextBooks(String userId) {
        LoggingApiClient.getApiService().queryUserFavoriteByType(TYPE, params(userId))
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String ids, String msg) {
                        // A null answer changes nothing. Marks are only ever added here; none is
                        // cleared.
                        if (ids == null) return;
                        for (String id : ids.split(",")) {
                            // Ids are trimmed and blanks skipped, so "12, 7,,9" marks 12, 7 and 9.
                            if (!id.trim().isEmpty()) {
                                // The id is passed as a bound argument, not joined into the SQL
                                // text.
                                ExamDatabase.getInstance().openDatabase().execSQL(
                                        "UPDATE height_point SET is_favorite = 1 WHERE id = ?", new Object[]{id.trim()});
                            }
                        }
                    }
                });
    }

    /** Sends the points kept on this device to the server. */
    public void syncTextBookProgress(String userId, String bookId) {
        StringBuilder ids = new StringBuilder();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery(
                "SELECT id FROM height_point WHERE is_favorite = 1", new String[0])) {
            while (c.moveToNext()) {
                // A comma is added before every id except the first, so rows 3 and 8 give "3,8".
                // No marked rows gives "".
                ids.append(ids.length() == 0 ? "" : ",").append(c.getLong(0));
            }
        }
        Map<String, Object> params = params(userId);
        // The query has no book filter, so every marked point on the device is sent under this
        // bookId.
        params.put("subjectId", bookId);
        params.put("otherIds", ids.toString());
        LoggingApiClient.getApiService().batchAddFavoritesByType(TYPE, params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<String>() {
                });
    }

    public void updateReciteIndex(String userId, String bookId, int position) {
        Map<String, Object> params = params(userId);
        params.put("subjectId", bookId);
        // position is sent as an int under "userIndex".
        params.put("userIndex", position);
        LoggingApiClient.getApiService().updateSubjectUserIndex(TYPE, params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<String>() {
                });
    }

    /** A share that counts towards the book's lock. */
    public void unlock(String userId, String bookId, String lockType) {
        Map<String, Object> params = params(userId);
        // Here the book goes under "otherId" with the lock type, not under "subjectId" as in the
        // other calls.
        params.put("otherId", bookId);
        params.put("type", lockType);
        LoggingApiClient.getApiService().shareLock(params)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Success only notifies the view; no local state changes.
                        if (reciteView != null) reciteView.onUnlockSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (reciteView != null) reciteView.showToast(msg);
                    }
                });
    }
}
