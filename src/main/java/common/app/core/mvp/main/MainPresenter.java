/*
 * Drives the main screen's background requests: a question-database version check, the prompt
 * poster, locked exam subjects, the user's profile, the unread message count, a question-form link
 * check and the study clock-in. Each method builds a parameter map, sends one request and hands a
 * non-null result to the attached view. checkSqlVersion goes through ApiClient with common
 * parameters and the io and main-thread schedulers. The rest go through LoggingApiClient with
 * RxScheduler.Obs_io_main and view.bindLifecycle(). Failures are ignored except in requestJumpUrl
 * and getStudyClockIn, which toast the message, and loadUserData writes to preferences instead of
 * the view.
 */
package common.app.core.mvp.main;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseApplication;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.module_base.entity.UserInfoEntity;
import com.lorvono.ydapp.entitys.SqlEntity;
import com.lorvono.ydapp.http.ResultObserver;

import java.util.HashMap;
import java.util.Map;

import api2.ApiObserver;
import api2.LoggingApiClient;
import app.util.PrefsUtils;
import base.BasePresenter;
import network.ApiClient;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The presenter of the older main screens (see {@link MainContract}).
 */
public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * Asks the server for the question databases' versions; a newer one for appType is handed to the
     * screen to download.
     */
    @Override
    public void checkSqlVersion(int localVersion, String appType) {
        // Unlike the other requests, this one is not bound with view.bindLifecycle(), so the view
        // is read only when the reply arrives, and it is checked for null there.
        Map<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        ApiClient.getApi().getSqlVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<SqlEntity>() {
                    @Override
                    public void onSuccess(SqlEntity sql, String msg) {
                        // A reply without a download URL is dropped even when one of its versions
                        // is newer.
                        if (view == null || sql == null || TextUtils.isEmpty(sql.getUrl())) return;
                        // Worked example: local version 3 with the server's "east" value 5 calls
                        // downloadSql(url, 3, 5). An equal or lower server version does nothing.
                        int netVersion = versionOf(sql, appType);
                        if (localVersion < netVersion) {
                            view.downloadSql(sql.getUrl(), localVersion, netVersion);
                        }
                    }
                });
    }

    /**
     * Picks the version field for appType by exact, case-sensitive match on five names. Any other
     * value, null included, gives 0, so no download starts for it unless localVersion is negative.
     */
    private static int versionOf(SqlEntity sql, String appType) {
        if ("west".equals(appType)) return sql.getWest();
        if ("east".equals(appType)) return sql.getEast();
        if ("nursing".equals(appType)) return sql.getNursing();
        if ("charterwest".equals(appType)) return sql.getCharterwest();
        if ("pharmacist".equals(appType)) return sql.getPharmacist();
        return 0;
    }

    @Override
    public void loadPoster(String appType) {
        // view.bindLifecycle() is called while the chain is built, so this method and those below
        // need an attached view at call time. The view is checked again when the reply arrives.
        LoggingApiClient.getApiService().getPromptImage(appType)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<PosterEntity>() {
                    @Override
                    public void onSuccess(PosterEntity data, String msg) {
                        if (view != null && data != null) view.showPoster(data);
                    }

                    // A failed poster load shows no message, and the screen simply has no poster.
                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @Override
    public void loadUserLock(String appType) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", appType);
        LoggingApiClient.getApiService().listLockedExamSubjects(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        // The locked-subject data is passed on as a JSON string re-serialised with
                        // Gson, whatever shape the server gave it, for the screen to store.
                        if (view != null && data != null) view.saveUserLock(new Gson().toJson(data));
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Refreshes the signed-in user's nickname and avatar kept in the preferences.
     */
    @Override
    public void loadUserData(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        LoggingApiClient.getApiService().getUserInfo(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<UserInfoEntity>() {
                    @Override
                    public void onSuccess(UserInfoEntity data, String msg) {
                        // Each field is written under "nickName" or "headImg" only when non-empty,
                        // so a blank value from the server keeps the stored one. This callback
                        // never reads view.
                        if (data == null) return;
                        if (!TextUtils.isEmpty(data.getNickname()))
                            PrefsUtils.putPreference(BaseApplication.getInstance(), "nickName", data.getNickname());
                        if (!TextUtils.isEmpty(data.getAvatar()))
                            PrefsUtils.putPreference(BaseApplication.getInstance(), "headImg", data.getAvatar());
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @Override
    public void refreshMessageCount(String userId, String appType) {
        // With no user id the count request is skipped, and the red spot is left as it was.
        if (TextUtils.isEmpty(userId)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("appType", appType);
        LoggingApiClient.getApiService().getNoticeNum(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<MessageEntity>() {
                    @Override
                    public void onSuccess(MessageEntity data, String msg) {
                        if (view != null && data != null) view.updateMessageRedSpot(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * A poster's link of the signed-in kind names a question form: it is checked for the user and
     * handed to the screen to open.
     */
    @Override
    public void requestJumpUrl(String userId, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("url", url);
        LoggingApiClient.getApiService().checkQuestionForm(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<TiDanEntity>() {
                    @Override
                    public void onSuccess(TiDanEntity data, String msg) {
                        if (view != null && data != null) view.handleTiDan(data);
                    }

                    // The server's failure text is shown as a toast, as in getStudyClockIn.
                    @Override
                    public void onFailure(String msg) {
                        if (view != null) view.showToast(msg);
                    }
                });
    }

    @Override
    public void getStudyClockIn(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        LoggingApiClient.getApiService().signPlanForStudy(params)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<StudyEntity>() {
                    // A null result from the server opens nothing.
                    @Override
                    public void onSuccess(StudyEntity data, String msg) {
                        if (view != null && data != null) view.openClockIn(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (view != null) view.showToast(msg);
                    }
                });
    }
}
