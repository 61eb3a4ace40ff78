/*
 * Runs the app's main screen: a FragmentTabHost with five tabs, plus a shared title bar whose
 * sub-tab buttons, left button, avatar and poster banner change with the selected tab. Each tab
 * fragment registers itself through a setter, and the title-bar clicks then drive that fragment
 * directly. As the MainContract view, the activity asks MainPresenter for the database version
 * check, the poster, user data and the lock key, and answers come back through the overridden view
 * methods. Question database updates form a chain: downloadSql fetches one incremental .sql file,
 * a worker thread runs it, and MessageHandler saves the new version and starts the next file until
 * the target is reached. Launch extras from pushes or HTML links, and EventBus events, open detail
 * screens, switch tabs or update the unread-message dot.
 */
package com.lorvono.ydapp.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.MyActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.question_bank.QuestionBankNewFragment;
import com.lorvono.ydapp.question_bank.TiDanBuyDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanSingleDetailsActivity;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiFragment;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.school.CircleDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.school.fragments.ForumFragment;
import com.lorvono.ydapp.shop.fragments.ShopFragment;
import com.lorvono.ydapp.study.StudyClockInActivity;
import com.lorvono.ydapp.study.fragments.StudyFragment;
import androidx.fragment.app.FragmentTabHost;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.shared.core.db.SqlFileManager;
import app.shared.core.dialog.FilterDialog;
import dialogs.UpdateDialog;
import common.app.core.mvp.main.MainContract;
import common.app.core.mvp.main.MainPresenter;
import app.common.base.config.ApiConstants;
import app.shared.core.net.DownloadListener;
import app.shared.core.net.DatabaseDownloader;
import com.lorvono.module_base.entity.StudyEntity;
import app.util.ActivityUtils;
import util.LogUtils;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 */
public class MainNewActivity extends BaseActivity<MainPresenter> implements TabHost.OnTabChangeListener,
        MainContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Holds the five tab fragments inside R.id.container. Tab index i is built from entry i of
     * tabTitles, tabIconIds and tabFragmentClasses.
     */
    @BindView(android.R.id.tabhost)
    public FragmentTabHost tabhost;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.close_image)
    public ImageView closeImage;
    @BindView(R.id.left_text)
    public TextView leftText;
    @BindView(R.id.left_image)
    public ImageView leftImage;
    @BindView(R.id.information_text)
    public TextView informationText;//资讯
    @BindView(R.id.community_text)
    public TextView communityText;//社区
    /**
     * Together with tidanText, tikuText and zhuanxiangText, this forms one selection group:
     * resetTabStyles clears all four, then the clicked button gets the gradient background and
     * white text.
     */
    @BindView(R.id.zhenti_text)
    public TextView zhentiText;//真题
    @BindView(R.id.tidan_text)
    public TextView tidanText;//提单
    @BindView(R.id.tiku_text)
    public TextView tikuText;//题库
    @BindView(R.id.zhuanxiang_text)
    public TextView zhuanxiangText;//专项
    @BindView(R.id.head_main_image)
    public SimpleDraweeView headMainImage;//头像
    @BindView(R.id.question_title_layout)
    public LinearLayout questionTitleLayout;//题库标题
    @BindView(R.id.question_title_view)
    public View questionTitleView;//题库分割线
    /**
     * Title row shown only while the forum tab is selected; onTabChanged hides it on every other
     * tab.
     */
    @BindView(R.id.candidate_layout)
    public LinearLayout candidateLayout;
    @BindView(R.id.candidate_view)
    public View candidateView;
    /**
     * Poster image inside promptLayout. A click on it follows the jump_type of the stored poster.
     */
    @BindView(R.id.draweeView)
    public SimpleDraweeView draweeView;
    @BindView(R.id.prompt_layout)
    public RelativeLayout promptLayout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    /**
     * Unread-message dot. It is set from live counts in updateMessageRedSpot, from stored flags in
     * updateRedSpot, and from NewsEntity events.
     */
    @BindView(R.id.red_spot)
    public ImageView redSpot;

    /**
     * Created lazily by showLoadingDialog when the first download starts, then reused for every
     * later file in the chain and for retries.
     */
    public UpdateDialog loadingDialog;
    public MainPresenter presenter;
    /**
     * Fragment references stay null until the matching fragment calls its setter; most callers
     * check for null before using them.
     */
    public QuestionBankNewFragment questionBankFragment;
    public CourseFragment courseFragment;
    public ForumFragment forumFragment;
    public ShopFragment shopFragment;
    public FilterDialog filterDialog;
    /**
     * Last entity passed to showPoster. The banner click reads its jump_type and jump_url.
     */
    public PosterEntity poster;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast.
     */
    public long lastBackPressTime = 0L;
    //首页标题
    public String[] tabTitles;
    //首页标题索引
    public final int tabQuestion = 0;
    /**
     * These indices, with tabQuestion at 0, must match the order of tabIconIds, tabFragmentClasses
     * and the mainWestTabFlag string array, because initView builds tab i from entry i of each.
     */
    public final int tabCourse = 1;
    public final int tabStudy = 2;
    public final int tabForum = 3;
    public final int tabShop = 4;

    //首页标题图标
    public int[] tabIconIds = new int[]{
            R.drawable.navigation_question_button, R.drawable.navigation_course_button,
            R.drawable.navigation_study_button, R.drawable.navigation_school_button, R.drawable.navigation_shop_button};

    //首页标题内容(Fragment)
    public Class[] tabFragmentClasses = new Class[]{
            QuestionBankNewFragment.class, CourseFragment.class,
            StudyFragment.class, ForumFragment.class, ShopFragment.class
    };
    /**
     * Local path of the .sql file currently being downloaded and executed. downloadSql sets it,
     * and MessageHandler deletes the file after it has run successfully.
     */
    public String sqlFilePath;
    /**
     * Highest applied database version, persisted under "sqlVersion" + appType. targetDbVersion is
     * the version the chain keeps downloading toward.
     */
    public int localDbVersion;
    public int targetDbVersion;
    /**
     * Remote prefix for update files; downloadSql appends appType, "_", the next version and
     * ".sql".
     */
    public String sqlDownloadPath;
    /**
     * Set when a download or execution fails. The dialog's retry listener does nothing unless this
     * is true.
     */
    public boolean downloadFailed = false;
    /**
     * True from the start of a download until the chain finishes or fails. onRestart skips its
     * version check while this is true, so a second chain is not started over a running one.
     */
    private boolean sqlDownloading = false;
    /**
     * Created in the constructor and set to null in onDestroy. The worker thread copies this
     * reference before use, so results that arrive after destroy are dropped.
     */
    public MainNewActivity.MessageHandler messageHandler;
    public String avatar;
    //是否显示左侧图标
    public boolean showLeftImage = true;

    // 写入SD卡需要的权限
    public String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Requested from initView on API 23 and above. Only the storage request code gets special
     * handling in onPermissionsDenied.
     */
    public String[] calendarPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    /**
     * The two request codes only need to differ, so onPermissionsDenied can tell a storage denial
     * apart from a calendar denial.
     */
    public int storagePermissionRequestCode = 124;
    public int calendarPermissionRequestCode = 125;

    public MainNewActivity() {
        // Created at construction, so the handler exists before initView and before any download
        // callback can post to it.
        messageHandler = new MessageHandler(this);
    }

    /**
     * 静态内部类，弱引用持有Activity
     */
    public static class MessageHandler extends Handler {
        //弱引用
        public final WeakReference<MainNewActivity> activityRef;

        public MessageHandler(MainNewActivity activity) {
            // A weak reference lets a message still queued after destroy avoid keeping the
            // activity reachable; handleMessage drops the message once the reference is cleared.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler is built with the no-argument constructor in the activity constructor,
            // so it uses that thread's looper, which is what lets these cases touch the dialog and
            // fragments.
            MainNewActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // what 1 means a .sql file ran successfully, and arg1 is the version it
                    // brought the database to. For example, with local 163 and target 165, file
                    // 164 is applied, 164 is saved and the next download starts; after file 165,
                    // 165 equals the target, so the dialog closes and the question list is
                    // refreshed.
                    case 1:
                        activity.localDbVersion = msg.arg1;
                        // The version is saved before the next download, so an interrupted chain
                        // resumes from the last file that was applied.
                        PrefsUtils.putPreference(activity, "sqlVersion" + activity.appType, Integer.valueOf(activity.localDbVersion));
                        //1：执行成功 删除本地sql文件
                        File sqlFile = new File(activity.sqlFilePath);
                        if (sqlFile.exists()) {
                            sqlFile.delete();
                        }
                        //本地版本小于目标版本时继续下载下一个版本
                        if (activity.localDbVersion < activity.targetDbVersion) {
                            // Passing the new version makes downloadSql fetch the next numbered
                            // file.
                            activity.downloadSql(activity.sqlDownloadPath, activity.localDbVersion, activity.targetDbVersion);
                        } else {
                            // The chain is finished, so onRestart may check versions again.
                            activity.sqlDownloading = false;
                            //关闭正在加载框
                            activity.loadingDialog.dismiss();
                            if (activity.questionBankFragment != null) {
                                activity.questionBankFragment.refreshQuestions();
                            }
                        }
                        break;
                    // what 2 means executing the file failed or threw. It sets the same state as
                    // the download onFailure callback, so the retry button behaves the same either
                    // way.
                    case 2:
                        activity.sqlDownloading = false;
                        activity.downloadFailed = true;
                        activity.loadingDialog.setContent("载入失败,点击重试");
                        activity.loadingDialog.setCloseVisible(true);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 初始化Presenter
     */
    @Override
    public MainPresenter getPresenter() {
        // Keeps the created presenter in the field that every other method calls, and attaches
        // this activity as its view.
        presenter = new MainPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initListener() {
        // Every click routes to onClick below, keyed by view id; tab switches go to onTabChanged.
        leftLayout.setOnClickListener(this);
        tabhost.setOnTabChangedListener(this);
        headMainImage.setOnClickListener(this);
        informationText.setOnClickListener(this);
        communityText.setOnClickListener(this);
        zhentiText.setOnClickListener(this);
        tidanText.setOnClickListener(this);
        tikuText.setOnClickListener(this);
        zhuanxiangText.setOnClickListener(this);
        promptLayout.setOnClickListener(this);
        draweeView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy; the two @Subscribe setRefresh methods
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        // Runs first because appType is used below in preference keys and presenter calls.
        loadAppType();
        tabTitles = getResources().getStringArray(R.array.mainWestTabFlag);
        //初始化Fragment，去掉分割线
        tabhost.setup(this, getSupportFragmentManager(), R.id.container);
        tabhost.getTabWidget().setDividerDrawable(null);
        // The loop length comes from the string array, so tabIconIds and tabFragmentClasses must
        // have at least as many entries as there are titles.
        for (int i = 0; i < tabTitles.length; i++) {
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabhost.addTab(tabSpec, tabFragmentClasses[i], null);
        }
        // The question tab is tab 0 and is shown first, so its title row starts visible.
        questionTitleLayout.setVisibility(View.VISIBLE);
        questionTitleView.setVisibility(View.VISIBLE);
        // The cast needs the row backgrounds to be shape drawables. A stroke width of 0 removes
        // the border, and the fill is set to white.
        GradientDrawable gradientDrawable = (GradientDrawable) questionTitleLayout.getBackground();
        gradientDrawable.setStroke(0, 0);
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.white));
        GradientDrawable gradientDrawable1 = (GradientDrawable) candidateLayout.getBackground();
        gradientDrawable1.setStroke(0, 0);
        gradientDrawable1.setColor(ContextCompat.getColor(this, R.color.white));
        // Starting selection: zhenti is highlighted in the question row and community in the forum
        // row.
        zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        //sql文件版本
        localDbVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 163);
        LogUtils.log(localDbVersion + "...本地版本..");
        // Starts the update check. downloadSql is the view callback that begins the download
        // chain.
        presenter.checkSqlVersion(localDbVersion, appType);
        // Only a logged-in user, meaning a non-empty userId, gets the avatar and user data loaded.
        if (!TextUtils.isEmpty(userId)) {
            //获取用户设置的头像
            loadAvatar();
            presenter.loadUserData(userId);
        }
        presenter.loadPoster(appType);
        presenter.loadUserLock(appType);
        //处理推送过来的参数
        handlePushMessage();
        //处理Html的跳转
        handleHtmlIntent();
        //请求日历权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A runtime permission request, needed only from API 23 (M) onward.
            ActivityCompat.requestPermissions(this, calendarPermissions, calendarPermissionRequestCode);
        }
    }

    /**
     * 重置标题状态
     */
    public void resetTabStyles() {
        // Clears only the four question-bank buttons. The information and community pair is styled
        // separately in onClick.
        zhentiText.setBackgroundResource(R.color.transparency);
        zhentiText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        tidanText.setBackgroundResource(R.color.transparency);
        tidanText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        tikuText.setBackgroundResource(R.color.transparency);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        zhuanxiangText.setBackgroundResource(R.color.transparency);
        zhuanxiangText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
    }

    /**
     * 显示载入对话框并设置点击重试事件
     */
    public void showLoadingDialog() {
        // The dialog is shown whether it is new or reused, and it is reset to 0% below each time.
        if (loadingDialog == null) {
            loadingDialog = new UpdateDialog(this);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
        loadingDialog.setTitle("正在载入数据");
        loadingDialog.setContent("载入进度0%");
        // The retry listener acts only after a failure. It hides the close button, stops with a
        // toast when there is no network, and on API 23 and above asks for storage permission
        // before retrying.
        loadingDialog.setRetryOnclickListener(() -> {
            if (downloadFailed) {
                //点击重试按钮
                loadingDialog.setCloseVisible(false);
                //如果没有网络连接
                if (!NetworkUtils.isNetworkConnected(MainNewActivity.this)) {
                    showToast("无网络连接");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // onPermissionsGranted is empty, so after a grant the download starts only on
                    // the next tap of retry.
                    if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                        // Uses the path and target saved by the last downloadSql, and retries only
                        // while the stored version is still below the target.
                        if (localDbVersion < targetDbVersion) {
                            downloadSql(sqlDownloadPath, localDbVersion, targetDbVersion);
                        }
                    } else {
                        //向用户申请存储权限
                        EasyPermissions.requestPermissions(this,
                                getString(R.string.sqlPermission),
                                storagePermissionRequestCode,
                                storagePermissions);
                    }
                } else {
                    // Below API 23, storage permission is granted at install, so the retry goes
                    // straight to the download.
                    if (localDbVersion < targetDbVersion) {
                        downloadSql(sqlDownloadPath, localDbVersion, targetDbVersion);
                    }
                }
            }
        });
    }

    /**
     * 切换到题库
     */
    public boolean switchToTiku() {
        // Returns true when the tiku page is already shown and nothing changed. It returns false
        // after restyling the buttons and switching the page, matching the tiku_text click.
        if (questionBankFragment.isTiKuShown()) {
            return true;
        }
        leftImage.setVisibility(View.GONE);
        resetTabStyles();
        tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        tikuText.setTextColor(ContextCompat.getColor(MainNewActivity.this, R.color.white));
        questionBankFragment.showTiKu();
        return false;
    }

    /**
     * 打开商店中的某项
     */
    public void openShopItem(final int whichItem) {
        // Switching tabs may create the shop fragment, which registers itself later. That is why
        // the item selection is posted 100 ms afterward and skipped if shopFragment is still null.
        if (tabhost.getCurrentTab() != tabShop) {
            tabhost.setCurrentTab(tabShop);
        }
        new Handler().postDelayed(() -> {
            if (shopFragment != null) {
                shopFragment.selectTab(whichItem);
            }
        }, 100); //延时执行
    }

    /**
     * 动态更改状态栏颜色
     *
     * @param tabTitle 标题
     */
    public void updateStatusBar(String tabTitle) {
        // Only on API 21 and above: it clears system UI flags, lets the window paint the status
        // bar, and gives the shop tab color_ff2a20 and every other tab color_main, matching
        // titleLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(0);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (tabTitles[tabShop].equals(tabTitle)) {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_ff2a20));
                window.setStatusBarColor(getResources().getColor(R.color.color_ff2a20));
            } else {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
                window.setStatusBarColor(getResources().getColor(R.color.color_main));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that its share and login flows receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10 000 ms shows the toast; a
        // press at 11 500 ms (a 1500 ms gap) exits; a press at 12 500 ms instead (a 2500 ms gap)
        // shows the toast again and resets the time.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime > 2000) {
            showToast("再按一次退出程序");
            lastBackPressTime = currentTimeMillis;
        } else {
            // Ends the whole process instead of only finishing this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.draweeView:
                // jump_type is parsed as an int. 1 opens the web view with the poster URL, 2
                // requires login and then asks the presenter to resolve the URL, and 3, 4 and 5
                // open shop items 3, 1 and 2.
                if (poster != null) {
                    String jump_type = poster.getJump_type();
                    if (!TextUtils.isEmpty(jump_type)) {
                        int type = Integer.parseInt(jump_type);
                        switch (type) {
                            case 1: {//网页跳转
                                String jump_url = poster.getJump_url();
                                if (!TextUtils.isEmpty(jump_url)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "poster");
                                    bundle.putString("url", jump_url);
                                    openActivity(WebViewActivity.class, bundle);
                                }
                            }
                            break;
                            case 2: {//点击打开url
                                // Without a logged-in user, the type 2 jump sends the user to log
                                // in instead.
                                if (TextUtils.isEmpty(userId)) {
                                    openActivity(LoginActivity.class);
                                } else {
                                    String jump_url = poster.getJump_url();
                                    if (!TextUtils.isEmpty(jump_url)) {
                                        openUrl(jump_url);
                                    }
                                }
                            }
                            break;
                            case 3: {
                                openShopItem(3);
                            }
                            break;
                            case 4: {
                                openShopItem(1);
                            }
                            break;
                            case 5: {
                                openShopItem(2);
                            }
                            break;
                        }
                        // Any non-empty jump_type hides the banner, including values outside 1 to
                        // 5.
                        promptLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.close_image:
                // Close only hides the banner; the stored poster is kept.
                promptLayout.setVisibility(View.GONE);
                break;
            case R.id.left_layout: {
                // What the left button does depends on the tab: the filter dialog on the question
                // tab, clock-in on the study tab, and nothing elsewhere.
                int currentTab = tabhost.getCurrentTab();
                if (currentTab == tabQuestion) {
                    //展示筛选习题对话框
                    if (filterDialog == null) {
                        filterDialog = new FilterDialog(this);
                        filterDialog.show();
                        filterDialog.setListener(currentType -> {
                            //题库筛选选择
                            if (questionBankFragment != null) {
                                // Passes the selected filter type to the question fragment, if it
                                // has registered.
                                questionBankFragment.setFilterType(currentType);
                            }
                        });
                    } else {
                        filterDialog.show();
                    }
                } else if (currentTab == tabStudy) {
                    if (TextUtils.isEmpty(userId)) {
                        openActivity(LoginActivity.class);
                    } else {
                        // The presenter's result comes back through openClockIn.
                        presenter.getStudyClockIn(userId);
                    }
                }
                break;
            }
            case R.id.tiku_text:
                // Each sub-tab button does nothing when its page is already showing. Otherwise it
                // hides the left image, resets the group and highlights itself.
                if (!questionBankFragment.isTiKuShown()) {
                    leftImage.setVisibility(View.GONE);
                    resetTabStyles();
                    tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showTiKu();
                }
                break;
            case R.id.tidan_text:
                if (!questionBankFragment.isTiDanShown()) {
                    leftImage.setVisibility(View.GONE);
                    resetTabStyles();
                    tidanText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tidanText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showTiDan();
                }
                break;
            case R.id.zhenti_text:
                if (!questionBankFragment.isZhenTiShown()) {
                    // Only the zhenti page can show the left image. Mode 2 of ZhenTiFragment hides
                    // it, other modes show it, and a null fragment leaves it unchanged.
                    ZhenTiFragment zhenTiFragment = questionBankFragment.getZhenTiFragment();
                    if (zhenTiFragment != null) {
                        if (zhenTiFragment.getCurrentMode() == 2) {
                            leftImage.setVisibility(View.GONE);
                        } else {
                            leftImage.setVisibility(View.VISIBLE);
                        }
                    }
                    resetTabStyles();
                    zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhentiText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhenTi();
                }
                break;
            case R.id.zhuanxiang_text:
                if (!questionBankFragment.isZhuanXiangShown()) {
                    leftImage.setVisibility(View.GONE);
                    resetTabStyles();
                    zhuanxiangText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhuanxiangText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhuanXiang();
                }
                break;
            case R.id.information_text:
                // Information and community swap styles between just the two of them and pick the
                // matching forum sub-tab.
                informationText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.white));
                communityText.setBackgroundResource(R.color.transparency);
                communityText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                if (forumFragment != null) {
                    forumFragment.showExperienceTab();
                }
                break;
            case R.id.community_text:
                communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                communityText.setTextColor(ContextCompat.getColor(this, R.color.white));
                informationText.setBackgroundResource(R.color.transparency);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                if (forumFragment != null) {
                    forumFragment.showCircleTab();
                }
                break;
            case R.id.head_main_image:
                // The avatar opens MyActivity.
                openActivity(MyActivity.class);
                break;
        }
    }

    /**
     * 打开地址
     */
    public void openUrl(String url) {
        // The presenter receives both the current userId and the URL; the jump itself is handled
        // in the presenter.
        presenter.requestJumpUrl(userId, url);
    }

    @Override
    public void onDestroy() {
        // Teardown order: release the share API, unregister from EventBus, then clear queued
        // messages and null the handler so that late worker-thread results are dropped.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only storage denials are handled. When one is permanently denied, a dialog points the
        // user to the app settings screen.
        if (requestCode == storagePermissionRequestCode) {
            //在设置界面更改权限，做特殊处理
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setTitle(getResources().getString(R.string.permission_warn))
                        .setRationale(getResources().getString(R.string.open_storage_permission))
                        .setPositiveButton(getResources().getString(R.string.go_open)).build().show();
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // userId is read again from preferences because login or logout may have happened on
        // another screen.
        String username = (String) PrefsUtils.getPreference(this, "userId", "");
        if (!TextUtils.equals(userId, username)) {
            userId = username;
        }
        // The avatar reloads even when logged out; an empty stored path yields just the base URL
        // plus the resize query.
        loadAvatar();
        // When logged in, the dot is restored from the stored flags before new user data is
        // requested.
        if (TextUtils.isEmpty(userId)) {
            redSpot.setVisibility(View.GONE);
        } else {
            updateRedSpot();
            presenter.loadUserData(userId);
        }
        //重新读取本地sql版本
        localDbVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 163);
        // Skips the version check while a download chain is running, so two chains cannot overlap.
        if (!sqlDownloading) {
            presenter.checkSqlVersion(localDbVersion, appType);
        }
    }

    @Override
    public void onTabChanged(String tabTitle) {
        // The tab tag is the title string, so the title is set from it first. The question and
        // forum tabs then blank it, because their own rows fill the bar.
        title.setText(tabTitle);
        // Tabs are told apart by comparing titles, since FragmentTabHost passes back the tag given
        // by newTabSpec.
        if (tabTitles[tabQuestion].equals(tabTitle)) {
            title.setText("");
            leftText.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.VISIBLE);
            questionTitleView.setVisibility(View.VISIBLE);
            // The left image is restored only when the zhenti page is showing and setShowLeftImage
            // last allowed it.
            if (questionBankFragment.isZhenTiShown() && showLeftImage) {
                leftImage.setVisibility(View.VISIBLE);
            }
        } else if (tabTitles[tabStudy].equals(tabTitle)) {
            // The study tab shows leftText, the text set by showLeftText, and hides both sub-tab
            // rows.
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
        } else if (tabTitles[tabForum].equals(tabTitle)) {
            title.setText("");
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.VISIBLE);
            candidateView.setVisibility(View.VISIBLE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        } else {
            // The course and shop tabs show the plain title with no left controls.
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
            leftImage.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.NewsEntity event) {
        // When isNews is true, the presenter recounts unread messages, reading userId from
        // preferences rather than the field. When it is false, the dot is shown at once.
        if (event != null) {
            boolean news = event.isNews();
            if (news) {//判断是否有消息
                String username = (String) PrefsUtils.getPreference(this, "userId", "");
                presenter.refreshMessageCount(username, getAppType());
            } else {
                redSpot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateMessageRedSpot(final MessageEntity entity) {
        // Counts are turned into strings and parsed. For example, system 0, user 2 and letter 0
        // shows the dot and stores "userMessage" as true.
        String sysNum = StringUtils.valueOf(entity.getSysNum());//系统信息未读数
        String userNum = StringUtils.valueOf(entity.getUserNum());//用户信息未读数
        String letterNum = StringUtils.valueOf(entity.getLetterNum());//私信未读数
        //如果有未读消息
        if (Integer.parseInt(sysNum) > 0 ||
                Integer.parseInt(userNum) > 0
                || Integer.parseInt(letterNum) > 0) { //三条消息都为0，则没消息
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
            // When all counts are zero, the dot is hidden, but flags stored earlier are left in
            // place for updateRedSpot.
            redSpot.setVisibility(View.GONE);
        }
    }

    @Override
    public void openClockIn(StudyEntity entity) {
        Bundle bundle = new Bundle();
        // StudyClockInActivity receives the presenter's entity under "entity".
        bundle.putSerializable("entity", entity);
        openActivity(StudyClockInActivity.class, bundle);
    }

    @Override
    public void saveUserLock(String examKey) {
        // The key is stored per appType, so each app type keeps its own lock value.
        PrefsUtils.putPreference(this, "userLock" + getAppType(), examKey);
    }

    public void handleRankEntity(RankEntity entity) {

    }

    @Override
    public void showPoster(PosterEntity entity) {
        // The entity is stored even when it is not shown. The banner appears only when is_show is
        // exactly "true" and the image path is non-empty; that path is relative to IMAGE_BASE_URL.
        poster = entity;
        String is_show = entity.getIs_show();
        if (!TextUtils.isEmpty(is_show)) {
            if (TextUtils.equals(is_show, "true")) {
                //获取海报图片地址
                String url = entity.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    promptLayout.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(ApiConstants.IMAGE_BASE_URL + url);
                    draweeView.setImageURI(uri);
                }
            }
        }
    }

    @Override
    public void downloadSql(String sqlDownloadPath, final int localDbVersion, int targetDbVersion) {
        // Path and target are saved before the early return, so retry and MessageHandler always
        // use the latest values.
        this.sqlDownloadPath = sqlDownloadPath;
        this.targetDbVersion = targetDbVersion;
        // Nothing is downloaded when the database is already at or above the target.
        if (localDbVersion >= targetDbVersion) {
            return;
        }
        //开始下载
        DatabaseDownloader downloadManager = new DatabaseDownloader(ApiConstants.DOWNLOAD_BASE_URL, new DownloadListener() {
            @Override
            public void onStart() {
                // Clears the failure flag and shows the dialog, which is created on the first
                // file.
                super.onStart();
                runOnUiThread(() -> {
                    downloadFailed = false;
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
            public void onFailure(String msg) {
                // Sets the same state as MessageHandler case 2, so retry can restart from
                // localDbVersion.
                super.onFailure(msg);
                runOnUiThread(() -> {
                    sqlDownloading = false;
                    downloadFailed = true;
                    loadingDialog.setContent("载入失败,点击重试");
                    loadingDialog.setCloseVisible(true);
                });
            }

            @Override
            public void onComplete() {
                // The downloaded file is run on a new thread, off the UI thread, and the outcome
                // is sent back through messageHandler.
                super.onComplete();
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入完成,更新中...");
                    new Thread(() -> {
                        try {
                            // Each appType has its own database, named appType + "_exam.db", in
                            // the app's database directory.
                            String dbName = MainNewActivity.this.getAppType() + "_exam.db";
                            File databasePath = MainNewActivity.this.getApplicationContext().getDatabasePath(dbName);
                            //执行下载的sql文件
                            boolean result = StringUtils.executeSqlFile(
                                    SqlFileManager.getInstance().openDatabase(databasePath, dbName), sqlFilePath);
                            Message message = new Message();
                            // A local copy, because onDestroy may set the field to null at any
                            // moment; a null handler drops the result.
                            MessageHandler handler = messageHandler;
                            if (handler == null) {
                                return;
                            }
                            if (result) {
                                message.what = 1;
                                // Built from the captured parameter, this is the version of the
                                // file just applied. For example, a chain at 163 reports 164.
                                message.arg1 = localDbVersion + 1;
                                handler.sendMessage(message);
                            } else {
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("错误了吗" + e.getMessage());
                            Message message = new Message();
                            message.what = 2;
                            MessageHandler handler = messageHandler;
                            if (handler != null) {
                                handler.sendMessage(message);
                            }
                        }
                    }).start();//开启线程执行sql文件
                });
            }
        });
        LogUtils.log(sqlDownloadPath + appType + "_" + (localDbVersion + 1) + ".sql");
        // Set before the download starts, so onRestart will not begin a parallel version check.
        sqlDownloading = true;
        // The local and remote names both use the next version. With local 163, the local file
        // comes from getSqlPath("164.sql") and the remote name is prefix + appType + "_164.sql".
        sqlFilePath = getSqlPath((localDbVersion + 1) + ".sql");
        downloadManager.download(sqlDownloadPath + appType + "_" + (localDbVersion + 1) + ".sql",
                sqlFilePath);
    }

    /**
     * 创建Tab标题
     */
    private View createTabView(int index) {
        // Each tab indicator is inflated from item_buttom_layout and shows the icon and title at
        // the same index.
        View view = View.inflate(this, R.layout.item_buttom_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        imageView.setImageResource(tabIconIds[index]);
        textView.setText(tabTitles[index]);
        return view;
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        avatar = (String) PrefsUtils.getPreference(this, "avatar", "");
        // Appends the stored avatar path to the image base URL, plus a query asking the image host
        // for a 100 by 100 fill resize.
        StringBuilder avatarUrl = new StringBuilder(ApiConstants.IMAGE_BASE_URL)
                .append(avatar)
                .append("?x-oss-process=image/resize,m_fill,h_100,w_100");
        Uri uri = Uri.parse(avatarUrl.toString());
        headMainImage.setImageURI(uri);
    }

    /**
     * 用户变更时更新
     */
    private void changeUserId(String newUserId) {
        // Handles a first login (load data for the new id), a switch to another user (load data),
        // and a logout (clear the id, with no load). The same id changes nothing.
        if (TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(newUserId)) {
                userId = newUserId;
                presenter.loadUserData(newUserId);
            }
        } else if (!userId.equals(newUserId)) {
            userId = newUserId;
            if (!TextUtils.isEmpty(newUserId)) {
                presenter.loadUserData(userId);
            }
        }
    }

    /**
     * 处理推送过来的参数
     */
    private void handlePushMessage() {
        // The push payload is JSON with an "extra" object whose "type" is msg, info or meiQiaMsg,
        // and each type carries its own keys.
        String pushMessage = getIntent().getStringExtra("pushMessage");
        if (!TextUtils.isEmpty(pushMessage)) {
            try {
                // getJSONObject and getString throw when a key is absent. The catch below then
                // ends handling, and the screen opens with no navigation.
                JSONObject jsonObject = new JSONObject(pushMessage);
                JSONObject extra = jsonObject.getJSONObject("extra");
                String type = extra.getString("type");
                Bundle bundle = new Bundle();
                //信息类型
                if (type.equals("msg")) {
                    String msgType = extra.getString("msgType");
                    if ("sys".equals(msgType)) {//系统消息
                        String moreUrl = extra.getString("moreUrl");
                        // A system message with moreUrl opens the web view. Without it, the system
                        // message list opens with type 1, while user messages use type 0.
                        if (TextUtils.isEmpty(moreUrl)) {
                            bundle.putInt("type", 1);
                            openActivity(ClerkSystemMessageActivity.class, bundle);
                        } else {
                            bundle.putString("type", "moreUrl");
                            bundle.putString("moreUrl", moreUrl);
                            openActivity(WebViewActivity.class, bundle);
                        }
                    } else if ("user".equals(msgType)) {//用户信息
                        bundle.putInt("type", 0);
                        openActivity(ClerkSystemMessageActivity.class, bundle);
                    } else if ("letter".equals(msgType)) {//私信
                        String otherUserId = extra.getString("otherUserId");
                        bundle.putString("otherUserId", otherUserId);
                        openActivity(PrivateLetterActivity.class, bundle);
                    } else if ("article".equals(msgType)) {//资讯文章
                        String otherId = extra.getString("otherId");
                        bundle.putString("otherId", otherId);
                        openActivity(InformationDetailsActivity.class, bundle);
                    } else if ("live".equals(msgType)) {//直播列表
                        // Live pushes only switch to the course tab.
                        tabhost.setCurrentTab(tabCourse);
                    }
                } else if ("info".equals(type)) {
                    //信息类型
                    String infoType = extra.getString("infoType");
                    Bundle b = new Bundle();
                    if ("section".equals(infoType)) {// 课程
                        String infoId = extra.getString("infoId");
                        b.putString("courseId", infoId);
                        openActivity(CourseDetailsActivity.class, b);
                    } else if ("question".equals(infoType)) {//练习
                        String infoId = extra.getString("infoId");
                        // The question id is passed with a fixed examType and pointName to the
                        // answer-review screen.
                        b.putInt("examType", 17);
                        b.putString("pointName", "查看解析");
                        b.putString("userQuestionIds", infoId);
                        openActivity(LookParserQuestionActivity.class, b);
                    } else if ("forum".equals(infoType)) {//论坛
                        String infoId = extra.getString("infoId");
                        b.putString("topicId", infoId);
                        openActivity(CircleDetailsActivity.class, b);
                    } else if ("article".equals(infoType)) {//新闻
                        String otherId = extra.getString("otherId");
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

    /**
     * 处理Html的跳转
     */
    private void handleHtmlIntent() {
        // For HTML-link launches without a login, the same extras are sent on to LoginActivity so
        // the jump can continue after login. When logged in, "article" and "forum" hosts open
        // their detail screens.
        boolean isHtml = getIntent().getBooleanExtra("isHtml", false);
        if (isHtml) {
            String host = getIntent().getStringExtra("host");
            String otherId = getIntent().getStringExtra("otherId");
            if (TextUtils.isEmpty(userId)) {
                //登录
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHtml", true);
                bundle.putString("host", host);
                bundle.putString("otherId", otherId);
                openActivity(LoginActivity.class, bundle);
            } else {
                if (TextUtils.equals(host, "article")) {//资讯
                    Bundle bundle = new Bundle();
                    bundle.putString("otherId", otherId);
                    openActivity(InformationDetailsActivity.class, bundle);
                } else if (TextUtils.equals(host, "forum")) {//社区
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", otherId);
                    openActivity(CircleDetailsActivity.class, bundle);
                }
            }
        }
    }

    /**
     * 进入提单
     */
    @Override
    public void handleTiDan(TiDanEntity result) {
        // isOk and paperRecordId from the outer result are copied onto the inner question form,
        // and that form is what gets passed on.
        boolean isOk = result.isIsOk();
        String paperRecordId = result.getPaperRecordId();
        TiDanEntity entity = result.getQuestionForm();
        entity.setIsOk(isOk);
        if (!TextUtils.isEmpty(paperRecordId)) {
            entity.setPaperRecordId(paperRecordId);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        // Type 0 always opens the single details screen. Type 1 opens details when isOk and the
        // buy screen otherwise. Any other type opens nothing.
        if (isOk) {
            switch (entity.getType()) {
                case 0:
                    openActivity(TiDanSingleDetailsActivity.class, bundle);
                    break;
                case 1:
                    openActivity(TiDanDetailsActivity.class, bundle);
                    break;
            }
        } else {
            switch (entity.getType()) {
                case 0:
                    openActivity(TiDanSingleDetailsActivity.class, bundle);
                    break;
                case 1:
                    openActivity(TiDanBuyDetailsActivity.class, bundle);
                    break;
            }
        }
    }

    public void setQuestionBankFragment(QuestionBankNewFragment fragment) {
        // Called by the fragment to register itself; until then, any access to
        // questionBankFragment in this class finds null.
        questionBankFragment = fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PushLiveEntity event) {
        if (event != null) {
            //判断当前Activity是否在堆栈的最顶端
            boolean isTop = ActivityUtils.isTopActivity(MainNewActivity.class, this);
            if (isTop) {
                //切换到课程列表界面
                tabhost.setCurrentTab(tabCourse);
                if (courseFragment != null) {
                    courseFragment.selectFirstTab();
                }
            } else {
                MyApplication.getInstance2().showBackToLiveListDialog();
            }
        }
    }

    /**
     * 设置课程的fragment
     */
    public void setCourseFragment(CourseFragment fragment) {
        courseFragment = fragment;
    }

    /**
     * 设置社区的fragment
     */
    public void setForumFragment(ForumFragment fragment) {
        forumFragment = fragment;
    }

    /**
     * 设置商店的fragment
     */
    public void setShopFragment(ShopFragment fragment) {
        shopFragment = fragment;
    }

    /**
     * 设置左侧标题
     */
    public void showLeftText(String histroy) {
        leftText.setVisibility(View.VISIBLE);
        // The today_exam text is shown plain. Any other text is bolded from index 4 up to, but not
        // including, its last character; for a 10-character string, indices 4 to 8 are bold.
        if (getResources().getString(R.string.today_exam).equals(histroy)) {
            leftText.setText(histroy);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(histroy);
            //加粗
            style.setSpan(new StyleSpan(Typeface.BOLD), 4,
                    histroy.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftText.setText(style);
        }
    }

    public void setShowLeftImage(boolean showLeftImage) {
        // Saves the flag that onTabChanged checks when returning to the question tab, and applies
        // it at once.
        this.showLeftImage = showLeftImage;
        if (showLeftImage) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    private void updateRedSpot() {
        // Rebuilds the dot from the flags saved by updateMessageRedSpot. Any one flag set to true
        // makes the dot visible.
        boolean sysMessage = (boolean) PrefsUtils.getPreference(this, "sysMessage", false);
        boolean userMessage = (boolean) PrefsUtils.getPreference(this, "userMessage", false);
        boolean privateLetter = (boolean) PrefsUtils.getPreference(this, "privateLetter", false);
        if (!sysMessage && !userMessage && !privateLetter) {
            redSpot.setVisibility(View.GONE);
        } else {
            redSpot.setVisibility(View.VISIBLE);
        }
    }
}
