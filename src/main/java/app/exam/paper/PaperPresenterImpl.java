/*
 * Drives the exam paper screen: each load or check method builds its request arguments, calls the
 * matching endpoint on LoggingApiClient's service and forwards the result to one PaperView method.
 * Requests that show progress pair showLoading in onStart with hideLoading in onComplete. Besides
 * the view, the presenter holds an Android Context, used for system services, resources, the
 * version code, starting activities and building the update dialog, and one UpdateDialog that
 * checkAppVersion creates on first need and reuses. isServiceRunning backs the dialog's download
 * button, so a second download is not started while DownloadIntentService runs.
 */
package app.exam.paper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.entity.AppVersionEntity;
import com.lorvono.module_base.entity.ExamConfigEntity;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PaperQuestionEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_base.update.DownloadIntentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaltavia.R;

import base.BasePresenter;

import app.dialog2.UpdateDialog;

import api2.ApiObserver;
import api2.ResponseObserver;
import api2.LoggingApiClient;

import collection.ListUtils;

import app.route.RouteNavigator;

import app.util.ActivityUtils;

import json.BusinessInfo;

public class PaperPresenterImpl extends BasePresenter<PaperContract.PaperView> implements PaperContract.PaperPresenter {

    /**
     * Set once in the constructor; every Android call in this class, including dialog creation,
     * goes through it.
     */
    public Context context;

    /**
     * The view is passed to BasePresenter through super(view); only the context is stored here.
     */
    public PaperPresenterImpl(Context context, PaperContract.PaperView view) {
        super(view);
        this.context = context;
    }

    /**
     * 判断服务是否启动，className服务的name
     *
     * @return true 是 false 否
     */
    public boolean isServiceRunning(String className) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager == null) return false;
        // Integer.MAX_VALUE asks for as many running services as the system will report; a null or
        // empty list yields false.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (null == runningService || runningService.isEmpty()) return false;
        for (int i = 0; i < runningService.size(); i++) {
            // Compares against the fully qualified name, as Class.getName() returns it; a simple
            // name such as "DownloadIntentService" would not match. The first match returns true.
            if (TextUtils.equals(runningService.get(i).service.getClassName(), className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created by checkAppVersion on the first outdated-version response and kept; later checks
     * reuse it with the first response's description, listener and captured URLs.
     */
    public UpdateDialog updateDialog;

    @Override
    public void loadTestPapers(final ReelEntity reel) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // reel must be non-null; its paperCollectionId is sent on every call.
        stringObjectMap.put("paperCollectionId", reel.getPaperCollectionId());
        List<Map<String, String>> examAnswerPatternList = reel.getExamAnswerPatternList();
        // Only the first answer-pattern entry counts: for [{key: A}, {key: B}] the request carries
        // examAnswerPattern A, and with no entries the key is left out.
        if (ListUtils.isNotEmpty(examAnswerPatternList)) {
            stringObjectMap.put("examAnswerPattern", examAnswerPatternList.get(0).get("key"));
        }
        LoggingApiClient.getApiService().getPaperList(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<TestPaperEntity>>() {
                    @Override
                    public void onSuccess(List<TestPaperEntity> testPaperEntities, String mess) {
                        try {
                            // The reel is passed back unchanged beside the list; an Exception from
                            // the view is printed, not rethrown.
                            view.showTestPapers(testPaperEntities, reel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or decoding errors get a fixed failure toast, while onFailure
                        // shows the server's own message.
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void loadMessage(String uid, String clientType) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", uid);
        stringObjectMap.put("clientType", clientType);
        // There is no loading indicator or failure handling; only a successful result reaches the
        // view, through showMessage.
        LoggingApiClient.getApiService().getNoticeNum(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<MessageEntity>() {
                    @Override
                    public void onSuccess(MessageEntity messageEntity, String mess) {
                        try {
                            view.showMessage(messageEntity);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public void checkPaid(final ReelEntity reel, final TestPaperEntity testPaper) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // Only the reel's paperCollectionId is sent; testPaper is not part of the request and is
        // kept solely to return to showPaidState.
        stringObjectMap.put("paperCollectionId", reel.getPaperCollectionId());
        LoggingApiClient.getApiService().checkQuestionFormBought(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean, String mess) {
                        try {
                            // The Boolean is unboxed into showPaidState's boolean parameter, so a
                            // null result throws a NullPointerException here, which the catch
                            // prints.
                            view.showPaidState(aBoolean, reel, testPaper);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast("获取数据失败");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        view.showToast(message);
                    }
                });
    }

    @Override
    public void checkAppVersion(String appV) {
        // appV is the only argument; no loading indicator is shown, and with onFailure empty a
        // failed check shows no prompt.
        LoggingApiClient.getApiService().getAppVersion(appV)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<AppVersionEntity>() {
                    @Override
                    public void onSuccess(AppVersionEntity appVersionEntity, String mess) {
                        String android_flag = appVersionEntity.getAndtoid_flag();
                        //更新提示方式
                        String android_update = appVersionEntity.getAndroid_update();
                        String android_url = appVersionEntity.getAndroid_url();
                        //下载地址
                        final String android_apk = appVersionEntity.getAndroid_apk();
                        String android_desc = appVersionEntity.getAndroid_desc();
                        //线上版本
                        String android_code = appVersionEntity.getAndroid_code();

                        int versionCode = ActivityUtils.getVersionCode(context);

                        // A prompt needs both conditions: the flag equals "y", and the local code
                        // is below the parsed online one. For example, local 41 against "42" shows
                        // the dialog, while "41" does not. Any other flag, including null, skips
                        // the check. An android_code that is not a plain integer makes
                        // Integer.parseInt throw inside onSuccess.
                        if (TextUtils.equals("y", android_flag)) {
                            if (versionCode < Integer.parseInt(android_code)) {//判断本地与线上的版本大小
                                // The dialog is built once; if it exists, it is shown again
                                // without reading this response's description or URLs.
                                if (null == updateDialog) {
                                    updateDialog = new UpdateDialog(context, android_desc);
                                    // An android_update of "y" hides the close control at
                                    // creation, so the user cannot dismiss the dialog by hand.
                                    if (TextUtils.equals("y", android_update)) {
                                        updateDialog.setCloseHidden(true);//强制更新，失去手动关闭对话框功能
                                    }
                                    // The anonymous listener captures android_url through this
                                    // final copy and android_apk directly, keeping the values from
                                    // the response that built the dialog.
                                    final String finalAndroid_url = android_url;
                                    updateDialog.setVersionOnClickListener(new UpdateDialog.UpdateListener() {
                                        @Override
                                        public void onManualUpdate() {
                                            Intent intent;
                                            try {
                                                // Opens android_apk with ACTION_VIEW; if parsing or
                                                // starting the activity throws, for example when no
                                                // app handles the URI, android_url opens in the
                                                // in-app web view under "upVersion".
                                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(android_apk));
                                                context.startActivity(intent);
                                            } catch (Exception e) {
                                                RouteNavigator.openWebView("upVersion", finalAndroid_url);
                                            }
                                        }

                                        @Override
                                        public void onDownloadRequested() {
                                            // If DownloadIntentService is already running, the
                                            // user gets the app name followed by a fixed
                                            // in-progress text, and no second download starts.
                                            if (isServiceRunning(DownloadIntentService.class.getName())) {
                                                view.showToast(context.getResources().getString(R.string.app_name) + "正在下载");
                                                return;
                                            }
                                            // From here the close control stays hidden, so the
                                            // dialog cannot be dismissed during a download, even
                                            // when the update was optional.
                                            updateDialog.setCloseHidden(true);
                                            DownloadIntentService.startDownload(context, android_apk);
                                        }
                                    });
                                }
                                // Runs on every outdated result, both right after creating the
                                // dialog and on later checks that reuse it.
                                updateDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    @Override
    public void updateProfession(String uid, String professionId) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", uid);
        stringObjectMap.put("professionId", professionId);
        // userId and professionId go to hasTodayCourse, and its Boolean answer goes to
        // showProfessionState; failures are ignored.
        LoggingApiClient.getApiService().hasTodayCourse(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean, String mess) {
                        view.showProfessionState(aBoolean);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    @Override
    public void loadNotice() {
        // Takes no arguments; the returned string is passed unchanged to showString, and failures
        // leave the view untouched.
        LoggingApiClient.getApiService().getTodayLiveNum()
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String s, String mess) {
                        try {
                            view.showString(s);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    @Override
    public void loadReel(String paperCollectionId) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("paperCollectionId", paperCollectionId);
        LoggingApiClient.getApiService().getPaperCollectionById(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<ReelEntity>() {
                    @Override
                    public void onSuccess(ReelEntity reelEntity, String mess) {
                        // The base ResponseObserver's onSuccess runs before the reel reaches the
                        // view.
                        super.onSuccess(reelEntity, mess);
                        try {
                            view.showReel(reelEntity);
                        } catch (Exception e) {

                        }
                    }

                    // There is no onError or onFailure override, so errors show no toast; only the
                    // loading indicator is managed.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        view.showLoading();
                    }
                });
    }

    @Override
    public void loadPoster(String key) {
        // The key is passed directly as the endpoint argument, not in a map, and the poster goes
        // to showPoster outside any try block.
        LoggingApiClient.getApiService().getPromptImage(key)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ApiObserver<PosterEntity>() {
                    @Override
                    public void onSuccess(PosterEntity posterEntity, String mess) {
                        view.showPoster(posterEntity);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    @Override
    public void loadExamConfig(String key) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // The parameter named key is sent under majorKey.
        stringObjectMap.put("majorKey", key);
        LoggingApiClient.getApiService().getExamClientConfig(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<ExamConfigEntity>() {
                    @Override
                    public void onSuccess(ExamConfigEntity examConfigEntity, String mess) {
                        super.onSuccess(examConfigEntity, mess);
                        try {
                            view.showExamConfig(examConfigEntity);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public void loadMajorMap(String major) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("majorId", major);
        // The major id goes to getSqlFileVersion, and the returned string map is passed unchanged
        // to showMajorMap.
        LoggingApiClient.getApiService().getSqlFileVersion(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> resultMap, String mess) {
                        try {
                            view.showMajorMap(resultMap);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    @Override
    public void loadPaperQuestions(String paperId, String paperCollectionId) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("paperId", paperId);
        stringObjectMap.put("paperCollectionId", paperCollectionId);
        LoggingApiClient.getApiService().getPaperQuestionListForClientCache(stringObjectMap)
                .compose(RxScheduler.Obs_io_main())
                .as(view.bindLifecycle())
                .subscribe(new ResponseObserver<List<PaperQuestionEntity>>() {
                    @Override
                    public void onSuccess(List<PaperQuestionEntity> paperQuestionEntities, String mess) {
                        super.onSuccess(paperQuestionEntities, mess);
                        try {
                            // The question list is converted with BusinessInfo's toJson, and the
                            // view receives that string instead of the entities. If conversion or
                            // display throws, the exception is swallowed and the view gets no
                            // call.
                            view.showQuestions(new BusinessInfo().toJson(paperQuestionEntities));
                        } catch (Exception e) {

                        }
                    }
                });
    }
}
