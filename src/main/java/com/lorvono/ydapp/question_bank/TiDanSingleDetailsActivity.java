/*
 * Shows one TiDanEntity passed in the launching Intent: its HTML content in a WebView, its
 * favourite and comment state, and a bottom bar whose buttons depend on whether it is bought, how
 * long remains before the exam, and whether a paper record exists. Clicks go to TiDanPresenter,
 * which answers through onOrderResult, onFavoriteResult and openBeginPaper, and purchase and
 * comment screens answer through onActivityResult. When isPredict is 1, it also compares the local
 * SQL version with the server's and downloads and runs numbered SQL files one at a time on a
 * worker thread. DetailHandler brings each result back to the main thread to save the version and
 * fetch the next file, with version, maxVersion, baseUrl, sqlFilePath and downloadFailed as the
 * state shared along that chain.
 */
package com.lorvono.ydapp.question_bank;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.entitys.SqlEntity;
import com.lorvono.ydapp.entitys.SubjectTestEntity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.main.CommentListActivity;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.question_exam.BuyMemberActivity;
import com.lorvono.ydapp.question_exam.MockReportActivity;

import app.util.DateUtils;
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
import com.lorvono.ydapp.question.tidan.TiDanContract;
import com.lorvono.ydapp.question.tidan.TiDanPresenter;
import network.ApiClient;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述: 题单
 */

public class TiDanSingleDetailsActivity extends BaseActivity<TiDanPresenter> implements TiDanContract.TiDanView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.comment_layout)
    public LinearLayout commentLayout;
    @BindView(R.id.comment_number)
    public TextView commentNumber;
    @BindView(R.id.collect_layout)
    public LinearLayout collectLayout;
    @BindView(R.id.collect_image)
    public ImageView collectImage;
    @BindView(R.id.collect_text)
    public TextView collectText;

    @BindView(R.id.webView)
    public WebView webView;

    /**
     * Whole bottom bar; initData hides it when the screen is opened in info mode, so none of the
     * buy or exam buttons appear then.
     */
    @BindView(R.id.bottom_layout)
    public RelativeLayout bottomLayout;
    /**
     * Shown only for an unbought entity; refreshAfterPurchase hides it again once a purchase or
     * membership succeeds.
     */
    @BindView(R.id.buy_layout)
    public LinearLayout buyLayout;
    @BindView(R.id.buy_member_button)
    public Button buyMemberButton;
    @BindView(R.id.buy_button)
    public Button buyButton;
    @BindView(R.id.begin_test_button)
    public Button beginTestButton;
    /**
     * Made visible only for a bought entity with at least one second left; the timer's onFinish
     * hides it again.
     */
    @BindView(R.id.count_down_layout)
    public LinearLayout countDownLayout;
    @BindView(R.id.count_down_text)
    public TextView countDownText;
    @BindView(R.id.report_button)
    public Button reportButton;

    /**
     * Filled by getPresenter so the click handlers can call the presenter directly.
     */
    public TiDanPresenter presenter;
    /**
     * Replaced with a fresh Bundle before each navigation, so extras from one screen never leak
     * into the next.
     */
    public Bundle extras;

    //dialog
    public UpdateDialog loadingDialog;
    /**
     * The membership screen is also started with beginPaperRequestCode, so a successful membership
     * and a successful payment both end in refreshAfterPurchase.
     */
    public final int beginPaperRequestCode = 2, payRequestCode = 5, commentRequestCode = 8;

    public TiDanEntity entity;
    /**
     * In info mode the bottom bar is hidden and finishWithResult returns the favourite state to
     * the caller.
     */
    public boolean isInfo = false;// 是否是资讯

    /**
     * Gates the dialog's retry click: set by a failed download or a failed SQL run, and cleared
     * when a new download starts.
     */
    public boolean downloadFailed = false;//下载失败
    /**
     * Path of the SQL file being downloaded; the worker thread executes it and DetailHandler
     * deletes it after success.
     */
    public String sqlFilePath;//临时文件
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Matched in onPermissionsDenied to tell this storage request from any other permission
     * result.
     */
    public int storagePermissionRequestCode = 124;

    /*****************************************
     * -增量同步数据库-
     ****************************************/
    public int version;//本地数据库版本
    /**
     * Target version reported by the server; the download chain continues until version reaches
     * it.
     */
    public int maxVersion;//线上最新版本
    /**
     * Kept so the retry click and DetailHandler can request the next file without going back to
     * the server.
     */
    public String baseUrl;


    /**
     * Each call builds a new presenter, attaches this view, and stores it in the field used by the
     * click handlers.
     */
    @Override
    public TiDanPresenter getPresenter() {
        presenter = new TiDanPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tidan_single_details;
    }

    /**
     * Every clickable view routes to onClick on this activity, which switches on the view id.
     */
    @Override
    public void initListener() {
        leftLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        buyMemberButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        beginTestButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    /**
     * Buying calls createOrder, whose answer arrives in onOrderResult; collecting sends "del" or
     * "add" depending on the current isIsFavorite, and onFavoriteResult updates the UI from the
     * echoed status; starting the exam calls beginPaper, which continues in openBeginPaper.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout://返回
                finishWithResult();
                break;
            case R.id.buy_member_button://购买会员
                openActivityForResult(BuyMemberActivity.class, beginPaperRequestCode);
                break;
            case R.id.buy_button://购买
                presenter.createOrder(userId, entity.getId());
                break;
            case R.id.collect_layout://收藏
                if (entity.isIsFavorite()) {
                    presenter.updateFavorite(userId, entity.getId(), "del");
                } else {
                    presenter.updateFavorite(userId, entity.getId(), "add");
                }
                break;
            case R.id.comment_layout://评论
                extras = new Bundle();
                extras.putString("type", "questionForm");
                extras.putString("otherId", entity.getId());
                // CommentListActivity returns "commentCount", which onActivityResult shows on the
                // comment badge.
                openActivityForResult(CommentListActivity.class, extras, commentRequestCode);
                break;
            case R.id.begin_test_button://开始考试
                presenter.beginPaper(userId, entity.getPaperId(), entity.getId(), "");
                break;
            case R.id.report_button://查看报告
                extras = new Bundle();
                extras.putInt("examType", 30);
                extras.putString("paperRecordId", entity.getPaperRecordId());
                openActivity(MockReportActivity.class, extras);
                break;
        }
    }


    /**
     * Only info mode puts isFavorite and favoriteNum into the result so the caller can update its
     * entry; otherwise any result set earlier, such as RESULT_OK from refreshAfterPurchase, stays
     * as it is.
     */
    private void finishWithResult() {
        if (isInfo) {
            Intent intent = new Intent();
            intent.putExtra("isFavorite", entity.isIsFavorite());
            intent.putExtra("favoriteNum", entity.getFavoriteNum());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Falls through deliberately: both request codes lead to the same refresh.
                case beginPaperRequestCode://支付成功或者开会员成功
                case payRequestCode:
                    refreshAfterPurchase();
                    break;
                case commentRequestCode://评论
                    // Zero or a negative count clears the badge; for example 3 shows "3" and 0
                    // shows nothing.
                    int count = data.getIntExtra("commentCount", 0);
                    if (count > 0)
                        commentNumber.setText(count + "");
                    else
                        commentNumber.setText("");
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult too, so info mode returns the favourite state
        // whichever way the user leaves.
        finishWithResult();
    }

    @Override
    public void onDestroy() {
        // Clearing queued messages and nulling the field means a worker thread that finishes after
        // this reads a null handler and drops its result, so nothing touches the dead activity's
        // dialog.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (countDownTimer != null) {
            // Cancelling stops onTick and onFinish from writing to the entity and views after
            // destroy.
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * 购买成功或者开通会员刷新页面
     */
    private void refreshAfterPurchase() {

        // Set at once so the caller learns of the purchase even if the user leaves with back.
        setResult(RESULT_OK);
        // Marks the entity bought so the timer's onFinish later shows the start or report button.
        entity.setIsOk(true);

        buyLayout.setVisibility(View.GONE);

        // Limit time is in milliseconds; 1000 or more means the countdown still applies, so 999
        // counts as already started. For an unbought entity, initData already started the timer
        // when at least a second remained, and its ticks keep limitTime current.
        long leftTime = entity.getLimitTime();
        if (leftTime >= 1000) {
            countDownLayout.setVisibility(View.VISIBLE);
        } else {
            // No paper record means the exam has not been taken: the start button is styled active
            // or ended by isIsDo, otherwise only the report button appears.
            if (TextUtils.isEmpty(entity.getPaperRecordId())) {
                beginTestButton.setVisibility(View.VISIBLE);
                if (entity.isIsDo()) {
                    beginTestButton.setBackgroundResource(R.drawable.rectangle_main_radius10_bg);
                    beginTestButton.setText("开始考试");
                    beginTestButton.setTextColor(Color.WHITE);
                } else {
                    beginTestButton.setBackgroundResource(R.drawable.rectangle_c8_radius10_bg);
                    beginTestButton.setText("考试已结束");
                    beginTestButton.setTextColor(Color.BLACK);
                }

            } else {
                reportButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        // Both extras come from the launching Intent; entity must be present, because every later
        // step reads it without a null check.
        entity = (TiDanEntity) getIntent().getSerializableExtra("entity");
        isInfo = getIntent().getBooleanExtra("isInfo", false);
        title.setText(entity.getName());

        //webview
        String allText = "<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>"
                + entity.getContent();
        WebSettings webSettings = webView.getSettings();
        // Password saving and file access are turned off; pinch zoom stays on while the on-screen
        // zoom controls stay hidden.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);//是否开启文件读取

        webSettings.setSupportZoom(true);//是否支持缩放
        webSettings.setBuiltInZoomControls(true);//是否支持内置缩放器缩放
        webSettings.setDisplayZoomControls(false);// 是否显示缩放器，隐藏，只能靠手势

        // The content is prefixed with a CSS rule making every img 100% wide with automatic
        // height, so wide images fit the screen, and it is loaded with no base URL.
        webView.loadDataWithBaseURL(null, allText, "text/html", "utf-8", null);//utf-8

        // Only entities with isPredict 1 start the database sync; the key "sqlVersion" plus
        // appType is the same one DetailHandler writes after each applied file.
        if (entity.getIsPredict() == 1) {
            // 获取sp中存储的版本号
            version = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 201);
            checkSqlVersion(version, appType);
        }

        if (entity.isIsFavorite()) {
            collectImage.setImageResource(R.drawable.td_collect_s);
            collectText.setText("已收藏");
        }
        if (entity.getCommentNum() > 0) {
            commentNumber.setText(entity.getCommentNum() + "");
        }

        if (!isInfo) {
            long leftTime = entity.getLimitTime();
            // Bought entities show either the running countdown or, once it has passed, the start
            // or report button.
            if (entity.isIsOk()) {//已经购买
                if (leftTime >= 1000) {
                    countDownLayout.setVisibility(View.VISIBLE);
                    startCountDown(leftTime);
                } else {
                    if (TextUtils.isEmpty(entity.getPaperRecordId())) {
                        beginTestButton.setVisibility(View.VISIBLE);
                        if (entity.isIsDo()) {
                            beginTestButton.setBackgroundResource(R.drawable.rectangle_main_radius10_bg);
                            beginTestButton.setText("开始考试");
                            beginTestButton.setTextColor(Color.WHITE);
                        } else {
                            beginTestButton.setBackgroundResource(R.drawable.rectangle_c8_radius10_bg);
                            beginTestButton.setText("考试已结束");
                            beginTestButton.setTextColor(Color.BLACK);
                        }

                    } else {
                        reportButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {//未购买
                // Unbought entities always show the buy layout; the timer still runs to keep
                // limitTime current, but the countdown layout is not made visible here.
                buyLayout.setVisibility(View.VISIBLE);
                if (leftTime >= 1000) {
                    startCountDown(leftTime);
                }
                // An isMember value of 0 hides the membership option, leaving only the direct
                // purchase button.
                if (entity.getIsMember() == 0) {
                    buyMemberButton.setVisibility(View.GONE);
                }
            }
        } else {
            // Info mode has no purchase or exam actions, so the whole bar goes.
            bottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onOrderResult(OrderEntity order) {
        try {
            // Status "y" refreshes the page at once as if bought; "n" or "r" open
            // AffirmPayActivity with the order, whose OK result comes back under payRequestCode.
            // An empty or any other status changes nothing.
            String optionStatus = order.getOptionStatus();
            if (!TextUtils.isEmpty(optionStatus)) {
                if ("y".equals(optionStatus)) {
                    refreshAfterPurchase();
                } else if ("n".equals(optionStatus) || "r".equals(optionStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", order);
                    openActivityForResult(AffirmPayActivity.class, bundle, payRequestCode);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEntityLoaded(TiDanEntity entity) {

    }

    /**
     * Any status other than "add", null included, is handled as removal; for example favoriteNum 5
     * becomes 6 on "add" and 4 otherwise.
     */
    @Override
    public void onFavoriteResult(String status) {
        if (TextUtils.equals(status, "add")) {
            entity.setIsFavorite(true);
            collectImage.setImageResource(R.drawable.td_collect_s);
            collectText.setText("已收藏");
            entity.setFavoriteNum(entity.getFavoriteNum() + 1);
        } else {
            entity.setIsFavorite(false);
            collectImage.setImageResource(R.drawable.td_collect_n);
            collectText.setText("收藏");
            entity.setFavoriteNum(entity.getFavoriteNum() - 1);
        }

    }

    /**
     * The entity parameter hides the field, so the extras read the presenter's SubjectTestEntity.
     * The cast needs getPaperMiddleList to return an ArrayList of Parcelable at run time, or it
     * throws ClassCastException. This screen then finishes, so back from the exam skips it.
     */
    @Override
    public void openBeginPaper(String paperRecordId, String part, SubjectTestEntity entity) {
        extras = new Bundle();
        extras.putInt("examType", 30);
        extras.putString("formId", paperRecordId);
        extras.putString("formInfoId", part);
        extras.putSerializable("entity", entity.getPaper());
        extras.putParcelableArrayList("listEntity", (ArrayList<? extends Parcelable>) entity.getPaperMiddleList());
        openActivity(BeginPaperActivity.class, extras);
        finish();
    }

    /**
     * At most one timer exists: startCountDown cancels any earlier one before creating the next.
     */
    public CountDownTimer countDownTimer;

    public void startCountDown(long leftTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // It ticks every second and writes the remaining time back into the entity, which is where
        // refreshAfterPurchase reads it.
        countDownTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {//倒计时
                entity.setLimitTime(millisUntilFinished);
                if (countDownText != null) {
                    countDownText.setText("距考试开始还有: " + DateUtils.formatDuration(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {//倒计时结束
                // The null check guards against callbacks arriving when the bound views are gone;
                // the bought check is repeated because a purchase may have happened while counting
                // down.
                if (countDownLayout != null) {
                    countDownLayout.setVisibility(View.GONE);
                    if (entity.isIsOk()) {//再次判断是否已经购买了
                        if (TextUtils.isEmpty(entity.getPaperRecordId())) {
                            beginTestButton.setVisibility(View.VISIBLE);
                        } else {
                            reportButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /*****************************************
     * -增量同步数据库-
     ****************************************/


    /**
     * 检查sql版本号是否需要更新
     */
    public void checkSqlVersion(int dbVersion, String type) {
        // Only the common request parameters are sent; the reply carries one version per exam type
        // and a shared base URL.
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.addCommonParams(params);
        Subscription subscription = ApiClient.getApi().getSqlVersion(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<SqlEntity>() {
                    @Override
                    public void onSuccess(SqlEntity sqlData, String msg) {
                        String version = null;
                        String url = sqlData.getUrl();
                        // An empty URL or an unknown type leaves version null, so no download
                        // starts.
                        if (!TextUtils.isEmpty(url)) {
                            if ("west".equals(type)) {//西药
                                version = String.valueOf(sqlData.getWest());
                            } else if ("east".equals(type)) {//中药
                                version = String.valueOf(sqlData.getEast());
                            } else if ("nursing".equals(type)) {
                                version = String.valueOf(sqlData.getNursing());
                            } else if ("charterwest".equals(type)) {//西药中级
                                version = String.valueOf(sqlData.getCharterwest());
                            } else if ("pharmacist".equals(type)) {//药剂
                                version = String.valueOf(sqlData.getPharmacist());
                            }
                            if (!TextUtils.isEmpty(version)) {
                                int netVersion = Integer.parseInt(version);
                                LogUtils.log(netVersion + "..线上版本");
                                // A download starts only when the local version is behind; the
                                // handler is created here, on the main thread where results are
                                // observed, so its messages are handled on that thread.
                                if (dbVersion < netVersion) {
                                    if (handler == null)
                                        handler = new DetailHandler(TiDanSingleDetailsActivity.this);
                                    loadSqlDatabase(url, dbVersion, netVersion);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
        // setSubscription takes this request's Subscription.
        setSubscription(subscription);

    }


    /**
     * 加载sql 数据库
     */
    public void loadSqlDatabase(String baseUrl, int dbVersion, int maxVersion) {
        // Fields are saved before the guard so a retry or the handler can resume toward the same
        // target.
        this.baseUrl = baseUrl;
        this.maxVersion = maxVersion;
        if (dbVersion >= maxVersion) return;//已是最新版本无需更新

        // The downloader is built with ApiUrls.BASE_URL, while the file address below is built
        // from the baseUrl argument.
        DatabaseDownloader downloader = new DatabaseDownloader(ApiUrls.BASE_URL, new DownloadListener() {
            @Override
            public void onComplete() {
                super.onComplete();

                // The dialog is updated on the UI thread, while executing the SQL file runs on a
                // new thread, off the main thread.
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入完成,更新中...");
                    new Thread(() -> {
                        try {
                            // The target is the database file named appType plus "_exam.db" in the
                            // app's database directory, opened through SqlFileManager.
                            String dataKey = appType + "_exam.db";//本地数据库
                            File dbFile = getApplicationContext().getDatabasePath(dataKey);
                            boolean isSuccess = StringUtils.executeSqlFile(SqlFileManager.getInstance().openDatabase(dbFile, dataKey), sqlFilePath);
                            Message message = new Message();
                            // Success sends what 1 with arg1 as the version just applied; a false
                            // result or any exception sends what 2.
                            if (isSuccess) {
                                message.what = 1;
                                message.arg1 = dbVersion + 1;
                            } else {
                                message.what = 2;
                            }
                            // Copying the field to a local means an onDestroy that nulls it
                            // between the check and the send cannot cause a NullPointerException.
                            DetailHandler h = handler;
                            if (h != null) h.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("错误了吗" + e.getMessage());
                            Message message = new Message();
                            message.what = 2;
                            DetailHandler h = handler;
                            if (h != null) h.sendMessage(message);

                        }
                    }).start();

                });
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
                runOnUiThread(() -> {
                    // Setting the flag lets the retry click through; the close button lets the
                    // user give up.
                    downloadFailed = true;
                    loadingDialog.setContent("载入失败,点击重试");
                    loadingDialog.setCloseVisible(true);
                });
            }

            @Override
            public void onProgress(int percentage) {
                super.onProgress(percentage);
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入进度" + percentage + "%");
                    loadingDialog.setProgress(percentage);
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                runOnUiThread(() -> {
                    // Cleared so retry clicks are ignored while this file downloads.
                    downloadFailed = false;
                    showDownloadDialog();
                });
            }
        });

        // Exactly one step is fetched: with appType "west" and dbVersion 5, the URL is baseUrl
        // plus "west_6.sql" and the local path comes from getSqlPath("6.sql").
        String url = baseUrl + appType + "_" + (dbVersion + 1) + ".sql";
        LogUtils.log(url);
        sqlFilePath = getSqlPath(dbVersion + 1 + ".sql");
        downloader.download(url, sqlFilePath);
    }

    /**
     * The dialog is created once and shown again at each file's start. A retry is ignored unless
     * downloadFailed is set, needs a network connection and, on Android M and later, the storage
     * permission; it resumes from the current version, so files already applied are not fetched
     * again.
     */
    public void showDownloadDialog() {
        if (loadingDialog == null) {
            loadingDialog = new UpdateDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setTitle("正在载入数据");
        loadingDialog.setContent("载入进度0%");
        loadingDialog.setRetryOnclickListener(() -> {
            if (!downloadFailed) return;//正在下载数据库中
            loadingDialog.setCloseVisible(false);
            if (!NetworkUtils.isNetworkConnected(this)) {
                showToast("无网络连接");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                    // version holds the last applied step, updated by DetailHandler, so a retry
                    // after applying 6 of 7 fetches only 7.
                    if (version < maxVersion)
                        loadSqlDatabase(baseUrl, version, maxVersion);
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.sqlPermission), storagePermissionRequestCode, storagePermissions);
                }
            } else {
                if (version < maxVersion)
                    loadSqlDatabase(baseUrl, version, maxVersion);
            }
        });
    }

    /************************
     * 使用Handler 更新消息
     *******************************************/
    public DetailHandler handler;

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive;
     * with version 5 and maxVersion 7, applying 6 sends arg1 6, which is saved and triggers 7,
     * then arg1 7 dismisses the dialog.
     */
    public static class DetailHandler extends Handler {
        public final WeakReference<TiDanSingleDetailsActivity> activityRef;

        public DetailHandler(TiDanSingleDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TiDanSingleDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Stored before the temporary file is deleted, so a restart begins after
                        // the step just applied.
                        activity.version = msg.arg1;
                        PrefsUtils.putPreference(activity, "sqlVersion" + activity.appType, activity.version);
                        //存储成功,删除临时下载文件
                        File saveFile = new File(activity.sqlFilePath);
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        // Each success starts the next numbered file until the target is reached,
                        // so updates are applied in strict order.
                        if (activity.version < activity.maxVersion) {
                            //继续加载
                            activity.loadSqlDatabase(activity.baseUrl, activity.version, activity.maxVersion);
                        } else {
                            activity.loadingDialog.dismiss();
                        }
                        break;
                    case 2:
                        //创建或者更新数据库失败
                        activity.downloadFailed = true;
                        activity.loadingDialog.setContent("载入失败,点击重试");
                        activity.loadingDialog.setCloseVisible(true);

                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**********************************
     * 存储卡权限许可
     ***********************************************/

    @Override//授予了权限
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override//拒绝了权限
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Only a permanent denial of the storage request opens the settings dialog; otherwise
        // nothing happens and the user can tap retry to be asked again.
        if (requestCode == storagePermissionRequestCode && EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle(getResources().getString(R.string.permission_warn))
                    .setRationale(getResources().getString(R.string.open_storage_permission))
                    .setPositiveButton(getResources().getString(R.string.go_open))
                    .build().show();//设置
        }
    }
}
