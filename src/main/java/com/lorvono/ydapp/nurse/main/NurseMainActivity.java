/*
 * Main screen for the nurse variant of the app. It hosts four bottom tabs in a FragmentTabHost and
 * changes one shared title bar to match the selected tab. It also acts as the view for
 * presenter6's callbacks. initData builds the tabs and asks presenter6 to check the local SQL
 * patch version, user data, poster and lock. It then acts on any push or link extras in the
 * launching intent. When the presenter calls downloadSql, the screen downloads one .sql patch,
 * applies it to the per-appType exam database on a worker thread, and posts the result to
 * MessageHandler. The handler saves the new version and starts the next download until
 * targetVersion is reached. The fields sqlVersion, targetVersion, sqlUrl, sqlFilePath,
 * sqlDownloading and retryNeeded are shared by the downloader callbacks, the handler and the
 * loading dialog's retry button.
 */
package com.lorvono.ydapp.nurse.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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
import com.lorvono.module_base.entity.RankEntity;
import com.lorvono.module_base.entity.SignEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.MyActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.question_bank.QuestionBankNewFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiFragment;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.rankings.RankingsActivity;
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
import common.app.core.dialog.SubjectSelectDialog;
import com.lorvono.ydapp.http.ApiUrls;
import app.shared.core.net.DatabaseDownloader;
import app.shared.core.net.DownloadListener;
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

/**
 * Plays three roles: tab-change listener for the host, MainContract.View for presenter6's results,
 * and receiver of EasyPermissions results. Clicks reach onClick, which first delegates to
 * BaseActivity.
 */
public class NurseMainActivity extends BaseActivity<MainPresenter> implements TabHost.OnTabChangeListener, MainContract.View, EasyPermissions.PermissionCallbacks {
    @BindView(android.R.id.tabhost)
    public FragmentTabHost tabhost;
    @BindView(R.id.information_text)
    public TextView informationText;
    @BindView(R.id.community_text)
    public TextView communityText;
    @BindView(R.id.close_image)
    public ImageView closeImage;
    @BindView(R.id.draweeView)
    public SimpleDraweeView draweeView;
    @BindView(R.id.prompt_layout)
    public RelativeLayout promptLayout;
    @BindView(R.id.zhenti_text)
    public TextView zhentiText;
    @BindView(R.id.tiku_text)
    public TextView tikuText;
    @BindView(R.id.zhuanxiang_text)
    public TextView zhuanxiangText;
    @BindView(R.id.sign_close_layout)
    public LinearLayout signCloseLayout;
    @BindView(R.id.sign_layout)
    public LinearLayout signLayout;
    @BindView(R.id.sign_content)
    public TextView signContent;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.head_main_image)
    public SimpleDraweeView headMainImage;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.candidate_layout)
    public LinearLayout candidateLayout;
    @BindView(R.id.candidate_view)
    public View candidateView;
    @BindView(R.id.question_title_layout)
    public LinearLayout questionTitleLayout;
    @BindView(R.id.question_title_view)
    public View questionTitleView;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.left_text)
    public TextView leftText;
    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.red_spot)
    public ImageView redSpot;
    /**
     * Each fragment reference is filled only when that fragment calls its setter below, so any of
     * them can still be null before the fragment exists.
     */
    public QuestionBankNewFragment questionBankFragment;
    public CourseFragment courseFragment;
    public ForumFragment forumFragment;
    public ShopFragment shopFragment;
    /**
     * Assigned only in getPresenter. initData, onRestart and the event handlers all call through
     * it, so getPresenter must run before them.
     */
    public MainPresenter presenter6;
    /**
     * Time of the last back press that showed the exit toast. onBackPressed compares against it.
     */
    public long lastBackPressTime = 0;
    public PosterEntity poster;
    public String[] tabNames;
    /**
     * These four indices must match the order of tabNames, tabIconResIds and tabFragmentClasses,
     * because initData builds tab i from element i of each array.
     */
    public final int tabQuestionIndex = 0;
    public final int tabCourseIndex = 1;
    public final int tabForumIndex = 2;
    public final int tabShopIndex = 3;
    /**
     * Must have at least as many entries as the mainNurseTabFlag string array, because initData
     * loops over tabNames.length and reads this array by the same index.
     */
    public int[] tabIconResIds = {R.drawable.navigation_question_button, R.drawable.navigation_course_button, R.drawable.navigation_school_button, R.drawable.navigation_shop_button};
    public Class[] tabFragmentClasses = {QuestionBankNewFragment.class, CourseFragment.class, ForumFragment.class, ShopFragment.class};
    public UpdateDialog loadingDialog;
    /**
     * Set true only by the failure paths (handler case 2 and onError) and cleared in onStart. The
     * retry listener in showLoadingDialog does nothing while it is false.
     */
    public boolean retryNeeded = false;
    public SubjectSelectDialog selectDialog;
    public MessageHandler handler;
    /**
     * Local file of the patch being downloaded. The handler deletes it after a successful apply.
     */
    public String sqlFilePath;
    /**
     * Remembers the last value passed to setLeftImageVisible. onTabChanged uses it when the
     * question tab is shown again.
     */
    public boolean leftImageEnabled = true;
    public String sqlUrl;
    public int targetVersion;
    public int sqlVersion;
    /**
     * True from the moment a download starts until it finishes or fails. onRestart checks it so it
     * does not ask for a new version check in the middle of a patch chain.
     */
    private boolean sqlDownloading = false;
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    public String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,};
    public int storageRequestCode = 0x7c;
    public int calendarRequestCode = 0x7d;
    public String avatarUrl;

    /**
     * The handler is created at construction time, so it exists before any download callback can
     * post to it.
     */
    public NurseMainActivity() {
        handler = new MessageHandler(this);
    }

    /**
     * A static nested class that holds only a weak reference. Messages still queued from the
     * worker thread therefore do not keep a finished activity alive, and they are ignored once the
     * activity has been collected.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<NurseMainActivity> activityRef;

        public MessageHandler(NurseMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NurseMainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // arg1 carries the version just applied. Example: local version 5, target 7.
                    // After 6.sql is applied, arg1 is 6 and is saved, the file is deleted, and
                    // since 6 < 7 the download of 7.sql starts. After that, arg1 is 7, the chain
                    // stops, the dialog closes and the zhenti list is reset.
                    case 1:
                        //sql文件补缺成功
                        activity.sqlVersion = msg.arg1;
                        // The key includes appType, so each app type keeps its own patch version.
                        PrefsUtils.putPreference(activity, "sqlVersion" + activity.appType, activity.sqlVersion);
                        File file = new File(activity.sqlFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (activity.sqlVersion < activity.targetVersion) {
                            activity.downloadSql(activity.sqlUrl, activity.sqlVersion, activity.targetVersion);
                        } else {
                            activity.sqlDownloading = false;
                            activity.loadingDialog.dismiss();
                            if (activity.questionBankFragment != null) {
                                activity.questionBankFragment.resetZhenTi();
                            }
                        }
                        break;

                    // A failed apply leaves the stored version unchanged and turns the dialog into
                    // a retry prompt. A tap then runs the listener set in showLoadingDialog.
                    case 2:
                        //sql文件补缺失败
                        activity.sqlDownloading = false;
                        activity.retryNeeded = true;
                        activity.loadingDialog.setContent("载入失败,点击重试");
                        activity.loadingDialog.setCloseVisible(true);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 创建底部Tab
     *
     * @param index 位置
     */
    private View createTabView(int index) {
        // Builds one indicator view from the shared bottom-item layout. The icon and label come
        // from the same index of tabIconResIds and tabNames.
        View ll = View.inflate(this, R.layout.item_buttom_layout, null);
        ImageView imageView = (ImageView) ll.findViewById(R.id.imageView);
        TextView textView = (TextView) ll.findViewById(R.id.textView);
        imageView.setBackgroundResource(tabIconResIds[index]);
        textView.setText(tabNames[index]);
        return ll;
    }

    /**
     * 处理推送消息过来的跳转
     */
    private void handlePushMessage() {
        // Expects a JSON string whose "extra" object has a "type". "msg" and "info" route on a
        // second key, and "meiQiaMsg" opens customer service. A missing key makes the JSON getters
        // throw, and the catch then ends routing with no navigation.
        String pushMessage = getIntent().getStringExtra("pushMessage");
        if (!TextUtils.isEmpty(pushMessage)) {
            try {
                JSONObject jsonObject = new JSONObject(pushMessage);
                JSONObject extraJson = jsonObject.getJSONObject("extra");
                String type = extraJson.getString("type");
                Bundle bundle = new Bundle();
                if (type.equals("msg")) {
                    String msgType = extraJson.getString("msgType");
                    if ("sys".equals(msgType)) {
                        // A system message with a non-empty moreUrl opens that link in the web
                        // view. Otherwise the system message list opens.
                        String moreUrl = extraJson.getString("moreUrl");
                        if (TextUtils.isEmpty(moreUrl)) {
                            bundle.putInt("type", 1);//系统消息
                            openActivity(ClerkSystemMessageActivity.class, bundle);
                        } else {
                            bundle.putString("type", "moreUrl");//打开指定链接
                            bundle.putString("moreUrl", moreUrl);
                            openActivity(WebViewActivity.class, bundle);
                        }
                    } else if ("user".equals(msgType)) {
                        bundle.putInt("type", 0);//用户消息
                        openActivity(ClerkSystemMessageActivity.class, bundle);
                    } else if ("letter".equals(msgType)) {
                        String otherUserId = extraJson.getString("otherUserId");
                        bundle.putString("otherUserId", otherUserId);
                        openActivity(PrivateLetterActivity.class, bundle);
                    } else if ("article".equals(msgType)) {//文章
                        String otherId = extraJson.getString("otherId");
                        bundle.putString("otherId", otherId);
                        openActivity(InformationDetailsActivity.class, bundle);
                    } else if ("live".equals(msgType)) {
                        // Live pushes only switch to the course tab and start no activity, so the
                        // tabs must already exist. initData calls this method only after adding
                        // them.
                        tabhost.setCurrentTab(tabCourseIndex);//直播
                    }
                } else if ("info".equals(type)) {
                    String infoType = extraJson.getString("infoType");
                    // Each info type sends its infoId (or otherId for articles) under the extra
                    // key its target screen reads. The question case also passes fixed examType
                    // and title values.
                    Bundle b = new Bundle();
                    if ("section".equals(infoType)) {
                        String infoId = extraJson.getString("infoId");
                        b.putString("courseId", infoId);
                        openActivity(CourseDetailsActivity.class, b);
                    } else if ("question".equals(infoType)) {//习题
                        String infoId = extraJson.getString("infoId");
                        b.putInt("examType", 17);
                        b.putString("pointName", "查看解析");
                        b.putString("userQuestionIds", infoId);
                        openActivity(LookParserQuestionActivity.class, b);
                    } else if ("forum".equals(infoType)) {//话题
                        String infoId = extraJson.getString("infoId");
                        b.putString("topicId", infoId);
                        openActivity(ForumDetailsActivity.class, b);
                    } else if ("article".equals(infoType)) {//文章
                        String otherId = extraJson.getString("otherId");
                        b.putString("otherId", otherId);
                        openActivity(InformationDetailsActivity.class, b);
                    }
                } else if (TextUtils.equals("meiQiaMsg", type)) {
                    openCustomerService();
                }
            } catch (Exception e) {

            }
        }
    }

    private void updateRedSpot() {
        // Reads the three flags that updateMessageRedSpot saves. The dot shows if any one of them
        // is true.
        boolean sysMessage = (boolean) PrefsUtils.getPreference(this, "sysMessage", false);
        boolean userMessage = (boolean) PrefsUtils.getPreference(this, "userMessage", false);
        boolean privateLetter = (boolean) PrefsUtils.getPreference(this, "privateLetter", false);
        if (sysMessage || userMessage || privateLetter) {
            redSpot.setVisibility(View.VISIBLE);
        } else {
            redSpot.setVisibility(View.GONE);
        }
    }

    private void loadAvatar() {
        // Defaults to an empty string, so with no stored avatar the URI is just the image base URL
        // plus the suffix. The suffix asks the image server for a 100x100 filled resize.
        avatarUrl = (String) PrefsUtils.getPreference(this, "avatar", "");
        String suffix = "?x-oss-process=image/resize,m_fill,h_100,w_100";
        Uri uri = Uri.parse(ApiUrls.IMAGE_BASE_URL + avatarUrl + suffix);
        headMainImage.setImageURI(uri);
    }

    private void handleHtmlIntent() {
        // Handles launches from a web link that carry host and otherId.
        boolean ishtml = getIntent().getBooleanExtra("isHtml", false);
        if (ishtml) {
            String host = getIntent().getStringExtra("host");
            String otherId = getIntent().getStringExtra("otherId");
            // With no logged-in user, the same isHtml, host and otherId extras go to
            // LoginActivity, so the target can be opened after login. Hosts other than "article"
            // and "forum" are ignored.
            if (TextUtils.isEmpty(userId)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHtml", true);
                bundle.putString("host", host);
                bundle.putString("otherId", otherId);
                openActivity(LoginActivity.class, bundle);
            } else {
                if (TextUtils.equals(host, "article")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("otherId", otherId);
                    openActivity(InformationDetailsActivity.class, bundle);
                } else if (TextUtils.equals(host, "forum")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", otherId);
                    openActivity(ForumDetailsActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public MainPresenter getPresenter() {
        // Builds a new presenter on every call and attaches this view. The instance is kept in
        // presenter6 for later calls.
        presenter6 = new MainPresenter();
        presenter6.attachView(this);
        return presenter6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_nurse;
    }

    public void setLeftImageVisible(boolean visible) {
        // Stores the flag as well as applying it. onTabChanged can hide leftImage on other tabs,
        // and it only restores it on the question tab when this flag is true.
        leftImageEnabled = visible;
        if (visible) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    /**
     * The fragments call these setters to register themselves, so the activity can drive their
     * inner tabs from the title bar.
     */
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

    public void onRefreshStateChanged(boolean enable) {
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // Only views registered here reach onClick. The title bar buttons, the poster image, its
        // close button and the sign-in close area all pass through the one switch there.
        leftLayout.setOnClickListener(this);
        tabhost.setOnTabChangedListener(this);
        headMainImage.setOnClickListener(this);
        informationText.setOnClickListener(this);
        communityText.setOnClickListener(this);
        zhentiText.setOnClickListener(this);
        tikuText.setOnClickListener(this);
        zhuanxiangText.setOnClickListener(this);
        promptLayout.setOnClickListener(this);
        draweeView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        signCloseLayout.setOnClickListener(this);
    }

    public void updateStatusBarColor(String tag) {
        // Runs only on Lollipop and later, where the window can color the status bar. Clearing the
        // system UI flags to 0 first resets any earlier light or fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(0);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Compares against a tab tag, so the caller must pass a tag from tabNames. The shop
            // tab gets a red bar and every other tag gets the main color.
            if (tabNames[tabShopIndex].equals(tag)) {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_ff2a20));
                window.setStatusBarColor(getResources().getColor(R.color.color_ff2a20));
            } else {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
                window.setStatusBarColor(getResources().getColor(R.color.color_main));
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Registers for the EventBus handlers at the end of this class. onDestroy unregisters.
        EventBus.getDefault().register(this);
        tabNames = getResources().getStringArray(R.array.mainNurseTabFlag);
        // The container id is where FragmentTabHost places each tab's fragment. The tab tags are
        // the localized tab names, and onTabChanged compares against those same names.
        tabhost.setup(this, getSupportFragmentManager(), R.id.container);
        tabhost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabNames.length; i++) {
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabNames[i]).setIndicator(createTabView(i));
            tabhost.addTab(tabSpec, tabFragmentClasses[i], null);
        }
        // The first tab added is the question tab, so its top switcher is shown here before any
        // tab-change callback runs.
        questionTitleLayout.setVisibility(View.VISIBLE);
        questionTitleView.setVisibility(View.VISIBLE);
        // The cast needs the layout background to be a shape (GradientDrawable) drawable. The
        // stroke is removed and the fill set to white in code.
        GradientDrawable myGrad0 = (GradientDrawable) questionTitleLayout.getBackground();//获取布局的背景
        myGrad0.setStroke(0, 0);//设置边框的颜色
        myGrad0.setColor(ContextCompat.getColor(this, R.color.white));
        GradientDrawable myGrad1 = (GradientDrawable) candidateLayout.getBackground();//获取布局的背景
        myGrad1.setStroke(0, 0);//设置边框的颜色
        myGrad1.setColor(ContextCompat.getColor(this, R.color.white));
        // Zhenti and community start highlighted, matching the sub-pages the question and forum
        // fragments presumably show first.
        zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        // With no stored value the local version defaults to 5. presenter6 compares it with the
        // server version and may answer through downloadSql.
        sqlVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 5);
        LogUtils.log(sqlVersion + "...本地版本");
        presenter6.checkSqlVersion(sqlVersion, appType);
        if (!TextUtils.isEmpty(userId)) {
            loadAvatar();
            presenter6.loadUserData(userId);
        }
        presenter6.loadPoster(appType);
        presenter6.loadUserLock(appType);
        // Intent routing runs after the tabs are built, because a live push calls setCurrentTab.
        handlePushMessage();
        handleHtmlIntent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Calendar permissions are requested on Marshmallow and later. The result goes through
            // onRequestPermissionsResult, but onPermissionsDenied only acts on the storage request
            // code, so a denial here gets no follow-up.
            ActivityCompat.requestPermissions(this, calendarPermissions, calendarRequestCode);
        }
    }

    public void resetTopTabs() {
        // Clears all three question sub-tabs to the unselected style. Each caller then highlights
        // exactly one of them.
        zhentiText.setBackgroundResource(R.color.transparency);
        zhentiText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        tikuText.setBackgroundResource(R.color.transparency);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        zhuanxiangText.setBackgroundResource(R.color.transparency);
        zhuanxiangText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
    }

    public void showLoadingDialog() {
        // The dialog is created once and reused. Title, content and the retry listener are set
        // again on every call, so a reused dialog starts from "0%".
        if (loadingDialog == null) {
            loadingDialog = new UpdateDialog(this);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
        loadingDialog.setTitle("正在载入数据");
        loadingDialog.setContent("载入进度0%");
        loadingDialog.setRetryOnclickListener(() -> {
            // Acts only after a failure set retryNeeded. The close button is hidden again, a
            // missing network only shows a toast, and storage permission is checked on Marshmallow
            // and later before the download is restarted.
            if (retryNeeded) {
                loadingDialog.setCloseVisible(false);
                if (!NetworkUtils.isNetworkConnected(this)) {
                    showToast("无网络连接");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                        if (sqlVersion < targetVersion) {
                            downloadSql(sqlUrl, sqlVersion, targetVersion);
                        }
                    } else {
                        //请求权限
                        EasyPermissions.requestPermissions(this, getString(R.string.sqlPermission), storageRequestCode, storagePermissions);
                    }
                } else {
                    if (sqlVersion < targetVersion) {
                        downloadSql(sqlUrl, sqlVersion, targetVersion);
                    }
                }
            }
        });
    }

    /**
     * 切换到题库页，题库已显示时返回true
     */
    public boolean selectTiKuTab() {
        // Returns true and changes nothing when tiku is already shown. Otherwise it hides
        // leftImage, highlights tiku, shows it and returns false.
        if (questionBankFragment.isTiKuVisible()) {
            return true;
        }
        leftImage.setVisibility(View.GONE);
        resetTopTabs();
        tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
        questionBankFragment.showTiKu();
        return false;
    }

    @Override
    public void downloadSql(String sqlUrl, int sqlVersion, int targetVersion) {
        // sqlUrl and targetVersion are saved before the early return, because the handler and the
        // retry button read these fields to continue or restart the chain.
        this.sqlUrl = sqlUrl;
        this.targetVersion = targetVersion;
        if (sqlVersion >= targetVersion) {
            return;
        }
        // Each call fetches only the next version's file. The downloader callbacks do their UI
        // work through runOnUiThread.
        DatabaseDownloader downloader = new DatabaseDownloader(ApiUrls.DOWNLOAD_BASE_URL, new DownloadListener() {
            @Override
            public void onComplete() {
                super.onComplete();
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入完成,更新中...");
                    // Applying the SQL runs on a new thread that writes to the database file
                    // "<appType>_exam.db". The result is passed back as message 1 or 2 instead of
                    // touching views from that thread.
                    new Thread(() -> {
                        try {
                            String fileTemp = appType + "_exam.db";
                            File databasePath = getApplicationContext().getDatabasePath(fileTemp);
                            boolean snored = StringUtils.executeSqlFile(SqlFileManager.getInstance().openDatabase(databasePath, fileTemp), sqlFilePath);
                            Message message = new Message();
                            if (snored) {
                                message.what = 1;
                                // The sqlVersion used here is this method's parameter, captured
                                // when the download started. The handler receives exactly one
                                // version higher than the file applied.
                                message.arg1 = sqlVersion + 1;
                                sendPatchMessage(message);
                            } else {
                                message.what = 2;
                                sendPatchMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("错误了吗" + e.getMessage());
                            Message message = new Message();
                            message.what = 2;
                            sendPatchMessage(message);
                        }
                    }).start();
                });
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                runOnUiThread(() -> {
                    // Mirrors handler case 2, so download failures and apply failures leave the
                    // same retry state.
                    sqlDownloading = false;
                    retryNeeded = true;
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
                    // The dialog only appears once the downloader reports a start, and each new
                    // attempt clears the retry flag.
                    retryNeeded = false;
                    showLoadingDialog();
                });
            }
        });
        // The remote name is sqlUrl + appType + "_" + next version + ".sql". Example: at local
        // version 5 the file requested ends in appType + "_6.sql", and it is saved locally as
        // getSqlPath("6.sql").
        LogUtils.log(sqlUrl + appType + "_" + (sqlVersion + 1) + ".sql");
        // Set before download() starts, so an onRestart during the transfer skips its version
        // check.
        sqlDownloading = true;
        sqlFilePath = getSqlPath((sqlVersion + 1) + ".sql");
        downloader.download(sqlUrl + appType + "_" + (sqlVersion + 1) + ".sql", sqlFilePath);
    }

    @Override
    public void showPoster(PosterEntity poster) {
        // The entity is kept even when it is not shown, because the poster click handler reads its
        // jump fields.
        this.poster = poster;
        String is_show = poster.getIs_show();
        // The poster becomes visible only when is_show is exactly "true" and an image url is
        // present. Otherwise the layout keeps its current visibility.
        if (!TextUtils.isEmpty(is_show) && TextUtils.equals(is_show, "true")) {
            String url = poster.getUrl();
            if (!TextUtils.isEmpty(url)) {
                promptLayout.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(ApiUrls.IMAGE_BASE_URL + url);
                draweeView.setImageURI(uri);
            }
        }
    }

    @Override
    public void updateMessageRedSpot(MessageEntity messageEntity) {
        // Each count is turned into a string and parsed back to an int. A positive count both
        // shows the dot and saves that category's flag, which updateRedSpot reads later. This
        // method only ever sets the flags to true.
        String sysNum = StringUtils.valueOf(messageEntity.getSysNum());
        String userNum = StringUtils.valueOf(messageEntity.getUserNum());
        String letterNum = StringUtils.valueOf(messageEntity.getLetterNum());
        if (Integer.parseInt(sysNum) > 0 || Integer.parseInt(userNum) > 0 || Integer.parseInt(letterNum) > 0) {
            redSpot.setVisibility(View.VISIBLE);
            if (Integer.parseInt(sysNum) > 0) {
                PrefsUtils.putPreference(this, "sysMessage", true);
            }
            if (Integer.parseInt(userNum) > 0) {
                PrefsUtils.putPreference(this, "userMessage", true);
            }
            if (Integer.parseInt(letterNum) > 0) {
                PrefsUtils.putPreference(this, "privateLetter", true);
            }
        } else {
            redSpot.setVisibility(View.GONE);
        }
    }

    public void onSignResult(SignEntity signEntity) {
    }

    public void showRankData(RankEntity rankEntity) {
    }

    public void showSignReward(double reward) {
        // Zero or negative rewards leave the panel hidden. While it is visible, onBackPressed
        // ignores back, and only sign_close_layout hides it.
        if (reward > 0) {
            signLayout.setVisibility(View.VISIBLE);
            signContent.setText("获得 " + reward + " 库币");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the storage request gets handling. When Android will no longer show its own prompt,
        // the user is sent to the app's settings screen instead.
        if (requestCode == storageRequestCode) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog
                        .Builder(this)
                        .setTitle(getResources().getString(R.string.permission_warn))
                        .setRationale(getResources().getString(R.string.open_storage_permission))
                        .setPositiveButton(getResources().getString(R.string.go_open)).build().show();
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // tabId is the tab's name, shown as the title by default. The question and forum tabs
        // clear it because their top switchers take that space.
        title.setText(tabId);
        if (tabNames[tabQuestionIndex].equals(tabId)) {// 题库
            title.setText("");
            leftText.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.VISIBLE);
            questionTitleView.setVisibility(View.VISIBLE);
            // On the question tab the left image comes back only if the zhenti list is shown and
            // setLeftImageVisible last allowed it.
            if (questionBankFragment != null && questionBankFragment.isZhenTiVisible() && leftImageEnabled) {//当真题列表隐藏时不显示左侧按钮
                leftImage.setVisibility(View.VISIBLE);
            }
        } else if (tabNames[tabForumIndex].equals(tabId)) {
            title.setText("");
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
            // The forum tab shows the information/community switcher, and every other view in the
            // title area is hidden.
            candidateLayout.setVisibility(View.VISIBLE);
            candidateView.setVisibility(View.VISIBLE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        } else {
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
        }
    }

    public void setTodayExamText(String str) {
        // The exact today_exam string is shown unstyled. Any other string is bolded from index 4
        // up to, but not including, its last character. Example: for a 10-character string,
        // indices 4 through 8 are bold.
        leftText.setVisibility(View.VISIBLE);
        if (getResources().getString(R.string.today_exam).equals(str)) {
            leftText.setText(str);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            builder.setSpan(span, 4, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftText.setText(builder);
        }
    }

    @Override
    public void saveUserLock(String lock) {
        // Stored per appType, like the patch version.
        PrefsUtils.putPreference(this, "userLock" + appType, lock);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other activities are passed on to the share SDK, which needs them to finish
        // share or authorization flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the sign-in reward panel is visible.
        if (signLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Two presses within 2000 ms end the process. Example: a press at t=0 shows the toast. A
        // second press at t=1500 exits, while a second press at t=2500 shows the toast again and
        // becomes the new reference time.
        if (currentTimeMillis - lastBackPressTime > 2 * 1000) {
            showToast("再按一次退出程序");
            lastBackPressTime = currentTimeMillis;
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_main_image:
                openActivity(MyActivity.class);
                break;

            case R.id.information_text://资讯
                // Information and community form a two-way switch. One is highlighted, the other
                // cleared, and the forum fragment changes its sub-page if it has registered.
                informationText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.white));
                communityText.setBackgroundResource(R.color.transparency);
                communityText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                if (forumFragment != null) {
                    forumFragment.showExperienceTab();
                }
                break;

            case R.id.community_text://社区
                communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                communityText.setTextColor(ContextCompat.getColor(this, R.color.white));
                informationText.setBackgroundResource(R.color.transparency);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                if (forumFragment != null) {
                    forumFragment.showCircleTab();
                }
                break;

            case R.id.zhenti_text://真题
                // Nothing happens if zhenti is already shown. Otherwise the left image depends on
                // the zhenti fragment's current page: hidden at position 2 and visible on other
                // pages.
                if (!questionBankFragment.isZhenTiVisible()) {
                    ZhenTiFragment zhenTiFragment = questionBankFragment.getZhenTiFragment();
                    if (zhenTiFragment != null) {
                        int currentPosition = zhenTiFragment.getCurrentPosition();
                        if (currentPosition == 2) {
                            leftImage.setVisibility(View.GONE);
                        } else {
                            leftImage.setVisibility(View.VISIBLE);
                        }
                    }
                    resetTopTabs();
                    zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhentiText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhenTi();
                }
                break;

            case R.id.tiku_text://题库
                if (!questionBankFragment.isTiKuVisible()) {
                    leftImage.setVisibility(View.GONE);
                    resetTopTabs();
                    tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showTiKu();
                }
                break;

            case R.id.zhuanxiang_text://专项
                if (!questionBankFragment.isZhuanXiangVisible()) {
                    leftImage.setVisibility(View.GONE);
                    resetTopTabs();
                    zhuanxiangText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhuanxiangText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhuanXiang();
                }
                break;

            case R.id.autoScrollTextView:
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(RankingsActivity.class);
                }
                break;

            case R.id.close_image:
                promptLayout.setVisibility(View.GONE);
                break;

            case R.id.left_layout:
                // The subject dialog opens only on the question tab. It is created once with a
                // listener that changes the zhenti page, and later taps show the same instance.
                if (tabhost.getCurrentTab() == tabQuestionIndex) {
                    if (selectDialog == null) {
                        selectDialog = new SubjectSelectDialog(this);
                        selectDialog.show();
                        selectDialog.setListener(position -> {
                            if (questionBankFragment != null) {
                                questionBankFragment.selectZhenTiPage(position);
                            }
                        });
                    } else {
                        selectDialog.show();
                    }
                }
                break;

            case R.id.draweeView://海报
                if (poster != null) {
                    String jump_type = poster.getJump_type();
                    if (!TextUtils.isEmpty(jump_type)) {
                        // jump_type 1 opens jump_url in the web view, and 2 opens the tiku
                        // sub-page. Types 3, 4 and 5 open shop positions 3, 1 and 2, and any other
                        // value does nothing.
                        switch (Integer.parseInt(jump_type)) {
                            case 1://跳转H5页面
                                String jump_url = poster.getJump_url();
                                if (!TextUtils.isEmpty(jump_url)) {
                                    //打开网页
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "poster");
                                    bundle.putString("url", jump_url);
                                    openActivity(WebViewActivity.class, bundle);
                                }
                                break;
                            case 2://跳转题库
                                // Switches to the question tab first. If tiku is already visible
                                // it is only refreshed. Otherwise it is highlighted and marked to
                                // refresh before being shown.
                                if (tabhost.getCurrentTab() != tabQuestionIndex) {
                                    tabhost.setCurrentTab(tabQuestionIndex);
                                }
                                if (questionBankFragment.isTiKuVisible()) {
                                    questionBankFragment.refreshTiKu();
                                } else {
                                    leftImage.setVisibility(View.GONE);
                                    resetTopTabs();
                                    tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                                    tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
                                    questionBankFragment.setNeedTiKuRefresh(true);
                                    questionBankFragment.showTiKu();
                                }
                                break;
                            case 3://跳转商品
                                jumpToShopTab(3);
                                break;
                            case 4:
                                jumpToShopTab(1);
                                break;
                            case 5:
                                jumpToShopTab(2);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

            case R.id.sign_close_layout:
                signLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 跳转到商城tab的指定位置
     *
     * @param position 位置
     */
    public void jumpToShopTab(int position) {
        // Switches to the shop tab if needed, then selects the inner position 100 ms later, giving
        // the shop fragment time to register through setShopFragment. If it is still null at that
        // point, no position is selected.
        int currentTab = tabhost.getCurrentTab();
        if (currentTab != tabShopIndex) {
            tabhost.setCurrentTab(tabShopIndex);
        }
        new Handler().postDelayed(() -> {
            if (shopFragment != null) {
                shopFragment.selectTab(position);
            }
        }, 100);
    }

    private void sendPatchMessage(Message message) {
        // The field is read once into a local, because onDestroy sets it to null. Results arriving
        // after destroy are dropped.
        MessageHandler h = handler;
        if (h != null) {
            h.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the share SDK and unregisters from EventBus, pairing with the registration in
        // initData.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Pending patch results are discarded, and the field is nulled so sendPatchMessage
            // stops posting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with this activity as the callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);//权限申请结果回调
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The user may have logged in or out in another screen, so the stored id replaces the
        // cached userId before the avatar and red dot are refreshed.
        String id = (String) PrefsUtils.getPreference(this, "userId", "");
        if (!TextUtils.equals(userId, id)) {
            userId = id;
        }
        loadAvatar();
        if (TextUtils.isEmpty(userId)) {
            redSpot.setVisibility(View.GONE);
        } else {
            updateRedSpot();
            presenter6.loadUserData(userId);
        }
        // The version is read again because another screen may have changed it. A new check is
        // requested only when no patch chain is running.
        sqlVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 5);
        if (!sqlDownloading) {
            presenter6.checkSqlVersion(sqlVersion, appType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.NewsEntity navTab) {
        // A news event fetches fresh counts, and updateMessageRedSpot then decides whether the dot
        // shows. Any other event of this type just shows the dot.
        if (null != navTab) {
            if (navTab.isNews()) {
                String userId = (String) PrefsUtils.getPreference(this, "userId", "");
                presenter6.refreshMessageCount(userId, appType);
            } else {
                redSpot.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PushLiveEntity navTab) {
        if (null != navTab) {
            // When this activity is on top, the event switches to the course tab and its first
            // inner tab. Otherwise the application shows its own dialog for returning to the live
            // list.
            if (ActivityUtils.isTopActivity(NurseMainActivity.class, this)) {
                tabhost.setCurrentTab(tabCourseIndex);//直播
                if (courseFragment != null) {
                    courseFragment.selectFirstTab();
                }
            } else {
                MyApplication.getInstance2().showBackToLiveListDialog();
            }
        }
    }
}
