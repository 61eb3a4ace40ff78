/*
 * Hosts the app's five-tab bottom navigation. It also keeps the local exam database current by
 * downloading and running SQL patch files one version at a time. initData builds the tabs and
 * hands the stored version, user, message, poster and lock requests to the presenter, which
 * answers through the MainContract.View methods. downloadSql fetches version current+1, a worker
 * thread runs it against the database, and MainHandler stores the new version on the main thread
 * and chains the next download until maxSqlVersion is reached. Push-notification and web-link
 * intents are routed to detail screens, and EventBus events drive the "me" tab's red dot and the
 * course tab.
 */
package com.lorvono.ydapp.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.course.CourseDetailsActivity;
import com.lorvono.ydapp.course.fragments.CourseFragment;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.my.fragments.MyFragment;
import com.lorvono.ydapp.question_bank.QuestionBankNewFragment;
import com.lorvono.ydapp.question_bank.TiDanBuyDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanSingleDetailsActivity;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.school.fragments.ForumFragment;
import com.lorvono.ydapp.shop.fragments.ShopFragment;
import androidx.fragment.app.FragmentTabHost;

import app.util.ActivityUtils;
import util.LogUtils;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import util.StringUtils;
import app.shared.core.db.SqlFileManager;
import dialogs.UpdateDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.shared.core.net.DatabaseDownloader;
import app.shared.core.net.DownloadListener;
import common.app.core.mvp.main.MainPresenter;
import common.app.core.mvp.main.MainContract;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WestMainActivity extends BaseActivity<MainPresenter> implements TabHost.OnTabChangeListener, MainContract.View, EasyPermissions.PermissionCallbacks {
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;
    @BindView(R.id.prompt_layout)
    RelativeLayout promptLayout;
    @BindView(R.id.draweeView)
    SimpleDraweeView draweeView;
    @BindView(R.id.close_image)
    ImageView closeImage;
    /**
     * Read by onBackPressed. Starting at 0 makes the first press always show the hint, since any
     * current time minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;
    // Tab 下标
    private final int TAB_QUESTION = 0; //题库
    private final int TAB_COURSE = 1; //课程
    private final int TAB_SCHOOL = 2; // 学校
    private final int TAB_SHOP = 3; // 商城
    private final int TAB_ME = 4; // 我的

    /**
     * Loaded in initData and null before it. Titles, tabIcons and tabFragments are parallel arrays
     * indexed by the TAB_* constants, and initData loops over the title count, so the title array
     * may hold at most five entries.
     */
    private String[] tabTitles;
    private int[] tabIcons = new int[]{ //底部icon
            R.drawable.navigation_question_button,
            R.drawable.navigation_course_button,
            R.drawable.navigation_school_button,
            R.drawable.navigation_shop_button,
            R.drawable.navigation_me_button,
    };
    /**
     * FragmentTabHost creates these classes itself when their tab is first shown. Fragments that
     * the activity must reach register back through the setters below.
     */
    private Class[] tabFragments = new Class[]{
            QuestionBankNewFragment.class,
            CourseFragment.class,
            ForumFragment.class,
            ShopFragment.class,
            MyFragment.class,
    };

    /**
     * Set by showPoster even when the overlay stays hidden. onClick reads its jump type and URL
     * and checks it for null first, since it stays null until the presenter delivers a poster.
     */
    private PosterEntity posterEntity;


    /**
     * The highest SQL patch version applied so far, persisted under "sqlVersion" + appType. Both
     * initData and onRestart fall back to 201 when nothing is stored.
     */
    private int sqlVersion;
    /**
     * Target version handed to downloadSql. The download chain stops once sqlVersion reaches it.
     */
    private int maxSqlVersion;
    /**
     * Created lazily by showLoadingDialog on the first download start and reused for every later
     * version and retry.
     */
    private UpdateDialog loadingDialog;
    /**
     * Assigned only in getPresenter, so getPresenter must have run before initData, onRestart or
     * openUrl use it.
     */
    private MainPresenter presenter;
    /**
     * Base URL of the patch files. The full name is sqlUrl + appType + "_" + version + ".sql".
     */
    private String sqlUrl;
    /**
     * Local path of the patch currently in flight. It is replaced for each version and the file is
     * deleted after a successful apply.
     */
    private String sqlFilePath;
    /**
     * Set only after a failed download or apply, and cleared again by onStart. The retry button
     * does nothing while it is false.
     */
    private boolean retryPending = false;
    /**
     * True from the start of a download until the chain finishes or fails. onRestart skips the
     * version check while it is set, so a second chain cannot start over a running one.
     */
    private boolean sqlDownloading = false;

    private String[] writePermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
    };
    private String[] calendarPermissions = new String[]{
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR",
    };

    /**
     * Only the storage code is handled in onPermissionsDenied. Calendar denials get no settings
     * dialog.
     */
    private int storagePermRequestCode = 124;
    private int calendarPermRequestCode = 125;


    /**
     * Builds the indicator for one tab from item_buttom_layout, e.g. position 1 gives the course
     * icon and the second title. The same layout holds the dotView that the red-dot methods
     * toggle.
     */
    private View createTabView(int position) {
        View view = View.inflate(this, R.layout.item_buttom_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        imageView.setImageResource(tabIcons[position]);
        textView.setText(tabTitles[position]);
        return view;
    }

    /**
     * Reads a JSON "pushMessage" extra shaped like {"extra":{"type":...}}. For example,
     * {"extra":{"type":"msg","msgType":"letter","otherUserId":"42"}} opens PrivateLetterActivity
     * with otherUserId "42". Any missing key makes getString throw, and the catch then ends the
     * method with no navigation.
     */
    private void handlePushMessage() {
        String pushMessage = getIntent().getStringExtra("pushMessage");
        if (TextUtils.isEmpty(pushMessage)) return;

        try {
            JSONObject object = new JSONObject(pushMessage);
            JSONObject jsonObject = object.getJSONObject("extra");

            String type = jsonObject.getString("type");
            Bundle bundle = new Bundle();

            // Types other than msg, info and meiQiaMsg, and unmatched subtypes, open nothing.
            switch (type) {
                case "msg":  //消息推送
                    String msgType = jsonObject.getString("msgType");
                    if ("sys".equals(msgType)) {
                        // getString throws when the key is absent, so a "sys" push must carry
                        // moreUrl even if it is empty. Empty opens the system message list with
                        // type 1; otherwise the URL opens in the web view.
                        String moreUrl = jsonObject.getString("moreUrl");
                        if (TextUtils.isEmpty(moreUrl)) {
                            bundle.putInt("type", 1);
                            openActivity(ClerkSystemMessageActivity.class, bundle);
                        } else {
                            bundle.putString("type", "moreUrl");
                            bundle.putString("moreUrl", moreUrl);
                            openActivity(WebViewActivity.class, bundle);
                        }
                    } else if ("user".equals(msgType)) {
                        // Same list screen as a system message with an empty moreUrl, but with
                        // type 0.
                        bundle.putInt("type", 0);
                        openActivity(ClerkSystemMessageActivity.class, bundle);
                    } else if ("letter".equals(msgType)) {
                        String otherUserId = jsonObject.getString("otherUserId");
                        bundle.putString("otherUserId", otherUserId);
                        openActivity(PrivateLetterActivity.class, bundle);
                    } else if ("article".equals(msgType)) {
                        String otherId = jsonObject.getString("otherId");
                        bundle.putString("otherId", otherId);
                        openActivity(InformationDetailsActivity.class, bundle);
                    } else if ("live".equals(msgType)) {
                        // 直播消息推送
                        tabhost.setCurrentTab(TAB_COURSE);
                    }
                    break;

                case "info": // 信息推送
                    String infoType = jsonObject.getString("infoType");
                    // A second bundle, so the info branches never carry keys set by the msg
                    // branch.
                    Bundle bundle2 = new Bundle();
                    if ("section".equals(infoType)) {
                        // 跳转到课程详情
                        String infoId = jsonObject.getString("infoId");
                        bundle2.putString("courseId", infoId);
                        openActivity(CourseDetailsActivity.class, bundle2);
                    } else if ("question".equals(infoType)) {
                        // 试题
                        String infoId = jsonObject.getString("infoId");
                        bundle2.putInt("examType", 17);
                        bundle2.putString("pointName", "查看解析");
                        bundle2.putString("userQuestionIds", infoId);
                        openActivity(LookParserQuestionActivity.class, bundle2);
                    } else if ("forum".equals(infoType)) {
                        // 论坛帖子
                        String infoId = jsonObject.getString("infoId");
                        bundle2.putString("topicId", infoId);
                        openActivity(ForumDetailsActivity.class, bundle2);
                    } else if ("article".equals(infoType)) {
                        // Unlike the other info subtypes, an article reads its id from "otherId",
                        // so such a payload must carry that key.
                        String infoId = jsonObject.getString("otherId");
                        bundle2.putString("otherId", infoId);
                        openActivity(InformationDetailsActivity.class, bundle2);
                    }
                    break;

                case "meiQiaMsg":
                    openCustomerService();  //启动美洽聊天界面
                    break;

            }

        } catch (Exception e) {
        }

    }

    /**
     * Shows the dot on the "me" tab (child 4, TAB_ME) when any of the three flags stored by
     * updateMessageRedSpot is true. For example, only privateLetter true still shows the dot. It
     * makes no network call and uses only local state.
     */
    private void updateMessageDot() {
        //判断本地sp存储的各个消息角标 是否全部为空，如果为true表示有消息，false表示无消息
        boolean sysFlag = (boolean) PrefsUtils.getPreference(WestMainActivity.this, "sysMessage", false);
        boolean userFlag = (boolean) PrefsUtils.getPreference(WestMainActivity.this, "userMessage", false);
        boolean letterFlag = (boolean) PrefsUtils.getPreference(WestMainActivity.this, "privateLetter", false);
        if (!sysFlag && !userFlag && !letterFlag) {
            tabhost.getTabWidget().getChildAt(4).findViewById(R.id.dotView).setVisibility(View.GONE);
        } else {
            tabhost.getTabWidget().getChildAt(4).findViewById(R.id.dotView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a launch from a web link carrying isHtml, host and otherId. A logged-out user is
     * sent to LoginActivity with the same three extras so the target can be opened after login.
     * Host values other than article or forum open nothing.
     */
    private void handleHtmlIntent() {
        boolean isHtml = getIntent().getBooleanExtra("isHtml", false);
        if (isHtml) {
            String host = getIntent().getStringExtra("host");
            String otherId = getIntent().getStringExtra("otherId");
            if (TextUtils.isEmpty(userId)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHtml", true);
                bundle.putString("host", host);
                bundle.putString("otherId", otherId);

                openActivity(LoginActivity.class, bundle);
            } else {
                if (TextUtils.equals(host, "article")) {
                    // 公告详情
                    Bundle bundle = new Bundle();
                    bundle.putString("otherId", otherId);
                    openActivity(InformationDetailsActivity.class, bundle);
                } else if (TextUtils.equals(host, "forum")) {
                    // 帖子详情
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", otherId);
                    openActivity(ForumDetailsActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Each call builds a new presenter, attaches this view, and replaces the presenter field that
     * the rest of the activity calls through.
     */
    @Override
    public MainPresenter getPresenter() {
        presenter = new MainPresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * Poster jump type 2 lands here, passing the current userId with the URL to the presenter.
     */
    public void openUrl(String url) {
        presenter.requestJumpUrl(userId, url);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Fragments register themselves through these setters. Until they do, the fields are null and
     * every caller checks for null first.
     */
    public void setQuestionBankFragment(QuestionBankNewFragment questionBankFragment) {
        this.questionBankFragment = questionBankFragment;
    }


    private QuestionBankNewFragment questionBankFragment;
    private CourseFragment courseFragment;
    private ForumFragment forumFragment;
    private ShopFragment shopFragment;

    public void setCourseFragment(CourseFragment courseFragment) {
        this.courseFragment = courseFragment;
    }

    public void setForumFragment(ForumFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    public void setShopFragment(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    /**
     * Shows the dialog and resets its text to 0% on every download start. It then installs a retry
     * listener, which acts only when retryPending is set: it hides the close button, requires
     * network, and on Android 6.0+ requires the write permission before downloading.
     * onPermissionsGranted does nothing, so after a grant the download starts only on the next
     * retry tap.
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
            if (retryPending) {
                loadingDialog.setCloseVisible(false);
                if (NetworkUtils.isNetworkConnected(WestMainActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (EasyPermissions.hasPermissions(WestMainActivity.this, writePermissions)) {
                            if (sqlVersion < maxSqlVersion) {
                                downloadSql(sqlUrl, sqlVersion, maxSqlVersion);
                            }
                        } else {
                            EasyPermissions.requestPermissions(WestMainActivity.this, getString(R.string.sqlPermission), storagePermRequestCode, writePermissions);
                        }
                    } else { // Android 版本比较低，不需要动态权限
                        if (sqlVersion < maxSqlVersion) {
                            downloadSql(sqlUrl, sqlVersion, maxSqlVersion);
                        }
                    }

                } else {
                    showToast("无网络连接");
                }
            }

        });
    }

    /**
     * 切换到商城Tab并选中指定页
     *
     * @param position 商城内的页码
     */
    public void switchTab(int position) {
        // Switching tabs may be what creates ShopFragment and registers it via setShopFragment, so
        // the page selection waits 100 ms. If the fragment is still null then, the selection is
        // dropped.
        if (tabhost.getCurrentTab() != TAB_SHOP) {
            tabhost.setCurrentTab(TAB_SHOP);
        }
        new Handler().postDelayed(() -> {
            if (shopFragment != null) shopFragment.selectTab(position);
        }, 100);
    }

    @Override
    public void initView() {
        // All three poster views share this activity as listener. onClick tells them apart by view
        // id.
        tabhost.setOnTabChangedListener(this);
        promptLayout.setOnClickListener(this);
        draweeView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy. The @Subscribe methods below run on the main
        // thread.
        EventBus.getDefault().register(this);
        tabTitles = getResources().getStringArray(R.array.mainTcmTabFlag); // its tabs are the Tcm screen's five
        // setup must precede addTab, and fragments go into R.id.container.
        tabhost.setup(this, getSupportFragmentManager(), R.id.container);

        tabhost.getTabWidget().setDividerDrawable(null); //去掉底部tabhost中间的分隔线

        //添加Tab
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab's tag is its title string.
            TabHost.TabSpec tab = tabhost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabhost.addTab(tab, tabFragments[i], null);
        }

        // Only the local version goes to the presenter. downloadSql is the view callback through
        // which a newer target and its URL arrive.
        sqlVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 201);
        LogUtils.log(sqlVersion + "...本地版本..");
        presenter.checkSqlVersion(sqlVersion, appType);
        // User data and message counts need a logged-in user, so they are skipped when userId is
        // empty.
        if (!TextUtils.isEmpty(userId)) {
            presenter.loadUserData(userId);
            presenter.refreshMessageCount(userId, appType);
        }

        presenter.loadPoster(appType);
        presenter.loadUserLock(appType);
        // Intent routing runs after the tabs exist, because a live push calls setCurrentTab.
        handlePushMessage(); // 点击推送消息
        handleHtmlIntent();

        // android 6.0 以后动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requested directly through ActivityCompat. The result still reaches EasyPermissions
            // through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(WestMainActivity.this, calendarPermissions, calendarPermRequestCode);
        }
    }

    /**
     * FragmentTabHost already swaps the fragments, so nothing extra happens on a tab change.
     */
    @Override
    public void onTabChanged(String tabId) {

    }

    /**
     * Static with a WeakReference, so a queued message does not hold a finished activity. If the
     * activity has been collected, the message is ignored. what 1 means a patch applied with arg1
     * as its version; what 2 means failure.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<WestMainActivity> activityRef;

        public MainHandler(WestMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WestMainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Persisting before the next download lets a later start resume after the
                        // last applied patch. For example, local 203 and max 205: apply 204, store
                        // 204, download 205; after 205 is stored it equals max, so the dialog
                        // closes.
                        activity.sqlVersion = msg.arg1;
                        PrefsUtils.putPreference(activity, "sqlVersion" + activity.appType, activity.sqlVersion);

                        // The patch file is only temporary and is removed once applied.
                        File sqlFile = new File(activity.sqlFilePath);
                        if (sqlFile.exists()) {
                            sqlFile.delete();
                        }
                        //若线上版本大于本地安装版本,继续下载下一个版本
                        if (activity.sqlVersion < activity.maxSqlVersion) {
                            activity.downloadSql(activity.sqlUrl, activity.sqlVersion, activity.maxSqlVersion);
                        } else {
                            activity.sqlDownloading = false;
                            activity.loadingDialog.dismiss();  // 关闭LoadingDialog
                            if (activity.questionBankFragment != null) activity.questionBankFragment.resetZhenTi();  // 题库真题重置
                        }
                        break;

                    // Mirrors the download-failure path in onFail, so the dialog's retry button
                    // can restart from the stored version.
                    case 2:
                        activity.sqlDownloading = false;
                        activity.retryPending = true;
                        activity.loadingDialog.setContent("载入失败,点击重试");
                        activity.loadingDialog.setCloseVisible(true);
                        break;

                }

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper.
     */
    private MainHandler mainHandler = new MainHandler(this);

    /**
     * Reads the field once into a local. After onDestroy sets it to null, results from a worker
     * that finishes late are dropped.
     */
    private void sendToMainHandler(Message message) {
        MainHandler handler = mainHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void downloadSql(String sqlUrl, final int currentVersion, final int maxVersion) {
        this.sqlUrl = sqlUrl;
        maxSqlVersion = maxVersion;
        if (currentVersion >= maxVersion) return;
        String version = String.valueOf(currentVersion + 1);
        DatabaseDownloader downloader = new DatabaseDownloader(ApiUrls.FILE_HOST, new DownloadListener() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Listener callbacks may arrive off the main thread, so every dialog and state
                // change is posted to it.
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入完成,更新中...");
                    // Running the SQL file blocks, so it runs on a new thread and reports back
                    // through MainHandler instead of touching the UI.
                    new Thread(() -> {
                        try {
                            // One database per appType, named appType + "_exam.db" in the app's
                            // database directory.
                            String databaseName = appType + "_exam.db";
                            File databaseFile = getApplicationContext().getDatabasePath(databaseName);
                            boolean flag = StringUtils.executeSqlFile(SqlFileManager.getInstance().openDatabase(databaseFile, databaseName), sqlFilePath);
                            Message message = new Message();
                            // A false result is treated the same as an exception: what 2, with no
                            // version stored.
                            if (flag) {
                                message.what = 1;
                                message.arg1 = currentVersion + 1;
                                sendToMainHandler(message);
                            } else {
                                message.what = 2;
                                sendToMainHandler(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("错误了吗" + e.getMessage());
                            Message message = new Message();
                            message.what = 2;
                            sendToMainHandler(message);
                        }
                    }).start();
                });
            }

            @Override
            public void onFail(String fail) {
                super.onFail(fail);
                // Leaves sqlVersion unchanged, so a retry downloads the same version again.
                runOnUiThread(() -> {
                    sqlDownloading = false;
                    retryPending = true;
                    loadingDialog.setContent("载入失败,点击重试");
                    loadingDialog.setCloseVisible(true);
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
            public void onStart() {
                super.onStart();
                runOnUiThread(() -> {
                    retryPending = false;
                    showLoadingDialog();
                });
            }
        });
        String url = sqlUrl + appType + "_" + version + ".sql";
        LogUtils.log(url);
        // Set before download is called, so an onRestart that happens while the file is still
        // being fetched already sees the chain as running.
        sqlDownloading = true;
        sqlFilePath = getSqlPath(version + ".sql");
        downloader.download(sqlUrl + appType + "_" + version + ".sql", sqlFilePath);
    }

    @Override
    public void showPoster(PosterEntity entity) {
        posterEntity = entity;
        String is_show = entity.getIs_show();
        if (!TextUtils.isEmpty(is_show)) {
            if (TextUtils.equals(is_show, "true")) {
                String url = entity.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    promptLayout.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(ApiUrls.IMAGE_HOST + url);
                    draweeView.setImageURI(uri);
                }
            }
        }
    }

    @Override
    public void updateMessageRedSpot(MessageEntity entity) {
        String sysNum = StringUtils.valueOf(entity.getSysNum());
        String userNum = StringUtils.valueOf(entity.getUserNum());
        String letterNum = StringUtils.valueOf(entity.getLetterNum());
        if (Integer.parseInt(sysNum) <= 0 && Integer.parseInt(userNum) <= 0 && Integer.parseInt(letterNum) <= 0) {
            tabhost.getTabWidget().getChildAt(4).findViewById(R.id.dotView).setVisibility(View.GONE);
        } else {
            tabhost.getTabWidget().getChildAt(4).findViewById(R.id.dotView).setVisibility(View.VISIBLE);
            if (Integer.parseInt(sysNum) > 0)
                PrefsUtils.putPreference(WestMainActivity.this, "sysMessage", true);
            if (Integer.parseInt(userNum) > 0)
                PrefsUtils.putPreference(WestMainActivity.this, "userMessage", true);
            if (Integer.parseInt(letterNum) > 0)
                PrefsUtils.putPreference(WestMainActivity.this, "privateLetter", true);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    /**
     * Shows the settings dialog only for the storage request, and only when EasyPermissions
     * reports a permanent denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == storagePermRequestCode && EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle(getResources().getString(R.string.permission_warn)).setRationale(getResources().getString(R.string.open_storage_permission)).setPositiveButton(getResources().getString(R.string.go_open)).build().show();
        }
    }


    @Override
    public void saveUserLock(String userLock) {
        PrefsUtils.putPreference(WestMainActivity.this, "userLock" + appType, userLock);
    }

    @Override
    public void handleTiDan(TiDanEntity entity) {
        boolean isOk = entity.isIsOk();
        String paperRecordId = entity.getPaperRecordId();

        TiDanEntity tiDanEntity = entity.getQuestionForm();
        tiDanEntity.setIsOk(isOk);
        if (!TextUtils.isEmpty(paperRecordId)) {
            tiDanEntity.setPaperRecordId(paperRecordId);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", tiDanEntity);

        if (isOk) {
            switch (tiDanEntity.getType()) {
                case 0:
                    openActivity(TiDanSingleDetailsActivity.class, bundle);
                    break;
                case 1:
                    openActivity(TiDanDetailsActivity.class, bundle);
                    break;
            }
        } else {
            switch (tiDanEntity.getType()) {
                case 0:
                    openActivity(TiDanSingleDetailsActivity.class, bundle);
                    break;
                case 1:
                    openActivity(TiDanBuyDetailsActivity.class, bundle);
                    break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 2000) {
            showToast("再按一次退出程序");
            lastBackPressTime = currentTime;
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_image:
                promptLayout.setVisibility(View.GONE);
                break;

            case R.id.draweeView:
                if (posterEntity != null) {
                    String jumpType = posterEntity.getJump_type();
                    if (!TextUtils.isEmpty(jumpType)) {
                        int type = Integer.parseInt(jumpType);
                        switch (type) {
                            case 1: // 跳转到网页
                                String jumpUrl1 = posterEntity.getJump_url();
                                if (!TextUtils.isEmpty(jumpUrl1)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "poster");
                                    bundle.putString("url", jumpUrl1);
                                    openActivity(WebViewActivity.class, bundle);
                                }
                                break;

                            case 2: // 跳转到接口
                                if (TextUtils.isEmpty(userId)) {
                                    openActivity(LoginActivity.class);
                                } else {
                                    String jumpUrl2 = posterEntity.getJump_url();
                                    if (!TextUtils.isEmpty(jumpUrl2)) {
                                        openUrl(jumpUrl2);
                                    }
                                }
                                break;

                            case 3:
                                switchTab(3);
                                break;

                            case 4:
                                switchTab(1);
                                break;

                            case 5:
                                switchTab(2);
                                break;
                        }
                        promptLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // 同步当前登录用户并刷新消息红点
        String userde2 = (String) PrefsUtils.getPreference(WestMainActivity.this, "userId", "");
        if (!TextUtils.equals(userId, userde2)) userId = userde2;
        if (TextUtils.isEmpty(userId)) {
            tabhost.getTabWidget().getChildAt(4).findViewById(R.id.dotView).setVisibility(View.GONE);
        } else {
            updateMessageDot();
            presenter.loadUserData(userId);
        }


        sqlVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 201);
        if (!sqlDownloading) {
            presenter.checkSqlVersion(sqlVersion, appType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.NewsEntity entity) {
        if (entity != null) {
            if (entity.isNews()) {
                String userId = (String) PrefsUtils.getPreference(this, "userId", "");
                presenter.refreshMessageCount(userId, appType);
            } else {
                // 小红点
                this.tabhost.getTabWidget().getChildAt(4).findViewById(R.id.dotView).setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PushLiveEntity entity) {
        if (entity != null) {
            if (ActivityUtils.isTopActivity(WestMainActivity.class, this)) {
                tabhost.setCurrentTab(TAB_COURSE);
                if (courseFragment != null) {
                    courseFragment.selectFirstTab();
                }
            } else {
                MyApplication.getInstance2().showBackToLiveListDialog();
            }
        }
    }


}
