/*
 * Runs the app's main screen: five tab fragments in a FragmentTabHost, with title-bar controls
 * that change for each tab, plus routing of push-notification and web-link intents to detail
 * screens at startup. It also keeps the local question database current in steps. downloadSql
 * fetches one SQL file for the next version, and a worker thread applies it to the database.
 * MainHandler then records the new version on the main thread and either starts the next step or
 * closes the loading dialog. The downloader callbacks, the handler and the dialog's retry button
 * all share the download state fields (sqlVersion, targetVersion, pendingDbName, sqlFilePath,
 * sqlDownloading, loadFailed). Every presenter call goes through presenter36, which getPresenter
 * sets, so it must exist before initData runs.
 */
package com.lorvono.ydapp.tcm_practitioner;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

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
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.my.fragments.MyFragment;
import com.lorvono.ydapp.question_bank.QuestionBankNewFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiFragment;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.school.fragments.ForumFragment;
import com.lorvono.ydapp.shop.fragments.ShopFragment;
import com.lorvono.ydapp.study.StudyClockInActivity;
import com.lorvono.ydapp.study.fragments.StudyFragment;
import androidx.fragment.app.FragmentTabHost;

import app.util.ActivityUtils;
import util.LogUtils;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import util.StringUtils;
import app.shared.core.db.SqlFileManager;
import dialogs.UpdateDialog;
import common.app.core.dialog.SubjectSelectDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.shared.core.net.DatabaseDownloader;
import app.shared.core.net.DownloadListener;
import com.lorvono.module_base.entity.StudyEntity;
import common.app.core.mvp.main.MainContract;
import common.app.core.mvp.main.MainPresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/****************************
 * 类用途： 主页
 ****************************/
public class CharterMainActivity extends BaseActivity<MainPresenter> implements TabHost.OnTabChangeListener, MainContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * initData sets this host up with R.id.container as the fragment container and adds one tab
     * per entry of tabTags.
     */
    @BindView(android.R.id.tabhost)
    public FragmentTabHost tabhost;
    /**
     * Several paths change this icon's visibility: setLeftImageEnabled, ensureQuestionBankReady,
     * the zhenti and tiku clicks, and onTabChanged.
     */
    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.left_text)
    public TextView leftText;
    /**
     * Shows the poster image loaded in showPoster; tapping it opens posterJumpUrl when that is
     * non-empty.
     */
    @BindView(R.id.draweeView)
    public SimpleDraweeView draweeView;
    @BindView(R.id.close_image)
    public ImageView closeImage;
    /**
     * onTabChanged shows this header only while the first tab is selected.
     */
    @BindView(R.id.question_title_layout)
    public LinearLayout questionTitleLayout;
    @BindView(R.id.question_title_view)
    public View questionTitleView;
    /**
     * onTabChanged shows this header only on the fourth tab.
     */
    @BindView(R.id.candidate_layout)
    public LinearLayout candidateLayout;
    @BindView(R.id.candidate_view)
    public View candidateView;
    @BindView(R.id.zhenti_text)
    public TextView zhentiText;
    /**
     * showPoster makes this poster container visible when the poster has an image URL; tapping
     * close_image hides it again.
     */
    @BindView(R.id.prompt_layout)
    public RelativeLayout promptLayout;
    @BindView(R.id.community_text)
    public TextView communityText;
    @BindView(R.id.information_text)
    public TextView informationText;
    @BindView(R.id.tiku_text)
    public TextView tikuText;
    /**
     * Its click is dispatched on the current tab index in onClick.
     */
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    /**
     * Created in getPresenter; every presenter request in this class goes through this field.
     */
    public MainPresenter presenter36;

    /**
     * The labels also serve as tab ids, so onTabChanged matches tabs by label text. The array
     * needs at most five entries, because createTabView and addTab read tabIcons and tabFragments
     * at the same index.
     */
    public String[] tabTags;

    /**
     * These tab indexes follow the order of tabFragments and are compared with
     * tabhost.getCurrentTab() or passed to setCurrentTab.
     */
    public final int questionTab = 0;

    public final int courseTab = 1;

    public final int studyTab = 2;

    public final int forumTab = 3;

    public final int meTab = 4;

    /**
     * Parallel to tabFragments and tabTags: the entry at index i gives tab i its icon.
     */
    public int[] tabIcons = new int[]{R.drawable.navigation_question_button, R.drawable.navigation_course_button, R.drawable.navigation_study_button, R.drawable.navigation_school_button, R.drawable.navigation_me_button};

    public Class[] tabFragments = new Class[]{QuestionBankNewFragment.class, CourseFragment.class, StudyFragment.class, ForumFragment.class, MyFragment.class};

    public long lastBackPressedTime = 0L; // 上次按下返回键的时间戳

    public SubjectSelectDialog optionDialog; //选择弹出框

    public UpdateDialog loadingDialog; //数据库下载弹出框

    /**
     * Set true by a failed download or import; the retry listener acts only while it is true, and
     * the downloader's onStart clears it.
     */
    public boolean loadFailed = false;

    /**
     * True from the moment a step is requested until the last step finishes or a failure is
     * reported; onRestart skips the version check while it is set.
     */
    private boolean sqlDownloading = false;

    /**
     * onTabChanged checks this flag before it shows leftImage again on the question tab.
     */
    public boolean leftImageEnabled = true;

    /**
     * Local path of the SQL file being downloaded; the import thread reads it, and MainHandler
     * deletes the file afterwards.
     */
    public String sqlFilePath;

    /**
     * Persisted under "sqlVersion" + appType; when nothing is stored yet, 8 is used.
     */
    public int sqlVersion;       //本地sql版本号

    public String pendingDbName; // 待下载的数据库名称

    /**
     * The update loop keeps going while sqlVersion < targetVersion.
     */
    public int targetVersion;    // 目标版本号 (用于循环更新)

    public String posterJumpUrl;

    public String examSubtitle;

    public String examTitle;

    public ForumFragment forumFragment; //论坛

    public CourseFragment courseFragment; //课程

    public ShopFragment shopFragment; //商城

    public QuestionBankNewFragment questionBankFragment;

    /**
     * Checked before a retry download on API 23 and above.
     */
    public String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Passed to EasyPermissions.requestPermissions; neither permission callback checks it.
     */
    public int permissionRequestCode = 124;

    /**
     * onDestroy sets this to null, which is why the import thread checks for null before posting a
     * result.
     */
    public MainHandler messageHandler = new MainHandler(this);

    /**
     * Static, and holding the activity only weakly, so queued results don't keep a destroyed
     * activity alive. what == 1 means a step was imported and arg1 holds the new version; what ==
     * 2 means the import failed.
     */
    public static class MainHandler extends Handler {

        public final WeakReference<CharterMainActivity> activityRef;

        public MainHandler(CharterMainActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            CharterMainActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {
                    // 循环更新：本次下载完成，版本号+1，尝试下载下一个
                    setSqlVersion(activity, msg.arg1);
                    // Saving each step's version means a later start resumes from the first
                    // missing step instead of repeating finished ones.
                    PrefsUtils.putPreference(activity, "sqlVersion" + activity.appType, getSqlVersion(activity));

                    // 清理当前下载的sql文件
                    File file = new File(getSqlFilePath(activity));
                    if (file.exists()) {
                        file.delete();
                    }

                    // Example: local 8 and target 10. The first step imports file 9 and arg1 = 9
                    // is saved; 9 < 10, so file 10 is requested. The next message carries 10, 10 <
                    // 10 is false, and the dialog closes.
                    if (getSqlVersion(activity) < getTargetVersion(activity)) {
                        // 还有数据库需要下载，继续下一个
                        activity.downloadSql(getPendingDbName(activity), getSqlVersion(activity), getTargetVersion(activity));
                    } else {
                        // 所有数据库都更新完了
                        activity.sqlDownloading = false;
                        // Closes the dialog opened by the downloader's onStart callback.
                        getLoadingDialog(activity).dismiss();
                        if (getQuestionBankFragment(activity) != null) {
                            // resetZhenTi runs only once, after the last step, not after every
                            // intermediate version.
                            getQuestionBankFragment(activity).resetZhenTi();
                        }
                    }
                } else if (msg.what == 2) {
                    // The failure path does not save a version, so a retry requests the same step
                    // again from the saved sqlVersion. loadFailed enables the dialog's retry
                    // click, and the close button is shown.
                    activity.sqlDownloading = false;
                    setLoadFailed(activity, true);
                    getLoadingDialog(activity).setContent("载入失败,点击重试");
                    getLoadingDialog(activity).setCloseVisible(true);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Static accessors that take the activity explicitly; MainHandler and the download callbacks
     * use them. The setters return the value they assign, which callers ignore.
     */
    public static QuestionBankNewFragment getQuestionBankFragment(CharterMainActivity activity) {
        return activity.questionBankFragment;
    }

    public static UpdateDialog getLoadingDialog(CharterMainActivity activity) {
        return activity.loadingDialog;
    }

    public static String getSqlFilePath(CharterMainActivity activity) {
        return activity.sqlFilePath;
    }

    public static MainHandler getMessageHandler(CharterMainActivity activity) {
        return activity.messageHandler;
    }

    public static boolean setLoadFailed(CharterMainActivity activity, boolean loadFailed) {
        return activity.loadFailed = loadFailed;
    }

    public static int getSqlVersion(CharterMainActivity activity) {
        return activity.sqlVersion;
    }

    public static int setSqlVersion(CharterMainActivity activity, int sqlVersion) {
        return activity.sqlVersion = sqlVersion;
    }

    public static int getTargetVersion(CharterMainActivity activity) {
        return activity.targetVersion;
    }

    public static String getPendingDbName(CharterMainActivity activity) {
        return activity.pendingDbName;
    }

    @Override
    public MainPresenter getPresenter() {
        // Builds a fresh presenter and attaches this view to it; storing it in presenter36 is what
        // lets the rest of the class reach it. A second call would replace the presenter.
        presenter36 = new MainPresenter();
        presenter36.attachView(this);
        return presenter36;
    }

    /**
     * The flag is stored so onTabChanged respects it later, and it is also applied to the icon at
     * once.
     */
    public void setLeftImageEnabled(boolean enabled) {
        this.leftImageEnabled = enabled;
        if (enabled) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public void setCourseFragment(CourseFragment courseFragment) {
        this.courseFragment = courseFragment;
    }

    public void setForumFragment(ForumFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    public void setQuestionBankFragment(QuestionBankNewFragment questionBankFragment) {
        this.questionBankFragment = questionBankFragment;
    }

    public void setShopFragment(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    /**
     * Returns both header texts to transparent with the main colour; callers then highlight the
     * one that is active.
     */
    public void resetTabHighlight() {
        zhentiText.setBackgroundResource(R.color.transparency);
        zhentiText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        tikuText.setBackgroundResource(R.color.transparency);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
    }

    /**
     * The dialog is created once and then reused. Each call resets the title and the 0% text and
     * registers the retry listener again.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new UpdateDialog(CharterMainActivity.this);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }

        loadingDialog.setTitle("正在载入数据");
        loadingDialog.setContent("载入进度0%");
        loadingDialog.setRetryOnclickListener(() -> {
            // Clicks are ignored unless the last attempt failed, so tapping during a running
            // download does nothing.
            if (loadFailed) {
                // The close button stays hidden while a retry runs and comes back only when there
                // is no network.
                loadingDialog.setCloseVisible(false);
                if (!NetworkUtils.isNetworkConnected(this)) {
                    showToast("无网络连接");
                    loadingDialog.setCloseVisible(true);
                    return;
                }
                // Storage is a runtime permission only from API 23; on older versions it is
                // granted at install, so the download starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (EasyPermissions.hasPermissions(CharterMainActivity.this, storagePermissions)) {
                        // Resumes with the pendingDbName and targetVersion saved by the last
                        // downloadSql call, and only when steps remain.
                        if (sqlVersion < targetVersion) {
                            downloadSql(pendingDbName, sqlVersion, targetVersion);
                        }
                    } else {
                        // onPermissionsGranted is empty, so a grant does not start the download by
                        // itself; the next retry tap does.
                        EasyPermissions.requestPermissions(this, getString(R.string.sqlPermission), permissionRequestCode, storagePermissions);
                    }
                } else {
                    if (sqlVersion < targetVersion) {
                        downloadSql(pendingDbName, sqlVersion, targetVersion);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the tiku page is already showing. Otherwise it hides leftImage, highlights
     * tikuText, switches the fragment to tiku and returns false. questionBankFragment must be
     * non-null.
     */
    public boolean ensureQuestionBankReady() {
        if (questionBankFragment.isTiKuVisible()) {
            return true;
        }
        leftImage.setVisibility(View.GONE);
        resetTabHighlight();
        tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
        questionBankFragment.showTiKu();
        return false;
    }

    /**
     * Both branches hide leftText; the argument only decides whether leftImage is visible.
     */
    public void setLeftControlsVisible(boolean visible) {
        if (visible) {
            leftImage.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
        } else {
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_charter;
    }

    @Override
    public void initView() {

        // All these clicks go through this activity's onClick(View), and tab switches go to
        // onTabChanged.
        leftLayout.setOnClickListener(this);
        tabhost.setOnTabChangedListener(this);
        informationText.setOnClickListener(this);
        communityText.setOnClickListener(this);
        zhentiText.setOnClickListener(this);
        tikuText.setOnClickListener(this);
        promptLayout.setOnClickListener(this);
        draweeView.setOnClickListener(this);
        closeImage.setOnClickListener(this);

    }

    /**
     * Builds a tab indicator from the icon and label that share an index.
     */
    private View createTabView(int index) {

        View view = View.inflate(this, R.layout.item_buttom_layout, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        TextView textView = (TextView) view.findViewById(R.id.textView);

        imageView.setBackgroundResource(tabIcons[index]);

        textView.setText(tabTags[index]);

        return view;

    }

    @Override
    public void initData() {

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        tabTags = getResources().getStringArray(R.array.mainPractitionerTabFlag);

        // setup must run before addTab, because the host needs the fragment manager and container
        // to create tab fragments.
        tabhost.setup(this, getSupportFragmentManager(), R.id.container);

        // Removes the dividers between tab indicators.
        tabhost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabTags.length; i++) {

            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabTags[i]).setIndicator(createTabView(i));

            // The host creates the fragment class when its tab is first shown; no arguments are
            // passed.
            tabhost.addTab(tabSpec, tabFragments[i], null);

        }

        // The header starts in the question-tab state, matching the first tab.
        questionTitleLayout.setVisibility(View.VISIBLE);
        questionTitleView.setVisibility(View.VISIBLE);

        // The casts require these layouts' backgrounds to be GradientDrawable shapes. A stroke
        // width of 0 drops the border, and the fill becomes white.
        GradientDrawable drawable5 = (GradientDrawable) questionTitleLayout.getBackground();
        drawable5.setStroke(0, 0);
        drawable5.setColor(ContextCompat.getColor(this, R.color.white));

        GradientDrawable drawable6 = (GradientDrawable) candidateLayout.getBackground();
        drawable6.setStroke(0, 0);
        drawable6.setColor(ContextCompat.getColor(this, R.color.white));

        // zhenti and community start highlighted, matching the default sub-page of each header.
        zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);

        communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);

        // 读取本地sql版本号，默认为8
        sqlVersion = (Integer) PrefsUtils.getPreference(CharterMainActivity.this, "sqlVersion" + appType, 8);

        // The preference is cast to Integer, so the stored value must be an int.
        LogUtils.log(sqlVersion + "...本地版本");

        // Sends the local version with appType to the presenter; downloadSql is the View method
        // that fetches versions beyond it.
        presenter36.checkSqlVersion(sqlVersion, appType);

        presenter36.loadPoster(appType);

        presenter36.loadUserLock(appType);

        // User data is requested only when logged in, meaning userId is non-empty.
        if (!TextUtils.isEmpty(userId)) {
            presenter36.loadUserData(userId);
        }

        // Runs after the tabs exist, because a live push switches tabs directly.
        handlePushMessage();
        handleHtmlIntent();

    }

    /**
     * Reads the JSON string in the "pushMessage" extra, takes its "extra" object and dispatches on
     * "type", then on msgType or infoType. A missing key makes getString throw, the catch swallows
     * it, and nothing opens. Example: {"extra":{"type":"msg","msgType":"sys","moreUrl":""}} opens
     * system messages with type 1.
     */
    private void handlePushMessage() {
        String pushMessage = getIntent().getStringExtra("pushMessage");
        if (!TextUtils.isEmpty(pushMessage)) {
            try {
                JSONObject extra = new JSONObject(pushMessage).getJSONObject("extra");

                String type = extra.getString("type");

                Bundle bundle = new Bundle();

                if (type.equals("msg")) { //消息模块
                    String msgType = extra.getString("msgType");
                    if ("sys".equals(msgType)) { //系统消息
                        String moreUrl = extra.getString("moreUrl");
                        if (TextUtils.isEmpty(moreUrl)) {
                            // System messages use type 1; user messages below use type 0 for the
                            // same screen.
                            bundle.putInt("type", 1);

                            openActivity(ClerkSystemMessageActivity.class, bundle);
                        } else {
                            // Here "type" carries a String rather than an int, and WebViewActivity
                            // receives moreUrl as the page to load.
                            bundle.putString("type", "moreUrl");
                            bundle.putString("moreUrl", moreUrl);

                            openActivity(WebViewActivity.class, bundle);
                        }
                    } else if ("user".equals(msgType)) { //用户消息
                        bundle.putInt("type", 0);

                        openActivity(ClerkSystemMessageActivity.class, bundle);
                    } else if ("letter".equals(msgType)) { //私信
                        String otherUserId = extra.getString("otherUserId");

                        bundle.putString("otherUserId", otherUserId);

                        openActivity(PrivateLetterActivity.class, bundle);
                    } else if ("article".equals(msgType)) { //文章
                        String otherId = extra.getString("otherId");

                        bundle.putString("otherId", otherId);

                        openActivity(InformationDetailsActivity.class, bundle);
                    } else if ("live".equals(msgType)) { //直播
                        // Live messages switch to the course tab.
                        tabhost.setCurrentTab(courseTab);
                    }
                } else if ("info".equals(type)) {
                    String infoType = extra.getString("infoType");

                    // info pushes fill their own bundle with keys specific to each screen.
                    Bundle mBundle = new Bundle();

                    if ("section".equals(infoType)) { //课程
                        String infoId = extra.getString("infoId");

                        mBundle.putString("courseId", infoId);

                        openActivity(CourseDetailsActivity.class, mBundle);
                    } else if ("question".equals(infoType)) { //题目详情
                        String infoId = extra.getString("infoId");

                        // The question id is passed as a string under userQuestionIds, with the
                        // fixed examType and page title the parser screen receives here.
                        mBundle.putInt("examType", 17);
                        mBundle.putString("pointName", "查看解析");
                        mBundle.putString("userQuestionIds", infoId);

                        openActivity(LookParserQuestionActivity.class, mBundle);
                    } else if ("forum".equals(infoType)) { //论坛详情
                        String infoId = extra.getString("infoId");

                        mBundle.putString("topicId", infoId);

                        openActivity(ForumDetailsActivity.class, mBundle);
                    } else if ("article".equals(infoType)) { //文章
                        String otherId = extra.getString("otherId");

                        mBundle.putString("otherId", otherId);

                        openActivity(InformationDetailsActivity.class, mBundle);
                    }
                } else if (TextUtils.equals("meiQiaMsg", type)) { //美洽消息
                    // This push type opens customer service and needs no other fields.
                    openCustomerService();
                }
            } catch (Exception ignored) {

            }
        }
    }

    // 处理HTML跳转
    private void handleHtmlIntent() {
        // For an "isHtml" intent, a logged-out user goes to LoginActivity with the same host and
        // otherId extras. When logged in, "article" opens the article screen and "forum" opens the
        // forum screen, passing otherId as topicId. Any other host is ignored.
        boolean isHtmlJump = getIntent().getBooleanExtra("isHtml", false);
        if (isHtmlJump) { // 判断是否是H5跳转
            String host = getIntent().getStringExtra("host");
            String otherId = getIntent().getStringExtra("otherId");
            if (TextUtils.isEmpty(userId)) { // 如果没有登录则跳转至登录界面
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHtml", true);
                bundle.putString("host", host);
                bundle.putString("otherId", otherId);

                openActivity(LoginActivity.class, bundle);
            } else {
                if (TextUtils.equals(host, "article")) { // 跳转至文章详情
                    Bundle bundle = new Bundle();
                    bundle.putString("otherId", otherId);

                    openActivity(InformationDetailsActivity.class, bundle);
                } else if (TextUtils.equals(host, "forum")) { // 跳转至论坛详情
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", otherId);

                    openActivity(ForumDetailsActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void downloadSql(String databaseName, int currentVersion, int targetVersion) {
        this.pendingDbName = databaseName;
        this.targetVersion = targetVersion;

        // Nothing is fetched when the local copy is already at or beyond the target, and
        // sqlDownloading is left unchanged.
        if (currentVersion >= targetVersion) {
            return;
        }

        // Every callback below posts its UI work through runOnUiThread.
        DatabaseDownloader databaseDownloader = new DatabaseDownloader(ApiUrls.BASE_URL, new DownloadListener() {
            @Override
            public void onComplete() {
                super.onComplete();
                // onComplete updates the dialog on the UI thread, then hands the import to a separate
                // thread because applying the SQL file to the database is too slow for the main
                // thread.
                CharterMainActivity.this.runOnUiThread(() -> {
                    getLoadingDialog(CharterMainActivity.this).setContent("载入完成,更新中...");

                    new Thread(() -> {
                        try {
                            // The target database is appType + "_exam.db" in the app's database
                            // directory.
                            String sqlFileName = appType + "_exam.db";

                            // 本地题库数据库文件
                            File dbFile = getApplicationContext().getDatabasePath(sqlFileName);

                            // 将下载的sql文件导入数据库
                            boolean isSuccess = StringUtils.executeSqlFile(SqlFileManager.getInstance().openDatabase(dbFile, sqlFileName), getSqlFilePath(CharterMainActivity.this));

                            // The result is sent to MainHandler so the version bookkeeping and UI
                            // changes run on the thread that owns the handler.
                            Message message = new Message();

                            if (isSuccess) {
                                message.what = 1;
                                // Uses currentVersion captured from this call, not the field.
                                // Example: a call with 8 reports 9.
                                message.arg1 = currentVersion + 1; // 成功后版本号+1继续循环
                            } else {
                                message.what = 2;
                            }
                            MainHandler h = getMessageHandler(CharterMainActivity.this);
                            // After onDestroy the handler is null and the result is dropped.
                            if (h != null) h.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("错误了吗" + e.getMessage());
                            Message message = new Message();
                            // Any exception during the import is reported exactly like a failed
                            // import.
                            message.what = 2;
                            MainHandler h = getMessageHandler(CharterMainActivity.this);
                            if (h != null) h.sendMessage(message);
                        }
                    }).start();
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                CharterMainActivity.this.runOnUiThread(() -> {
                    // Leaves the same state as MainHandler's what == 2 branch, so the retry button
                    // can restart this step.
                    sqlDownloading = false;
                    setLoadFailed(CharterMainActivity.this, true);
                    getLoadingDialog(CharterMainActivity.this).setContent("载入失败,点击重试");
                    getLoadingDialog(CharterMainActivity.this).setCloseVisible(true);
                });
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                CharterMainActivity.this.runOnUiThread(() -> {
                    // The progress value is used for both the percentage text and the progress
                    // bar.
                    getLoadingDialog(CharterMainActivity.this).setContent("载入进度" + progress + "%");
                    getLoadingDialog(CharterMainActivity.this).setProgress(progress);
                });
            }

            @Override
            public void onStart() {
                // super.onStart() runs first, before the dialog update is posted.
                super.onStart();
                // A download starting clears loadFailed and reopens the dialog, which also resets
                // its title and progress text to 0%.
                CharterMainActivity.this.runOnUiThread(() -> {
                    setLoadFailed(CharterMainActivity.this, false);
                    showLoadingDialog();
                });
            }
        });

        // Remote file name pattern: databaseName + appType + "_" + next version + ".sql".
        LogUtils.log(databaseName + appType + "_" + (currentVersion + 1) + ".sql");
        // Set before the download starts, so onRestart does not start a second version check while
        // steps are running.
        sqlDownloading = true;
        // Stored before download() so the import thread and MainHandler can find the file.
        // Example: currentVersion 8 gives the local name "9.sql".
        sqlFilePath = getSqlPath((currentVersion + 1) + ".sql");
        databaseDownloader.download(databaseName + appType + "_" + (currentVersion + 1) + ".sql", sqlFilePath);
    }

    @Override
    public void openClockIn(StudyEntity entity) {
        // The entity from the presenter is passed to the clock-in screen as a Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);

        openActivity(StudyClockInActivity.class, bundle);
    }

    @Override
    public void showPoster(PosterEntity posterEntity) {
        // The poster appears only when is_show is exactly "true" and url is non-empty. The jump
        // URL is stored even when there is no image.
        String is_show = posterEntity.getIs_show();
        if (!TextUtils.isEmpty(is_show)) {
            if ("true".equals(is_show)) {
                String url = posterEntity.getUrl();

                this.posterJumpUrl = posterEntity.getJump_url();

                if (!TextUtils.isEmpty(url)) {
                    promptLayout.setVisibility(View.VISIBLE);

                    // The image address is IMAGE_BASE_URL followed by the relative url from the
                    // entity.
                    Uri uri = Uri.parse(ApiUrls.IMAGE_BASE_URL + url);
                    draweeView.setImageURI(uri);
                }
            }
        }
    }

    @Override
    public void updateMessageRedSpot(MessageEntity entity) {
        // Each count that is above zero sets its preference flag to true; zero counts leave
        // existing flags unchanged. If a count string is not an integer, parseInt throws
        // NumberFormatException.
        String sysNum = StringUtils.valueOf(entity.getSysNum());
        String userNum = StringUtils.valueOf(entity.getUserNum());
        String letterNum = StringUtils.valueOf(entity.getLetterNum());

        if (Integer.parseInt(sysNum) > 0 || Integer.parseInt(userNum) > 0 || Integer.parseInt(letterNum) > 0) {
            if (Integer.parseInt(sysNum) > 0) {
                PrefsUtils.putPreference(CharterMainActivity.this, "sysMessage", true);
            }

            if (Integer.parseInt(userNum) > 0) {
                PrefsUtils.putPreference(CharterMainActivity.this, "userMessage", true);
            }

            if (Integer.parseInt(letterNum) > 0) {
                PrefsUtils.putPreference(CharterMainActivity.this, "privateLetter", true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the share SDK so its share and login callbacks get their
        // results.
        UMShareAPI.get(CharterMainActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // lastBackPressedTime starts at 0, so the first press always shows the toast. Example: a
        // press at 10000 ms shows the toast; a press at 11500 ms is 1500 ≤ 2000 and ends the
        // process.
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastBackPressedTime > 2000L) { // 如果距离上次按下返回键的时间超过2秒钟
            showToast("再按一次退出程序");
            lastBackPressedTime = currentTime; // 更新上次按下返回键的时间戳
        } else { // 如果距离上次按下返回键的时间小于等于2秒钟，退出应用程序
            // Ends the whole process instead of just finishing this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {

            case R.id.draweeView: //活动海报

                // A poster tap with an empty jump URL does nothing.
                if (!TextUtils.isEmpty(posterJumpUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "poster");
                    bundle.putString("url", posterJumpUrl);

                    openActivity(WebViewActivity.class, bundle);
                }

                break;

            case R.id.close_image: //关闭活动广场

                promptLayout.setVisibility(View.GONE);

                break;

            case R.id.zhenti_text:
                // Acts only when zhenti is not already showing. leftImage is hidden when the
                // ZhenTi page position is 2, shown otherwise, and left as it is when that fragment
                // is null; leftImageEnabled is not consulted here.
                if (!questionBankFragment.isZhenTiVisible()) {
                    QuestionBankNewFragment bankNewFragment = CharterMainActivity.this.questionBankFragment;
                    ZhenTiFragment bankNewFragment1 = bankNewFragment.getZhenTiFragment();
                    if (bankNewFragment1 != null) {
                        if (bankNewFragment1.getCurrentPosition() == 2) {
                            leftImage.setVisibility(View.GONE);
                        } else {
                            leftImage.setVisibility(View.VISIBLE);
                        }
                    }
                    resetTabHighlight();
                    zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhentiText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhenTi();
                }
                break;

            case R.id.community_text: // 论坛

                communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                communityText.setTextColor(ContextCompat.getColor(this, R.color.white));
                informationText.setBackgroundResource(R.color.transparency);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                // forumFragment stays null until setForumFragment is called, so the highlight
                // changes but the fragment is not switched.
                if (null != forumFragment)
                    forumFragment.showCircleTab();

                break;

            case R.id.information_text: // 资讯

                informationText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.white));
                communityText.setBackgroundResource(R.color.transparency);

                communityText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                if (null != forumFragment)
                    forumFragment.showExperienceTab();

                break;

            case R.id.tiku_text: // 题库
                // Requires questionBankFragment to be non-null; mirrors ensureQuestionBankReady
                // without a return value.
                if (!questionBankFragment.isTiKuVisible()) {
                    leftImage.setVisibility(View.GONE);
                    resetTabHighlight();
                    tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showTiKu();
                }
                break;

            case R.id.left_layout:

                // The left control opens subject selection on the question tab and study clock-in
                // on the study tab; other tabs ignore it.
                int currentTab = tabhost.getCurrentTab();

                // The left control means subject selection on the question tab and study clock-in
                // on the study tab; other tabs ignore it.
                if (currentTab == questionTab) {
                    // The dialog and its listener are created only once; later taps just show it
                    // again. The chosen index goes to selectZhenTiPage.
                    if (null == optionDialog) {
                        optionDialog = new SubjectSelectDialog(this);
                        optionDialog.show();

                        optionDialog.setListener(index -> {
                            if (questionBankFragment != null) {
                                questionBankFragment.selectZhenTiPage(index);
                            }
                        });
                    } else {
                        optionDialog.show();
                    }
                } else if (currentTab == studyTab) {
                    // Logged-out users go to login. Otherwise the presenter request runs, and
                    // openClockIn is the View method that opens the clock-in screen.
                    if (TextUtils.isEmpty(userId)) {
                        openActivity(LoginActivity.class);
                    } else {
                        presenter36.getStudyClockIn(userId);
                    }
                }

                break;

        }

    }

    @Override
    public void onDestroy() {
        // Releases the share SDK and unregisters from EventBus. Clearing and nulling the handler
        // drops queued import results, and any later results are discarded by the null check in
        // downloadSql.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into the onPermissionsGranted and onPermissionsDenied
        // calls below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission is permanently denied; an ordinary
        // denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(CharterMainActivity.this, perms)) {
            new AppSettingsDialog.Builder(CharterMainActivity.this).setTitle(getResources().getString(R.string.permission_warn)).setRationale(getResources().getString(R.string.open_storage_permission)).setPositiveButton(getResources().getString(R.string.go_open)).build().show();
        }
    }

    @Override
    public void saveUserLock(String message) {
        // Stored per appType under "userLock" + appType.
        PrefsUtils.putPreference(CharterMainActivity.this, "userLock" + appType, message);
    }

    @Override
    public void onRestart() {
        // On return from another screen, userId is synced from preferences and user data reloaded.
        // sqlVersion is read again, and the version check runs unless a download chain is active.
        super.onRestart();

        // 检查SharedPreferences中的用户ID与当前用户ID是否相同
        String storedUserId = (String) PrefsUtils.getPreference(CharterMainActivity.this, "userId", "");

        if (!TextUtils.equals(userId, storedUserId)) {
            // 如果用户ID发生变化，则更新当前用户ID
            userId = storedUserId;
        }

        // 已登录时重新请求用户数据
        if (!TextUtils.isEmpty(userId)) {
            presenter36.loadUserData(userId);
        }

        // 检查SQL版本更新
        sqlVersion = (Integer) PrefsUtils.getPreference(CharterMainActivity.this, "sqlVersion" + appType, 8);
        int checkType = sqlVersion;
        // Starting a second check during a running chain could start overlapping downloads that
        // share sqlFilePath and the dialog.
        if (!sqlDownloading) {
            presenter36.checkSqlVersion(checkType, appType);
        }
    }

    /**
     * 监听标签改变
     */
    @Override
    public void onTabChanged(String tabId) {

        // The title starts as the tab label; the question and forum branches blank it, while the
        // study tab and the else branch keep the label.
        title.setText(tabId);

        // Matches by label at indexes 0, 2 and 3; the tabs at indexes 1 and 4 fall into the else
        // branch.
        if (tabTags[0].equals(tabId)) { //习题库

            title.setText("");

            leftText.setVisibility(View.GONE);

            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);

            questionTitleLayout.setVisibility(View.VISIBLE);
            questionTitleView.setVisibility(View.VISIBLE);

            // leftImage is shown only when the fragment exists, zhenti is visible and
            // leftImageEnabled is true; otherwise this branch leaves it as it was.
            if (questionBankFragment != null && questionBankFragment.isZhenTiVisible() && leftImageEnabled) {
                leftImage.setVisibility(View.VISIBLE);
            }
        } else if (tabTags[2].equals(tabId)) {  //学习

            // On the study tab leftText replaces leftImage; tapping left_layout there starts
            // clock-in.
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);

            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);

            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);

        } else if (tabTags[3].equals(tabId)) {  //社区

            title.setText("");

            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);

            candidateLayout.setVisibility(View.VISIBLE);
            candidateView.setVisibility(View.VISIBLE);

            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        } else {
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);

            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);

            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        }

    }

    // 消息数量改变刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.NewsEntity event) {
        if (null != event) {
            if (event.isNews()) {
                // The user id comes from preferences rather than the userId field and is passed
                // even when empty.
                String userId = (String) PrefsUtils.getPreference(CharterMainActivity.this, "userId", "");

                presenter36.refreshMessageCount(userId, appType);
            }
        }
    }

    // 推送来的直播间数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PushLiveEntity event) {

        if (null != event) { //直播

            // If this activity is on top, it switches to the course tab and selects the course
            // fragment's first tab; otherwise the application shows a dialog through
            // getInstance2().
            boolean classesParity = ActivityUtils.isTopActivity(CharterMainActivity.class, CharterMainActivity.this);

            if (classesParity) {
                tabhost.setCurrentTab(courseTab);
                if (courseFragment != null) {
                    courseFragment.selectFirstTab();
                }
            } else {
                MyApplication.getInstance2().showBackToLiveListDialog();
            }

        }

    }
}
