/*
 * Hosts the app's five-tab main screen: it builds the tabs from parallel arrays of titles, icons
 * and fragment classes, and swaps the title bar's sub-tab strips whenever the tab changes. On
 * start, initData asks the presenter for the offline question database version, a poster, the user
 * lock and user data, then sends any push payload or web-link extras from the launching intent to
 * a detail screen. downloadSql, a MainContract.View callback, fetches one numbered SQL file at a
 * time and runs it on a worker thread against the local exam database. The result goes as a
 * Message to ActivityHandler, which saves the new version and starts the next file until the
 * target version is reached. Download state is kept in shared fields (versions, paths, needRetry,
 * sqlDownloading), and the loading dialog's retry button reads it back.
 */
package com.lorvono.ydapp.tcm_practitioner;

import android.database.sqlite.SQLiteDatabase;
import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.my.fragments.MyFragment;
import com.lorvono.ydapp.question_bank.QuestionBankNewFragment;
import com.lorvono.ydapp.question_bank.TiDanBuyDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanDetailsActivity;
import com.lorvono.ydapp.question_bank.TiDanSingleDetailsActivity;
import com.lorvono.ydapp.question_bank.fragments.ZhenTiFragment;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.school.fragments.ForumFragment;
import com.lorvono.ydapp.shop.fragments.ShopFragment;
import androidx.fragment.app.FragmentTabHost;

import app.shared.core.db.SqlFileManager;
import dialogs.UpdateDialog;
import common.app.core.dialog.SubjectSelectDialog;
import common.app.core.mvp.main.MainContract;
import common.app.core.mvp.main.MainPresenter;
import com.lorvono.ydapp.http.ApiUrls;
import app.shared.core.net.DatabaseDownloader;
import app.shared.core.net.DownloadListener;
import app.util.ActivityUtils;
import util.LogUtils;
import app.util.NetworkUtils;
import app.util.PrefsUtils;
import util.StringUtils;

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
 * The activity is its own tab-change listener, presenter view and permission callback target, so
 * presenter results, tab switches and permission outcomes all land on methods of this class.
 */
public class TcmMainActivity extends BaseActivity<MainPresenter> implements TabHost.OnTabChangeListener, MainContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Set only in getPresenter. initData, onRestart, openPosterUrl and the event handlers call it
     * directly, so they rely on getPresenter having run before them.
     */
    public MainPresenter presenter38;

    /**
     * Builds one bottom-tab indicator from tabIcons[index] and tabTitles[index]. The loop in
     * initData runs over tabTitles.length, so tabIcons must have at least as many entries as the
     * resource title array.
     */
    private View createTabView(int index) {
        View tabView = View.inflate(this, R.layout.item_buttom_layout, null);
        ImageView tabImg = tabView.findViewById(R.id.imageView);
        TextView tabText = tabView.findViewById(R.id.textView);
        tabImg.setBackgroundResource(tabIcons[index]);
        tabText.setText(tabTitles[index]);
        return tabView;
    }

    /**
     * 处理消息推送
     */
    private void handlePushMessage() {
        // The extra is a JSON string whose routing data sits under "extra". Any missing key makes
        // getString throw, and the catch below swallows it, so a malformed payload opens nothing.
        String pushMessage = getIntent().getStringExtra("pushMessage");
        if (!TextUtils.isEmpty(pushMessage)) {
            try {
                // Example: {"extra":{"type":"msg","msgType":"sys","moreUrl":""}} reaches the
                // system-message branch with an empty moreUrl and opens ClerkSystemMessageActivity
                // with int type 1.
                JSONObject jsonObject = new JSONObject(pushMessage).getJSONObject("extra");
                String type = jsonObject.getString("type");
                Bundle bundle = new Bundle();
                // type cannot be null here because getString throws rather than returning null. An
                // unknown type, or an unknown msgType, falls through every branch and opens
                // nothing.
                if (type.equals("msg")) {
                    String msgType = jsonObject.getString("msgType");
                    if ("sys".equals(msgType)) {
                        //系统消息
                        String moreUrl = jsonObject.getString("moreUrl");
                        // The same "type" key is stored as an int (1) for the message list but as
                        // the string "moreUrl" for the web view, so each target reads it with a
                        // different getter.
                        if (TextUtils.isEmpty(moreUrl)) {
                            bundle.putInt("type", 1);
                            openActivity(ClerkSystemMessageActivity.class, bundle);
                        } else {
                            bundle.putString("type", "moreUrl");
                            bundle.putString("moreUrl", moreUrl);
                            openActivity(WebViewActivity.class, bundle);
                        }
                    } else if ("user".equals(msgType)) {
                        //个人消息
                        bundle.putInt("type", 0);
                        // Personal messages reuse the same list screen as system messages, told
                        // apart only by int type 0.
                        openActivity(ClerkSystemMessageActivity.class, bundle);
                    } else if ("letter".equals(msgType)) {
                        //私信
                        String otherUserId = jsonObject.getString("otherUserId");
                        bundle.putString("otherUserId", otherUserId);
                        // Private letters open the chat screen keyed by the other user's id.
                        openActivity(PrivateLetterActivity.class, bundle);
                    } else if ("article".equals(msgType)) {
                        //文章
                        String otherId = jsonObject.getString("otherId");
                        bundle.putString("otherId", otherId);
                        // Article pushes carry their id in otherId, not in infoId.
                        openActivity(InformationDetailsActivity.class, bundle);
                    } else if ("live".equals(msgType)) {
                        //上课
                        tabhost.setCurrentTab(tabCourseIndex);
                    }
                } else if ("info".equals(type)) {
                    //article文章详情   forum论坛帖子详情   question题目解析   section播放课程
                    String infoType = jsonObject.getString("infoType");
                    // The "info" branch fills its own bundle1; the outer bundle stays unused on
                    // this path.
                    Bundle bundle1 = new Bundle();
                    if ("section".equals(infoType)) {
                        String infoId = jsonObject.getString("infoId");
                        bundle1.putString("courseId", infoId);
                        openActivity(CourseDetailsActivity.class, bundle1);
                    } else if ("question".equals(infoType)) {
                        String infoId = jsonObject.getString("infoId");
                        // The question id is passed as userQuestionIds together with a fixed
                        // examType and point name, so the parser screen shows that single
                        // question's explanation.
                        bundle1.putInt("examType", 17);
                        bundle1.putString("pointName", "查看解析");
                        bundle1.putString("userQuestionIds", infoId);
                        openActivity(LookParserQuestionActivity.class, bundle1);
                    } else if ("forum".equals(infoType)) {
                        String infoId = jsonObject.getString("infoId");
                        bundle1.putString("topicId", infoId);
                        openActivity(ForumDetailsActivity.class, bundle1);
                    } else if ("article".equals(infoType)) {
                        // Unlike the section, question and forum branches, the article branch
                        // reads its id from "otherId" instead of "infoId".
                        String infoId = jsonObject.getString("otherId");
                        bundle1.putString("otherId", infoId);
                        openActivity(InformationDetailsActivity.class, bundle1);
                    }
                } else if (TextUtils.equals("meiQiaMsg", type)) {
                    //客服通知栏推送
                    openCustomerService();
                }
            } catch (Exception e) {
                //捕获解析异常
            }
        }
    }

    /**
     * 处理H5跳转app
     */
    private void handleHtmlIntent() {
        // Web-link launches are marked by the boolean isHtml extra, with host choosing the screen
        // and otherId naming the item.
        if (getIntent().getBooleanExtra("isHtml", false)) {
            String host = getIntent().getStringExtra("host");
            String otherId = getIntent().getStringExtra("otherId");
            // When no user is logged in, the same three extras are passed on to LoginActivity
            // instead of opening the detail screen.
            if (TextUtils.isEmpty(userId)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHtml", true);
                bundle.putString("host", host);
                bundle.putString("otherId", otherId);
                openActivity(LoginActivity.class, bundle);
            } else {
                // Only the hosts "article" and "forum" are routed; any other host does nothing
                // when a user is logged in.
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
    public int getLayoutId() {
        return R.layout.activity_main_tcm;
    }

    @Override
    public MainPresenter getPresenter() {
        // Creates and attaches the presenter and also keeps it in presenter38, which the rest of
        // the class uses instead of the value returned here.
        presenter38 = new MainPresenter();
        presenter38.attachView(this);
        return presenter38;
    }

    public void openPosterUrl(String url) {
        // Used by poster jump type 2; the presenter resolves the target for the current userId.
        presenter38.requestJumpUrl(userId, url);
    }

    public void setLeftLayoutEnabled(boolean enabled) {
        // The flag is remembered so that onTabChanged does not re-show the left layout when the
        // question tab comes back while it is disabled; clearing it also hides the layout at once.
        leftLayoutEnabled = enabled;
        if (enabled) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
        }
    }

    public void setCourseFragment(CourseFragment courseFragment) {
        // These setters store fragment references for later clicks and events. onClick's four
        // question sub-tab cases and handleTikuTabClick use questionBankFragment without a null
        // check, so that reference must be set before those paths run.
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
     * 用来更新titlBar的颜色
     */
    public void updateTitleBarColor(String tabTitle) {
        // Status-bar colouring needs API 21. On older versions both the title bar and the status
        // bar keep their current colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除透明状态栏
            window.getDecorView().setSystemUiVisibility(0);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            // Index 3 is the shop tab (tabShopIndex, matching ShopFragment in tabFragmentClasses),
            // the only tab that gets the red bar; every other title gets the main colour.
            if (tabTitles[3].equals(tabTitle)) {
                //设置整体titlBar的颜色
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_ff2a20));
                //设置状态栏的颜色
                window.setStatusBarColor(getResources().getColor(R.color.color_ff2a20));
            } else {
                //设置整体titlBar的颜色
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
                //设置状态栏的颜色
                window.setStatusBarColor(getResources().getColor(R.color.color_main));
            }
        }
    }

    /**
     * 点击tab重置字体样式
     */
    public void resetTabTextStyles() {
        // Puts all four question sub-tabs back to the unselected look. Callers run this first and
        // then highlight the one chosen tab, so exactly one tab appears selected.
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
     * 显示下载进度框
     */
    public void showLoadingDialog() {
        // The dialog is created once and reused by later downloads. Each call re-shows it, resets
        // its text to 0% and replaces the retry listener.
        if (loadingDialog == null) {
            loadingDialog = new UpdateDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setTitle("正在载入数据");
        loadingDialog.setContent("载入进度0%");
        loadingDialog.setRetryOnclickListener(() -> {
            // Retry does nothing until a failure has set needRetry (onError or handler message 2);
            // onStart clears it again when a new download begins.
            if (needRetry) {
                loadingDialog.setCloseVisible(false);
                // Without a network connection the close button is restored so the user can
                // dismiss the dialog instead of being stuck.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    showToast("无网络连接");
                    loadingDialog.setCloseVisible(true);
                    return;
                }
                // From API 23 the storage permission is checked at run time. If it is missing, a
                // request is made but no download is started; onPermissionsGranted is empty, so
                // the user must tap retry again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 检测是否有外部存储权限
                    if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                        // Resumes from the last applied version, so files that were already
                        // applied are not downloaded again.
                        if (localSqlVersion < targetSqlVersion) {
                            downloadSql(sqlBasePath, localSqlVersion, targetSqlVersion);
                        }
                    } else {
                        // 没有申请权限需要申请外部存储权限
                        EasyPermissions.requestPermissions(this, getString(R.string.sqlPermission),
                            storagePermissionRequestCode, storagePermissions);
                    }
                } else {
                    if (localSqlVersion < targetSqlVersion) {
                        downloadSql(sqlBasePath, localSqlVersion, targetSqlVersion);
                    }
                }
            }
        });
    }

    /**
     * 如果是显示的题库就不刷新了
     */
    public boolean handleTikuTabClick() {
        // Returns true when the question-bank page is already showing so the caller can skip a
        // refresh; otherwise it switches to that page and returns false, with the same steps as
        // the tiku_text click.
        if (questionBankFragment.isTiKuVisible()) {
            return true;//显示的就是题库
        }
        leftLayout.setVisibility(View.GONE);
        resetTabTextStyles();
        tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
        questionBankFragment.showTiKu();
        return false;
    }

    /**
     * 打开商城指定的标签
     */
    public void openShopTab(int flag) {
        // Switches to the shop tab only when it is not current, so the tab is not selected twice.
        if (tabhost.getCurrentTab() != tabShopIndex) {
            tabhost.setCurrentTab(tabShopIndex);
        }
        // The sub-tab is selected 100 ms later on the main looper. If shopFragment is still null
        // at that moment, the flag is dropped and nothing is selected.
        new Handler().postDelayed(() -> {
            if (null != shopFragment)
                shopFragment.selectTab(flag);
        }, 100L);
    }

    @Override
    public void initView() {
        // Every view here routes clicks to this activity's onClick, which also calls the base
        // class's handler first.
        leftLayout.setOnClickListener(this);
        tabhost.setOnTabChangedListener(this);//这个可以监听点击哪个tab
        informationText.setOnClickListener(this);
        communityText.setOnClickListener(this);
        promptLayout.setOnClickListener(this);
        draweeView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        zhentiText.setOnClickListener(this);
        tidanText.setOnClickListener(this);
        tikuText.setOnClickListener(this);
        zhuanxiangText.setOnClickListener(this);
    }

    /**
     * 获取离线数据
     */
    @Override
    public void downloadSql(String sqlBaseUrl, int sqlVer, int targetVer) {
        // The base URL and target are stored before the early return, so the retry button and the
        // handler's chaining always see the latest values even when no download starts.
        sqlBasePath = sqlBaseUrl;
        targetSqlVersion = targetVer;
        if (sqlVer >= targetVer) {
            return;
        }
        // Every downloader callback moves to the UI thread with runOnUiThread before touching the
        // dialog or the state fields.
        DatabaseDownloader databaseDownloader = new DatabaseDownloader(ApiUrls.DOWNLOAD_BASE_URL, new DownloadListener() {
            @Override
            public void onComplete() {
                super.onComplete();
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入完成,更新中...");
                    // Running the SQL file can be slow, so it runs on a new thread, and its
                    // outcome comes back through messageHandler (what 1 = applied, what 2 =
                    // failed) rather than touching views from that thread.
                    new Thread(() -> {
                        try {
                            // The target is the app database file named "<appType>_exam.db"; the
                            // downloaded script is applied on top of it.
                            File file = getApplicationContext().getDatabasePath(appType + "_exam.db");
                            SQLiteDatabase orginFile = SqlFileManager.getInstance().openDatabase(file, appType + "_exam.db");
                            boolean isCopySuccess = StringUtils.executeSqlFile(orginFile, sqlFilePath);
                            Message message = new Message();
                            if (isCopySuccess) {
                                message.what = 1;
                                // arg1 carries the version just applied. Example: local 49 with
                                // target 51 downloads file 50, arg1 becomes 50, and the handler
                                // then starts file 51.
                                message.arg1 = sqlVer + 1;
                                messageHandler.sendMessage(message);
                            } else {
                                message.what = 2;
                                messageHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // Any exception while opening or executing is reported as message 2,
                            // the same as a false result, so the user sees the retry prompt.
                            e.printStackTrace();
                            LogUtils.log("错误了吗" + e.getMessage());
                            Message message = new Message();
                            message.what = 2;
                            messageHandler.sendMessage(message);
                        }
                    }).start();
                });
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                runOnUiThread(() -> {
                    // A failed download clears sqlDownloading so onRestart may check the version
                    // again, and it sets needRetry so the dialog's retry button becomes active.
                    sqlDownloading = false;
                    needRetry = true;
                    loadingDialog.setContent("载入失败,点击重试");
                    loadingDialog.setCloseVisible(true);
                });
            }

            @Override
            public void onProgress(int percent) {
                super.onProgress(percent);
                runOnUiThread(() -> {
                    // The dialog shows the downloader's reported percentage as text and as bar
                    // progress.
                    loadingDialog.setContent("载入进度" + percent + "%");
                    loadingDialog.setProgress(percent);
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                runOnUiThread(() -> {
                    //重置参数
                    needRetry = false;
                    showLoadingDialog();
                });
            }
        });
        // The remote file name is "<sqlBaseUrl><appType>_<next version>.sql"; for example, local
        // version 49 fetches "..._50.sql".
        LogUtils.log(sqlBaseUrl + appType + "_" + (sqlVer + 1) + ".sql");
        // Set before the download starts so that onRestart skips the version check while files are
        // still being applied.
        sqlDownloading = true;
        // Only one local path is kept, so a single download is tracked at a time; the handler
        // deletes this file once it has been applied.
        sqlFilePath = getSqlPath((sqlVer + 1) + ".sql");
        //下载离线数据库
        databaseDownloader.download(sqlBaseUrl + appType + "_" + (sqlVer + 1) + ".sql", sqlFilePath);
    }

    @Override
    public void initData() {
        // Registration lets the two setRefresh subscribers receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);//注册eventBus
        // The titles double as tab ids, which onTabChanged and updateTitleBarColor compare against
        // by position.
        tabTitles = getResources().getStringArray(R.array.mainTcmTabFlag);
        // Fragments from tabFragmentClasses are attached into R.id.container as each tab is
        // selected.
        tabhost.setup(this, getSupportFragmentManager(), R.id.container);
        tabhost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabTitles.length; i++) {
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabTitles[i])
                .setIndicator(createTabView(i));
            tabhost.addTab(tabSpec, tabFragmentClasses[i], null);
        }
        // Tab 0 (the question bank) is selected first, so its sub-tab strip starts visible, even
        // though onTabChanged may not fire for the initial tab.
        questionTitleLayout.setVisibility(View.VISIBLE);
        questionTitleView.setVisibility(View.VISIBLE);
        // The cast assumes both strip backgrounds are shape drawables; any other drawable type
        // would throw ClassCastException. Stroke width 0 removes the border and the fill becomes
        // white.
        GradientDrawable drawable = (GradientDrawable) questionTitleLayout.getBackground();
        drawable.setStroke(0, 0);
        drawable.setColor(ContextCompat.getColor(this, R.color.white));
        GradientDrawable drawable2 = (GradientDrawable) candidateLayout.getBackground();
        drawable2.setStroke(0, 0);
        drawable2.setColor(ContextCompat.getColor(this, R.color.white));
        // Sets the starting highlights: real-exam training on the question strip and community on
        // the forum strip.
        zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        //获取本地版本 默认从49开始下载
        localSqlVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 49);
        LogUtils.log(localSqlVersion + "...本地版本");
        //请求接口加载离线数据库
        presenter38.checkSqlVersion(localSqlVersion, appType);
        //请求消息数量
        presenter38.loadPoster(appType);
        //同步用户 锁
        presenter38.loadUserLock(appType);
        //如果已经登录
        if (!TextUtils.isEmpty(userId)) {
            //请求用户信息
            presenter38.loadUserData(userId);
        }
        // Push and web-link routing run last, after the tabs exist, because the "live" push calls
        // tabhost.setCurrentTab.
        handlePushMessage();
        handleHtmlIntent();
    }

    @Override
    public void showPoster(PosterEntity entity) {
        // The entity is stored even when the poster stays hidden, because the poster click handler
        // reads its jump data later.
        posterEntity = entity;
        String isShow = entity.getIs_show();
        if (!TextUtils.isEmpty(isShow)) {
            // Only the exact string "true" shows the poster; the image path is relative and
            // prefixed with IMAGE_BASE_URL.
            if (TextUtils.equals(isShow, "true")) {
                String url = entity.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    promptLayout.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(ApiUrls.IMAGE_BASE_URL + url);
                    draweeView.setImageURI(uri);
                }
            }
        }
    }

    @Override
    public void updateMessageRedSpot(MessageEntity entity) {
        // Each count becomes a string and is parsed back; a non-numeric value would throw
        // NumberFormatException. The flags are only set to true here, never cleared.
        String sysNum = StringUtils.valueOf(entity.getSysNum());
        String userNum = StringUtils.valueOf(entity.getUserNum());
        String letterNum = StringUtils.valueOf(entity.getLetterNum());
        if (Integer.parseInt(sysNum) > 0 || Integer.parseInt(userNum) > 0 || Integer.parseInt(letterNum) > 0) {
            //系统消息
            if (Integer.parseInt(sysNum) > 0) {
                PrefsUtils.putPreference(this, "sysMessage", true);
            }
            if (Integer.parseInt(userNum) > 0) {
                PrefsUtils.putPreference(this, "userMessage", true);
            }
            //私信
            if (Integer.parseInt(letterNum) > 0) {
                PrefsUtils.putPreference(this, "privateLetter", true);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // 同意了某些权限可能不是全部
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 用户拒绝了某些权限
        // 判断拒绝了权限的用户有没有勾选了"不再提醒的选项"
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Only when a denial is permanent does the app show a dialog that leads to the system
            // settings; an ordinary denial is silently ignored.
            new AppSettingsDialog.Builder(this).setTitle(getResources().getString(R.string.permission_warn))
                .setRationale(getResources().getString(R.string.open_storage_permission))
                .setPositiveButton(getResources().getString(R.string.go_open)).build().show();
        }
    }

    /**
     * 处理用户锁的缓存
     */
    @Override
    public void saveUserLock(String userLock) {
        // The lock is cached per appType, so different app types keep separate values.
        PrefsUtils.putPreference(this, "userLock" + appType, userLock);
    }

    @Override
    public void handleTiDan(TiDanEntity entity) {
        // isOk and paperRecordId come from the outer response and are copied onto the inner
        // questionForm, which is the object passed on. A null questionForm would throw here.
        boolean isOk = entity.isIsOk();
        String paperRecordId = entity.getPaperRecordId();
        TiDanEntity entity1 = entity.getQuestionForm();
        entity1.setIsOk(isOk);
        if (!TextUtils.isEmpty(paperRecordId)) {
            entity1.setPaperRecordId(paperRecordId);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity1);
        // Type 0 always opens the single-paper screen. Type 1 opens the details screen when isOk
        // is true and the purchase screen when it is false. Any other type opens nothing.
        if (isOk) {
            int type = entity1.getType();
            switch (type) {
                case 0:
                    openActivity(TiDanSingleDetailsActivity.class, bundle);
                    break;
                case 1:
                    openActivity(TiDanDetailsActivity.class, bundle);
                    break;
            }
        } else {
            int type = entity1.getType();
            switch (type) {
                case 0:
                    openActivity(TiDanSingleDetailsActivity.class, bundle);
                    break;
                case 1:
                    openActivity(TiDanBuyDetailsActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * The weak reference lets a queued message outlive the activity without keeping it in memory;
     * messages arriving after the activity is collected are ignored.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<TcmMainActivity> activityRef;

        public ActivityHandler(TcmMainActivity mainActivity) {
            activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TcmMainActivity theActivity = activityRef.get();
            if (null != theActivity) {
                if (msg.what == 1) {
                    // Message 1 carries the version just applied in arg1; it becomes the local
                    // version and is saved under "sqlVersion"+appType.
                    theActivity.localSqlVersion = msg.arg1;
                    PrefsUtils.putPreference(theActivity, "sqlVersion" + theActivity.appType, theActivity.localSqlVersion);
                    //下载完毕之后删除掉之前的
                    File needDeleteFile = new File(theActivity.sqlFilePath);
                    if (needDeleteFile.exists()) {
                        needDeleteFile.delete();//删除文件
                    }
                    // Chains the next numbered file until the target is reached. Only the last
                    // step clears sqlDownloading, hides the dialog and refreshes the real-exam
                    // page.
                    if (theActivity.localSqlVersion < theActivity.targetSqlVersion) {
                        theActivity.downloadSql(theActivity.sqlBasePath, theActivity.localSqlVersion, theActivity.targetSqlVersion);
                    } else {
                        theActivity.sqlDownloading = false;
                        theActivity.loadingDialog.dismiss();
                        if(null!=theActivity.questionBankFragment)
                            theActivity.questionBankFragment.resetZhenTi();
                    }
                } else if (msg.what == 2) {
                    // Message 2 leaves localSqlVersion unchanged, so a retry downloads the same
                    // file number again.
                    theActivity.sqlDownloading = false;
                    theActivity.needRetry = true;
                    theActivity.loadingDialog.setContent("载入失败,点击重试");
                    theActivity.loadingDialog.setCloseVisible(true);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Last applied database version, loaded from preferences in initData and onRestart and
     * advanced by ActivityHandler.
     */
    public int localSqlVersion;
    /**
     * Target from the most recent downloadSql call; the chain stops once localSqlVersion reaches
     * it.
     */
    public int targetSqlVersion;
    /**
     * Local path of the SQL file currently being downloaded or applied.
     */
    public String sqlFilePath;
    public String sqlBasePath;
    /**
     * Created lazily by showLoadingDialog. ActivityHandler and the download callbacks call it
     * without a null check, so they assume onStart has already shown it.
     */
    public UpdateDialog loadingDialog;
    /**
     * Filled from the mainTcmTabFlag array in initData; its positions match tabIcons,
     * tabFragmentClasses and the tab index constants.
     */
    public String[] tabTitles;
    @BindView(android.R.id.tabhost)
    public FragmentTabHost tabhost;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;//标题整体的布局
    @BindView(R.id.title)
    public TextView title;
    //题库模块
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;//左侧切换布局
    @BindView(R.id.question_title_layout)
    public LinearLayout questionTitleLayout;//题库中四个tab的布局
    @BindView(R.id.zhenti_text)
    public TextView zhentiText;//真题集训
    @BindView(R.id.tidan_text)
    public TextView tidanText;//单元习题
    @BindView(R.id.tiku_text)
    public TextView tikuText;//备考题库
    @BindView(R.id.zhuanxiang_text)
    public TextView zhuanxiangText;//专项突破
    @BindView(R.id.question_title_view)
    public View questionTitleView;
    //择校模块
    @BindView(R.id.candidate_layout)
    public LinearLayout candidateLayout;//择校中两个tab的布局
    @BindView(R.id.information_text)
    public TextView informationText;//资讯
    @BindView(R.id.community_text)
    public TextView communityText;//社区
    @BindView(R.id.candidate_view)
    public View candidateView;
    @BindView(R.id.prompt_layout)
    public RelativeLayout promptLayout;//广告主布局
    @BindView(R.id.draweeView)
    public SimpleDraweeView draweeView;//广告图
    @BindView(R.id.close_image)
    public ImageView closeImage;//广告图关闭按钮

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    public long lastBackPressTime = 0;
    //标签栏索引
    public final int tabQuestionIndex = 0;
    /**
     * Each index must match that fragment's position in tabFragmentClasses and tabTitles.
     */
    public final int tabCourseIndex = 1;
    public final int tabForumIndex = 2;
    public final int tabShopIndex = 3;
    public final int tabMeIndex = 4;

    /**
     * Tab icon drawables, in the same order as tabFragmentClasses.
     */
    public int[] tabIcons = {
        R.drawable.navigation_question_button, R.drawable.navigation_course_button,
        R.drawable.navigation_school_button, R.drawable.navigation_shop_button, R.drawable.navigation_me_button,
    };

    /**
     * Fragment class added for each tab index in initData.
     */
    public Class tabFragmentClasses[] = {
        QuestionBankNewFragment.class, CourseFragment.class,
        ForumFragment.class, ShopFragment.class, MyFragment.class,
    };
    public QuestionBankNewFragment questionBankFragment;
    public CourseFragment courseFragment;
    public ForumFragment forumFragment;
    public ShopFragment shopFragment;
    public PosterEntity posterEntity;
    /**
     * True only after a failure, which enables the retry button.
     */
    public boolean needRetry = false;
    /**
     * True from the start of a download until the chain finishes or fails; it blocks onRestart
     * from starting another version check.
     */
    private boolean sqlDownloading = false;
    /**
     * Read by onTabChanged; changed through setLeftLayoutEnabled.
     */
    public boolean leftLayoutEnabled = true;

    /**
     * Storage permission checked before a retry is allowed to download.
     */
    public String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public int storagePermissionRequestCode = 124;
    /**
     * 处理消息的Handler
     */
    public ActivityHandler messageHandler;
    /**
     * Created on the first left-layout click and reused afterwards.
     */
    public SubjectSelectDialog leftMenuDialog;

    public TcmMainActivity() {
        // The handler is created when the activity is constructed, on the main thread, so
        // handleMessage also runs on the main thread.
        messageHandler = new ActivityHandler(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below handles this screen's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zhenti_text: {
                // Acts only when real-exam training is not already showing. The left layout is
                // hidden when the ZhenTiFragment position is 2 and shown otherwise; if that
                // fragment is null, the left layout stays as it was.
                if (!questionBankFragment.isZhenTiVisible()) {
                    ZhenTiFragment zhenTiFragment = questionBankFragment.getZhenTiFragment();
                    if (null != zhenTiFragment) {
                        if (zhenTiFragment.getCurrentPosition() == 2) {
                            leftLayout.setVisibility(View.GONE);
                        } else {
                            leftLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    resetTabTextStyles();
                    zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhentiText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhenTi();
                }
                break;
            }
            case R.id.tidan_text: {
                // Unit exercises, question bank and special practice all hide the left layout;
                // only real-exam training can show it.
                if (!questionBankFragment.isTiDanVisible()) {
                    leftLayout.setVisibility(View.GONE);
                    resetTabTextStyles();
                    tidanText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tidanText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showTiDan();
                }
                break;
            }
            case R.id.tiku_text: {
                if (!questionBankFragment.isTiKuVisible()) {
                    leftLayout.setVisibility(View.GONE);
                    resetTabTextStyles();
                    tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showTiKu();
                }
                break;
            }
            case R.id.zhuanxiang_text: {
                if (!questionBankFragment.isZhuanXiangVisible()) {
                    leftLayout.setVisibility(View.GONE);
                    resetTabTextStyles();
                    zhuanxiangText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhuanxiangText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhuanXiang();
                }
                break;
            }
            case R.id.information_text: {
                // Information and community form a two-way toggle: the clicked text is
                // highlighted, the other is reset, and the forum fragment switches page if it
                // exists.
                informationText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.white));
                communityText.setBackgroundResource(R.color.transparency);
                communityText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                if (null != forumFragment) {
                    forumFragment.showExperienceTab();
                }
                break;
            }
            case R.id.community_text: {
                communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                communityText.setTextColor(ContextCompat.getColor(this, R.color.white));
                informationText.setBackgroundResource(R.color.transparency);
                informationText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                if (null != forumFragment) {
                    forumFragment.showCircleTab();
                }
                break;
            }
            case R.id.left_layout: {
                // The page listener is attached only when the dialog is first created, so later
                // clicks just show it again.
                if (null == leftMenuDialog) {
                    leftMenuDialog = new SubjectSelectDialog(this);
                    leftMenuDialog.show();
                    leftMenuDialog.setListener(page ->
                        //刷新题库页面
                        {
                            if (null != questionBankFragment)
                                questionBankFragment.selectZhenTiPage(page);
                        });
                } else {
                    leftMenuDialog.show();
                }
                break;
            }
            case R.id.draweeView: {
                if (null != posterEntity) {
                    String jumpType = posterEntity.getJump_type();
                    if (!TextUtils.isEmpty(jumpType)) {
                        // jump_type must be numeric, otherwise parseInt throws. 1 opens the URL in
                        // a web view; 2 requires login and then resolves the URL through the
                        // presenter; 3, 4 and 5 open shop sub-tabs 3, 1 and 2; any other value
                        // does nothing.
                        switch (Integer.parseInt(jumpType)) {
                            case 1: {//H5
                                String url = posterEntity.getJump_url();
                                if (!TextUtils.isEmpty(url)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "poster");
                                    bundle.putString("url", url);
                                    openActivity(WebViewActivity.class, bundle);
                                }
                                break;
                            }
                            case 2: {
                                if (TextUtils.isEmpty(userId)) {
                                    openActivity(LoginActivity.class);
                                } else {
                                    String url = posterEntity.getJump_url();
                                    if (!TextUtils.isEmpty(url))
                                        openPosterUrl(url);
                                }
                                break;
                            }
                            case 3: {
                                openShopTab(3);
                                break;
                            }
                            case 4: {
                                openShopTab(1);
                                break;
                            }
                            case 5: {
                                openShopTab(2);
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case R.id.close_image: {
                // The poster stays hidden until showPoster runs again.
                promptLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms end the process. Example: a press at 10000 ms shows the
        // toast; the next press at 11500 ms is 1500 ms later and exits; a press at 12500 ms would
        // show the toast again.
        if ((currentTime - lastBackPressTime) > 2000) {
            showToast("再按一次退出程序");
            lastBackPressTime = currentTime;
        } else {
            // The process is killed outright instead of finishing the activity, so onDestroy
            // cleanup is not reached on this path.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // userId is synced from preferences on return. Example: a non-empty userId with stored ""
        // differs, so userId becomes "" and user data is not reloaded.
        if (TextUtils.isEmpty(userId)) {
            String globalUserId = (String) PrefsUtils.getPreference(this, "userId", "");
            if (!TextUtils.isEmpty(globalUserId)) {
                userId = globalUserId;
            }
        } else {
            String globalUserId = (String) PrefsUtils.getPreference(this, "userId", "");
            if (!userId.equals(globalUserId)) {
                userId = globalUserId;
            }
        }
        //如果已经登录
        if (!TextUtils.isEmpty(userId)) {
            //请求用户信息
            presenter38.loadUserData(userId);
        }
        // Re-reads the version in case a download chain advanced it, then re-checks only when no
        // download is running.
        localSqlVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 49);
        //请求接口加载离线数据库
        if (!sqlDownloading) {
            presenter38.checkSqlVersion(localSqlVersion, appType);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the share API, stops event delivery and drops queued handler messages so none
        // of them runs after destruction.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onTabChanged(String tabId) {
        // On the question tab the left layout is re-shown only when the real-exam page is visible
        // and the layout is enabled; otherwise it is left as it was, not hidden.
        if (tabTitles[0].equals(tabId)) {
            title.setText("");
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.VISIBLE);
            questionTitleView.setVisibility(View.VISIBLE);
            if (questionBankFragment != null && questionBankFragment.isZhenTiVisible() && leftLayoutEnabled) {
                leftLayout.setVisibility(View.VISIBLE);
            }
        } else if (tabTitles[2].equals(tabId)) {
            // The forum tab (index 2) shows only the information/community strip, with an empty
            // title.
            title.setText("");
            leftLayout.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.VISIBLE);
            candidateView.setVisibility(View.VISIBLE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        } else if (tabTitles[3].equals(tabId)) {
            // The shop tab and the remaining tabs show the tab title and hide every strip.
            title.setText(tabId);
            leftLayout.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        } else {
            title.setText(tabId);
            leftLayout.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.NewsEntity eventEntity) {
        if (null != eventEntity) {
            if (eventEntity.isNews()) {
                String userId = (String) PrefsUtils.getPreference(this, "userId", "");
                presenter38.refreshMessageCount(userId, appType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PushLiveEntity eventEntity) {
        if (null != eventEntity) {
            if (ActivityUtils.isTopActivity(TcmMainActivity.class, this)) {
                tabhost.setCurrentTab(tabCourseIndex);
                if (null != courseFragment)
                    courseFragment.selectFirstTab();
            } else {
                MyApplication.getInstance2().showBackToLiveListDialog();
            }
        }
    }

    // 权限申请成功或者失败以后需要交给EasyPermissions处理结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share API needs the result passed on to finish its share or login flows.
        super.onActivityResult(requestCode, resultCode, data);
        //这里友盟分享使用
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
