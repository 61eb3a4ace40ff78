/*
 * Shows a paper's introduction screen and, for some papers, keeps a local exam database for
 * appType current by applying SQL scripts one version at a time. initData reads the paper and its
 * section list from the intent extras and joins the section titles into the content text. For
 * examType 11 papers it reads the stored version and calls checkSqlUpdate, which asks the server
 * for the latest version. When the server has a newer version, downloadSqlFile fetches the next
 * script, a background thread executes it, and SqlUpdateHandler records the new version on the
 * main thread and starts the next download until latestVersion is reached. The fields baseUrl,
 * currentVersion, latestVersion, dbFilePath, loadFailed and loadingDialog hold the state these
 * steps share, and the retry button reuses them.
 */
package com.lorvono.ydapp.question_bank.previous_paper_exam;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.entitys.SqlEntity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;

import util.LogUtils;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import util.StringUtils;
import app.shared.core.db.SqlFileManager;
import dialogs.UpdateDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.shared.core.net.DatabaseDownloader;
import app.shared.core.net.DownloadListener;
import com.lorvono.ydapp.http.ResultObserver;
import common.app.core.data.local.LocalDataManager;
import network.ApiClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 试卷信息
 */
public class PaperInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.begin_test)
    public TextView beginTest;

    /**
     * Read from the "examType" extra in initData and passed unchanged to BeginPaperActivity.
     */
    public int examType = 0;
    /**
     * Filled only when examType is 11 or 27; otherwise stays null.
     */
    public PaperEntity entity;
    public List<PaperInfoEntity> listEntity;

    // 记录当前版本和最新版本
    public String baseUrl;//各个平台数据库下载地址
    /**
     * Last script version applied locally; it falls back to 201 when nothing is stored and rises
     * by one per successful script.
     */
    public int currentVersion;
    /**
     * Target version from the server; the update loop stops once currentVersion reaches it.
     */
    public int latestVersion;
    /**
     * Created on first use by showLoadingDialog and reused for every download step and retry.
     */
    public UpdateDialog loadingDialog;
    /**
     * Message codes the worker thread sends to SqlUpdateHandler after running a script.
     */
    private static final int UPDATE_SUCCESS = 1;
    private static final int UPDATE_FAILURE = 2;
    /**
     * Local path of the script in progress; set before each download, then read by the worker
     * thread to execute it and by the handler to delete it.
     */
    public String dbFilePath;

    /**
     * Selects the server version field that matches appType; if appType is none of the five names,
     * newVersion stays null and nothing is downloaded.
     */
    public void checkSqlUpdate(int version,String appType){
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        setSubscription(ApiClient.getApi().getSqlVersion(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<SqlEntity>() {
                    @Override
                    public void onSuccess(SqlEntity sqlEntity, String s) {
                        // This local shadows the field; downloadSqlFile copies it into the field
                        // so retries and the handler can reuse it.
                        String baseUrl = sqlEntity.getUrl();
                        if (!TextUtils.isEmpty(baseUrl)){
                            String newVersion =null ;
                            if ("west".equals(appType)){
                                newVersion = String.valueOf(sqlEntity.getWest());
                            }else if ("east".equals(appType)){
                                newVersion = String.valueOf(sqlEntity.getEast());
                            }else if ("nursing".equals(appType)){
                                newVersion = String.valueOf(sqlEntity.getNursing());
                            }else if ("charterwest".equals(appType)){
                                newVersion = String.valueOf(sqlEntity.getCharterwest());
                            }else if ("pharmacist".equals(appType)){
                                newVersion = String.valueOf(sqlEntity.getPharmacist());
                            }
                            if (!TextUtils.isEmpty(newVersion)){
                                int onlineVersion = Integer.parseInt(newVersion);
                                LogUtils.log(onlineVersion + "..线上版本");
                                // Example: local 201, server 203, so the script for 202 is fetched
                                // first and the handler then chains to 203.
                                if (version < onlineVersion) {
                                    // 需要更新数据库
                                    if (handler == null){
                                        handler = new SqlUpdateHandler(PaperInfoActivity.this);
                                    }
                                    LocalDataManager.init();
                                    //下载数据包
                                    downloadSqlFile(baseUrl,version,onlineVersion);
                                }
                            }
                        }
                    }

                    // On failure nothing is shown, and the page works with the current local data.
                    @Override
                    public void onFail(String response) {

                    }
                }));
    }

    /**
     * True only after a download or script failure; the retry button ignores taps otherwise, so a
     * tap during a running download starts nothing.
     */
    public boolean loadFailed = false;

    /**
     * Re-registers the retry listener on every call and resets the text to 0% each time a download
     * starts.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new UpdateDialog(this);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
        loadingDialog.setTitle("正在载入数据");
        loadingDialog.setContent("载入进度0%");
        loadingDialog.setRetryOnclickListener(() -> {
            if (loadFailed) {
                loadingDialog.setCloseVisible(false);
                if (!NetworkUtils.isNetworkConnected(this)) {
                    showToast("无网络连接");
                    return;
                }
                // On M and later, a missing storage permission only triggers the request, and the
                // download starts on a later tap once the permission is held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.sqlPermission), permissionRequestCode, storagePermissions);
                    } else {
                        // Resumes from currentVersion, so scripts already applied are not
                        // downloaded again.
                        if (currentVersion < latestVersion) {
                            downloadSqlFile(baseUrl,currentVersion,latestVersion);
                        }
                    }
                } else {
                    if (currentVersion < latestVersion) {
                        downloadSqlFile(baseUrl,currentVersion,latestVersion);
                    }
                }
            }
        });
    }

    /**
     * Fetches only the script for version + 1 and saves baseUrl and latestVersion for the
     * handler's next step. Example: appType "west" and version 201 give the URL baseUrl +
     * "west_202.sql", saved at getSqlPath("202.sql").
     */
    public void downloadSqlFile(String baseUrl,int version,int latestVersion) {
        this.baseUrl = baseUrl;
        this.latestVersion = latestVersion;
        if (version >= latestVersion){
            return;
        }
        DatabaseDownloader databaseDownloader = new DatabaseDownloader(ApiUrls.BASE_URL, new DownloadListener() {
            @Override
            public void onStart() {
                super.onStart();
                // Listener callbacks are moved onto the UI thread because they touch the dialog.
                runOnUiThread(() -> {
                    // Clearing the flag disables retry while this download runs.
                    loadFailed = false;
                    showLoadingDialog();
                });
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入进度" + progress + "%");
                    loadingDialog.setProgress(progress);
                });
            }

            @Override
            public void onComplete() {
                super.onComplete();
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入完成,更新中...");
                    // The script runs on a separate thread to keep the main thread free; its
                    // result returns through the handler. The database is appType + "_exam.db",
                    // for example "west_exam.db".
                    new Thread(() -> {
                        try {
                            String dbName = appType + "_exam.db";
                            File parentFile = getApplicationContext().getDatabasePath(dbName);
                            boolean ret = StringUtils.executeSqlFile(SqlFileManager.getInstance().openDatabase(parentFile,dbName),dbFilePath);
                            Message msg = new Message();
                            if (ret) {
                                msg.what = UPDATE_SUCCESS;
                                // arg1 carries the version just applied, so the handler advances
                                // exactly one step.
                                msg.arg1 = version + 1;
                            } else {
                                msg.what = UPDATE_FAILURE;
                            }
                            // Reads the field once, because onDestroy may set it to null between
                            // the check and the send.
                            SqlUpdateHandler h = handler;
                            if (h != null) h.sendMessage(msg);
                        }catch (Exception e){
                            e.printStackTrace();
                            LogUtils.log("错误了吗"+e.getMessage());
                            Message msg = new Message();
                            msg.what = UPDATE_FAILURE;
                            SqlUpdateHandler h = handler;
                            if (h != null) h.sendMessage(msg);
                        }
                    }).start();
                });
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                runOnUiThread(() -> {
                    // Setting loadFailed enables the retry button, and the close button lets the
                    // user leave.
                    loadFailed = true;
                    loadingDialog.setContent("载入失败,点击重试");
                    loadingDialog.setCloseVisible(true);
                });
            }
        });
        int newVersion = version + 1 ;
        LogUtils.log(baseUrl + appType + "_"+newVersion+".sql");
        dbFilePath = getSqlPath(newVersion + ".sql");
        databaseDownloader.download(baseUrl + appType + "_"+newVersion+".sql",dbFilePath);
    }

    /**
     * Set in checkSqlUpdate; null before the first update and after onDestroy.
     */
    public SqlUpdateHandler handler;
    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    public static class SqlUpdateHandler extends Handler {
        public final WeakReference<PaperInfoActivity> activityRef;

        public SqlUpdateHandler(PaperInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaperInfoActivity activity = activityRef.get();
            if (activity == null){
                return;
            }
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    // 数据库更新完成，再次检查更新
                    activity.currentVersion = msg.arg1;
                    // Stores the version under "sqlVersion" + appType, so the next visit starts
                    // from here.
                    PrefsUtils.putPreference(activity,"sqlVersion"+activity.appType,activity.currentVersion);
                    // The script is deleted once it has been applied.
                    File file = new File(activity.dbFilePath);
                    if (file.exists()){
                        file.delete();
                    }
                    // Example: current 202 and latest 203 start the download of 203; after 203 is
                    // applied, the dialog closes.
                    if (activity.currentVersion < activity.latestVersion) {
                        activity.downloadSqlFile(activity.baseUrl,activity.currentVersion,activity.latestVersion);
                    }else {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                // currentVersion stays unchanged, so a retry downloads the same script again.
                case UPDATE_FAILURE:
                    activity.loadFailed = true;
                    activity.loadingDialog.setContent("载入失败,点击重试");
                    activity.loadingDialog.setCloseVisible(true);
                    break;
            }
        }
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        beginTest.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("试卷介绍");
        Bundle bundle = getIntent().getExtras();
        this.examType = bundle.getInt("examType");
        if (examType == 11 || examType == 27) {
            entity = (PaperEntity) bundle.getSerializable("entity");
            listEntity = bundle.getParcelableArrayList("listEntity");
            // Joins the section titles with commas and no trailing comma; titles A, null and C
            // give "A,,C".
            if (listEntity != null && listEntity.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < listEntity.size(); i++) {
                    PaperInfoEntity entity = listEntity.get(i);
                    if (i == listEntity.size() - 1) {
                        buffer.append(StringUtils.nullToEmpty(entity.getTitle()));
                    } else {
                        buffer.append(StringUtils.nullToEmpty(entity.getTitle()) + ",");
                    }
                }
                content.setText(buffer.toString());
            }
            if (examType == 11){
                // Updates run only for examType 11 papers whose type is 3.
                if (!TextUtils.isEmpty(entity.getType()) && Integer.parseInt(entity.getType()) == 3){
                    currentVersion = (int) PrefsUtils.getPreference(this,"sqlVersion"+appType,201);
                    checkSqlUpdate(currentVersion,appType);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_info;
    }

    /**
     * Requested by the retry button on M and later before downloading.
     */
    public String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public int permissionRequestCode = 124;
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Acts only on this screen's request code; when a denial is permanent, the system prompt
        // no longer appears, so the user is sent to the app settings.
        if (requestCode == permissionRequestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.permission_warn))
                        .setRationale(getResources().getString(R.string.open_storage_permission))
                        .setPositiveButton(getResources().getString(R.string.go_open))
                        .build()
                        .show();
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.begin_test:
                Bundle bundle = new Bundle();
                bundle.putInt("examType", examType);
                // Forwards the same extras initData read, then returns RESULT_OK and closes this
                // page.
                if (examType == 11 || examType == 27) {
                    bundle.putSerializable("entity", entity);
                    // listEntity came from getParcelableArrayList, so the cast to ArrayList holds.
                    bundle.putParcelableArrayList("listEntity", (ArrayList) listEntity);
                }
                openActivity(BeginPaperActivity.class, bundle);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
