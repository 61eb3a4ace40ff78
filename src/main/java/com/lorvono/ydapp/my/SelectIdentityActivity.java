/*
 * Lets a logged-in user switch to another identity and carries their data over to it. The
 * presenter fills the list through showSubjects; a tap selects a subject, and confirming a
 * different keyword starts uploadUserData. Presenter callbacks then empty the local user tables
 * and make sure that subject's exam database file exists, downloading it behind a progress dialog
 * if it does not. They next fetch the user's answers, notes and favourites and write them locally.
 * The flow ends on the main screen for the chosen keyword, or first on the profile screen when the
 * login entity's isPerfect is "true". Sync failures offer a choice between retrying and carrying
 * on.
 */
package com.lorvono.ydapp.my;

import api.ExamDatabase;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.module_base.entity.LoginRegisterEntity;
import com.lorvono.ydapp.login.PerfectInformationActivity;
import com.lorvono.ydapp.main.WestMainActivity;
import com.lorvono.ydapp.my.adapters.SelectIdentityAdapter;
import com.lorvono.ydapp.nurse.main.NurseMainActivity;
import com.lorvono.ydapp.tcm_practitioner.CharterMainActivity;
import com.lorvono.ydapp.tcm_practitioner.PharmacistMainActivity;
import com.lorvono.ydapp.tcm_practitioner.TcmMainActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import lib.common.app.account.identity.SelectIdentityContract;
import lib.common.app.account.identity.SelectIdentityPresenter;
import dialogs.UpdateDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.shared.core.net.DatabaseDownloader;
import app.shared.core.net.DownloadListener;
import manager.AccountManager;
import common.app.core.data.local.LocalDataManager;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SelectIdentityActivity extends BaseActivity<SelectIdentityPresenter> implements BaseQuickAdapter.OnItemClickListener,
        SelectIdentityContract.View, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.right_text)
    public TextView rightText;
    public SelectIdentityPresenter presenter5;
    public List<AppSubjectEntity> subjectList;
    /**
     * Set by the last tap; every later step reads its keyword or id, so confirm does nothing until
     * a subject is chosen.
     */
    public AppSubjectEntity selectedSubject;
    public SelectIdentityAdapter adapter;
    /**
     * Holds the identity that was active when confirm was pressed. A failed sync writes it back,
     * and the push alias tied to it is removed on exit.
     */
    public String appType2;
    /**
     * Request code for PerfectInformationActivity. onActivityResult reads it as this.requestCode
     * because its own parameter has the same name.
     */
    public final int requestCode = 3;
    /**
     * Download progress dialog, created by showLoadDialog on first use and reused on retries.
     */
    public UpdateDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_identity;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确认");
        subjectList = new ArrayList<>();
        title.setText(getResources().getString(R.string.select_identity));
        initStateView(StateView.inject(recyclerView), true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        presenter5.getSubjectList();
    }

    @Override
    public SelectIdentityPresenter getPresenter() {
        presenter5 = new SelectIdentityPresenter();
        presenter5.attachView(this);
        return presenter5;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        selectedSubject = (AppSubjectEntity) baseQuickAdapter.getItem(position);
        // The adapter is given the new selection and fully redrawn so the previous highlight
        // clears.
        adapter.setSelectedEntity(selectedSubject);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSubjects(List<AppSubjectEntity> list) {
        // A new adapter is built for each result and given the current selection, so a reload
        // keeps the highlighted row.
        adapter = new SelectIdentityAdapter(this, appType, list);
        adapter.setOnItemClickListener(this);
        adapter.setSelectedEntity(selectedSubject);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout://确认
                if (selectedSubject == null) {
                    break;
                }
                // Choosing the identity already held in appType shows a toast instead of starting
                // the upload and sync chain.
                appType2 = appType;
                if (TextUtils.equals(appType2, selectedSubject.getKeyword())) {
                    showToast("已是当前身份");
                } else {
                    presenter5.uploadUserData(userId);
                }
                break;
        }
    }

    @Override
    public void onClearData() {
        // Empties user_question and user_data, then moves on to checking the target database.
        ExamDatabase dataManager = ExamDatabase.getInstance();
        dataManager.execSql("delete from user_question");
        dataManager.execSql("delete from user_data");
        checkDatabase();
    }

    @Override
    public void checkDatabase() {
        Context context = getApplicationContext();
        // Each identity has its own file named keyword plus "_exam.db" in the app's database
        // directory; for example, west uses west_exam.db.
        File file = context.getDatabasePath(selectedSubject.getKeyword() + "_exam.db");
        if (file.exists()) {
            // The appType preference switches to the new keyword before user data is downloaded;
            // onSyncFailed writes the old value back if that step fails.
            PrefsUtils.putPreference(this, "appType", selectedSubject.getKeyword());
            // The stored loginMillis, or 0 if it was never saved, is sent along with the download
            // request.
            Long oldTime = (Long) PrefsUtils.getPreference(MyApplication.getInstance(), "loginMillis", 0L);
            presenter5.downloadUserData(userId, oldTime);
        } else {
            // Without the file, it is downloaded first; onComplete then calls checkDatabase again,
            // which takes the branch above.
            loadDatabase(selectedSubject.getKeyword());
        }
    }

    private void loadDatabase(String keyword) {
        Context context = getApplicationContext();
        File file = context.getDatabasePath(keyword + "_exam.db");
        // Each callback posts its work to the UI thread before it touches the dialog or
        // loadFailed. onStart creates the dialog through showLoadDialog, so the other callbacks
        // depend on onStart having run first.
        DatabaseDownloader db = new DatabaseDownloader(ApiUrls.BASE_URL, new DownloadListener() {
            @Override
            public void onComplete() {
                super.onComplete();
                runOnUiThread(() -> {
                    dialog.setContent("载入完成");
                    dialog.dismiss();
                    checkDatabase();
                });
            }

            @Override
            public void onFailure(String err_msg) {
                super.onFailure(err_msg);
                runOnUiThread(() -> {
                    // Marks the failure so the dialog's retry action, which otherwise does
                    // nothing, restarts the download.
                    loadFailed = true;
                    dialog.setContent("载入失败,点击重试");
                    dialog.setCloseVisible(true);
                });
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                runOnUiThread(() -> {
                    // The raw percentage drives both the text and the bar; for example, 40 shows
                    // as 40%.
                    dialog.setContent("载入进度" + progress + "%");
                    dialog.setProgress(progress);
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                runOnUiThread(() -> {
                    loadFailed = false;
                    showLoadDialog();
                });
            }
        });
        // The source URL and the target path end in the same keyword-based file name.
        db.download(ApiUrls.DB_URL + keyword + "_exam.db", file.getAbsolutePath());
    }

    /**
     * True only between a failed download and the next onStart; the retry listener checks it
     * before doing anything.
     */
    public boolean loadFailed = false;

    /**
     * Opens the progress dialog, building it on first use, and resets the title and the 0% text
     * each time a download starts.
     */
    public void showLoadDialog() {
        if (dialog == null) {
            dialog = new UpdateDialog(this);
            dialog.show();
        } else {
            dialog.show();
        }
        dialog.setTitle("正在载入数据");
        dialog.setContent("载入进度0%");
        // The retry listener is attached again on each call, and a press does nothing unless the
        // last download failed.
        dialog.setRetryOnclickListener(() -> {
            if (loadFailed) {
                dialog.setCloseVisible(false);
                // With no network, the close button is shown again and nothing is retried.
                boolean Network = NetworkUtils.isNetworkConnected(this);
                if (!Network) {
                    showToast("无网络连接");
                    dialog.setCloseVisible(true);
                } else {
                    // From Android 6.0 the storage permission is checked at runtime. If it is
                    // missing, it is requested with code 124 and the download does not start here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean havePermission = EasyPermissions.hasPermissions(this, permissions);
                        if (havePermission) {
                            loadDatabase(selectedSubject.getKeyword());
                        } else {
                            EasyPermissions.requestPermissions(this, getString(R.string.sqlPermission), permissionRequestCode, permissions);
                        }
                    } else {
                        loadDatabase(selectedSubject.getKeyword());
                    }
                }
            }
        });
    }

    @Override
    public void onSyncFailed() {
        // Restores the identity that was active before the switch, undoing the preference
        // checkDatabase wrote for the new one.
        PrefsUtils.putPreference(this, "appType", appType2);
        new MaterialDialog.Builder(SelectIdentityActivity.this).title("温馨提示")
                .content("同步数据失败,可能会丢失做题记录?")
                .negativeText("重试")
                .positiveText("继续")
                .onNegative((materialDialog, dialogAction) -> {
                    // Retry repeats the database check and the user data download.
                    checkDatabase();
                })
                .onPositive((materialDialog, dialogAction) -> {
                    // Continue commits the new identity without the synced data, then follows the
                    // same exit path as a successful login.
                    PrefsUtils.putPreference(this, "appType", selectedSubject.getKeyword());
                    PrefsUtils.putPreference(this, "subjectId", selectedSubject.getId());
                    LocalDataManager.getInstance().initDatabase();
                    AccountManager.getInstance().finishActivity(SelectIdentityActivity.class);
                    // The alias registered for the previous identity, appType2, is removed before
                    // the push alias is reset for this user.
                    MyApplication.getInstance2().removePushAlias(userId, appType2);
                    MyApplication.getInstance2().resetPushAlias(userId, true);
                    // The target screen is picked from appType after loadAppType. A value outside
                    // the five listed keywords opens nothing, but this screen still closes.
                    loadAppType();
                    if ("west".equals(appType)) {
                        openActivity(WestMainActivity.class);
                    } else if ("east".equals(appType)) {
                        openActivity(TcmMainActivity.class);
                    } else if ("nursing".equals(appType)) {
                        openActivity(NurseMainActivity.class);
                    } else if ("charterwest".equals(appType)) {
                        openActivity(CharterMainActivity.class);
                    } else if ("pharmacist".equals(appType)) {
                        openActivity(PharmacistMainActivity.class);
                    }
                    finish();
                }).show();
    }

    @Override
    public void showSyncErrorDialog() {
        // Shown when uploading the current identity's data fails: retry repeats uploadUserData,
        // and skip moves on to checkDatabase without it.
        new MaterialDialog.Builder(SelectIdentityActivity.this).title("温馨提示")
                .content("同步数据出问题了,该怎么办呀?")
                .negativeText("重试")
                .positiveText("跳过")
                .onNegative((materialDialog, dialogAction) -> {
                    presenter5.uploadUserData(userId);
                })
                .onPositive((materialDialog, dialogAction) -> {
                    checkDatabase();
                }).show();
    }

    /**
     * Writes synced answers, notes and favourites into the local database; when isOver is true,
     * all stored answers, notes and favourite flags are blanked first. For answers and notes, one
     * pass builds an id list and matching WHEN clauses. For example, {12:"A", 15:"B"} gives
     * "12,15" and "WHEN 12 THEN 'A' WHEN 15 THEN 'B' ", passed to updateUserData with the kind
     * string. Null or empty maps are skipped.
     */
    private void saveUserData(boolean isOver, Map<Long, String> questionAnswer, Map<Long, String> questionNote, String questionId) {
        if (isOver) resetUserAnswers();
        if (questionAnswer != null && questionAnswer.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer answerBuffer = new StringBuffer();
            for (Map.Entry<Long, String> entry : questionAnswer.entrySet()) {
                Long key = entry.getKey();
                String value = questionAnswer.get(key);
                stringBuffer.append(key + ",");
                // single quotes are doubled so the value stays inside its SQL literal
                answerBuffer.append("WHEN " + key + " THEN '" + String.valueOf(value).replace("'", "''") + "' ");
            }
            String substring = stringBuffer.toString();
            // Removes the comma the loop appended after the last id.
            if (substring.contains(",")) {
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            }
            LocalDataManager.getInstance().updateUserData(stringBuffer.toString(), answerBuffer.toString(), "answer");
        }
        if (questionNote != null && questionNote.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer noteBuffer = new StringBuffer();
            for (Map.Entry<Long, String> entry : questionNote.entrySet()) {
                Long key = entry.getKey();
                String value = questionNote.get(key);
                stringBuffer.append(key + ",");
                // single quotes are doubled so the value stays inside its SQL literal
                noteBuffer.append("WHEN " + key + " THEN '" + String.valueOf(value).replace("'", "''") + "' ");
            }
            String substring = stringBuffer.toString();
            if (substring.contains(",")) {
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            }
            LocalDataManager.getInstance().updateUserData(stringBuffer.toString(), noteBuffer.toString(), "note");
        }
        // Favourites arrive as one id string and are passed unchanged, with no WHEN clauses.
        if (!TextUtils.isEmpty(questionId)) {
            LocalDataManager.getInstance().updateUserData(questionId, null, "collect");
        }
    }

    //重置答案
    private void resetUserAnswers() {
        // Only rows that hold a value are updated; answers and notes are blanked and favourite
        // flags cleared across the question table.
        ExamDatabase dataManager = ExamDatabase.getInstance();
        dataManager.execSql("UPDATE question SET user_answer = '' where user_answer != ''");
        dataManager.execSql("update question set note='' where note != ''");
        dataManager.execSql("update question set is_favorite=0 where is_favorite!=0");
    }


    @Override
    public void onLoginSuccess(LoginRegisterEntity entity) {
        //数据同步完成.跳转到相应页面
        PrefsUtils.putPreference(this, "appType", selectedSubject.getKeyword());
        // The subject id is stored next to appType, then the local database is initialised before
        // any synced rows are written into it.
        PrefsUtils.putPreference(this, "subjectId", selectedSubject.getId());
        LocalDataManager.getInstance().initDatabase();
        Map<Long, String> questionAnswer = entity.getQuestionMap();
        Map<Long, String> questionNote = entity.getQuestionNoteMap();
        String questionId = StringUtils.valueOf(entity.getFavoriteQuestionIds());
        // The lock object is stored as JSON under "userLock" followed by getAppType(); a null
        // object or empty JSON leaves any earlier value in place.
        Object object = entity.getUserLockNew();
        if (object != null) {
            String struct = new Gson().toJson(object);
            if (!TextUtils.isEmpty(struct)) {
                PrefsUtils.putPreference(this, "userLock" + getAppType(), struct);
            }
        }
        // isOver is false here, so existing local answers are not blanked before the synced ones
        // are written.
        saveUserData(false, questionAnswer, questionNote, questionId);
        // Only the exact string "true" sends the user to the profile screen; any other value goes
        // straight to the main screen.
        Boolean isPerfect = TextUtils.equals("true", StringUtils.valueOf(entity.getIsPerfect()));
        if (isPerfect) {
            // The stored userId is blanked while the profile screen is open, and onActivityResult
            // writes it back when that screen returns RESULT_OK.
            PrefsUtils.putPreference(this, "userId", "");
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            openActivityForResult(PerfectInformationActivity.class, bundle, requestCode);
        } else {
            AccountManager.getInstance().finishActivity(SelectIdentityActivity.class);
            MyApplication.getInstance2().removePushAlias(userId, appType2);
            MyApplication.getInstance2().resetPushAlias(userId, true);
            loadAppType();
            if ("west".equals(appType)) {
                openActivity(WestMainActivity.class);
            } else if ("east".equals(appType)) {
                openActivity(TcmMainActivity.class);
            } else if ("nursing".equals(appType)) {
                openActivity(NurseMainActivity.class);
            } else if ("charterwest".equals(appType)) {
                openActivity(CharterMainActivity.class);
            } else if ("pharmacist".equals(appType)) {
                openActivity(PharmacistMainActivity.class);
            }
            finish();
        }
    }

    //申请权限操作
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for the storage permission asked for when a download is retried.
     */
    public int permissionRequestCode = 124;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog is shown only when the permission was denied permanently; a plain
        // denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.permission_warn))
                    .setRationale(getResources().getString(R.string.open_storage_permission))
                    .setPositiveButton(getResources().getString(R.string.go_open))
                    .build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other code, or a cancelled profile screen, leaves the stored userId blank and keeps
        // this screen open.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            PrefsUtils.putPreference(this, "userId", userId);
            AccountManager.getInstance().finishActivity(SelectIdentityActivity.class);
            MyApplication.getInstance2().removePushAlias(userId, appType2);
            MyApplication.getInstance2().resetPushAlias(userId, true);
            loadAppType();
            if ("west".equals(appType)) {
                openActivity(WestMainActivity.class);
            } else if ("east".equals(appType)) {
                openActivity(TcmMainActivity.class);
            } else if ("nursing".equals(appType)) {
                openActivity(NurseMainActivity.class);
            } else if ("charterwest".equals(appType)) {
                openActivity(CharterMainActivity.class);
            } else if ("pharmacist".equals(appType)) {
                openActivity(PharmacistMainActivity.class);
            }
            finish();
        }
    }
}
