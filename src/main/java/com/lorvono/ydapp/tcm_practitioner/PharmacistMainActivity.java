/*
 * Main screen of the pharmacist app. It hosts four fragment tabs in a FragmentTabHost, changes the
 * title bar for each tab, and passes clicks on title-bar controls to the question-bank and forum
 * fragments that have registered through the setters. On startup it sends the stored
 * question-database version to the presenter, loads the poster, user lock and user data, and then
 * opens detail screens for a push payload or an html intent. Each downloadSql call downloads one
 * SQL patch and runs it on a worker thread. MainHandler stores the new version and starts the next
 * download until the target version is reached, while a shared loading dialog shows progress and
 * offers retry after a failure. EventBus events refresh message counts and jump to the course tab
 * on live pushes.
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
import android.view.Gravity;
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
import common.app.core.mvp.main.MainPresenter;
import common.app.core.mvp.main.MainContract;
import app.popup.SubjectSwitchPopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 药师主页
 */
public class PharmacistMainActivity extends BaseActivity<MainPresenter> implements TabHost.OnTabChangeListener, MainContract.View, EasyPermissions.PermissionCallbacks {
    /**
     * Time of the previous back press in milliseconds. onBackPressed compares it against a 2000 ms
     * window to choose between showing a toast and ending the process.
     */
    private long lastBackPressTime = 0L;
    @BindView(R.id.tiku_text)
    TextView tikuText;
    @BindView(R.id.zhenti_text)
    TextView zhentiText;
    @BindView(R.id.information_text)
    TextView informationText;
    @BindView(R.id.community_text)
    TextView communityText;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(android.R.id.tabhost)
    FragmentTabHost tabhost;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.candidate_view)
    View candidateView;
    @BindView(R.id.question_title_view)
    View questionTitleView;
    @BindView(R.id.question_title_layout)
    LinearLayout questionTitleLayout;
    @BindView(R.id.candidate_layout)
    LinearLayout candidateLayout;
    @BindView(R.id.draweeView)
    SimpleDraweeView draweeView;
    @BindView(R.id.prompt_layout)
    RelativeLayout promptLayout;
    @BindView(R.id.close_image)
    ImageView closeImage;

    /**
     * Null until getPresenter runs. initData, onRestart and the event handlers call it without a
     * null check.
     */
    private MainPresenter pharmacistPresenter;
    /**
     * Jump target of the poster, set by showPoster. Tapping the poster image opens it in
     * WebViewActivity only when it is non-empty.
     */
    private String posterJumpUrl;
    private String subjectType;
    /**
     * Subject names from resources. updateSubjectSwitchText shows the first two characters of
     * entry 0 or 1, so both entries need at least two characters or substring throws.
     */
    private String[] subjectTabFlags;
    private SubjectSwitchPopup subjectPopup;
    private SubjectSelectDialog subjectDialog;
    /**
     * Tab indices, in the same order as tabIcons, tabFragments and the tab labels. setCurrentTab
     * and getCurrentTab use them.
     */
    private final int TAB_QUESTION = 0;
    private final int TAB_COURSE = 1;
    private final int TAB_SCHOOL = 2;
    private final int TAB_ME = 3;
    /**
     * Tab labels, which also serve as tab ids. onTabChanged tells tabs apart by comparing tabId
     * with entries 0 and 2. initData loops over this array's length and indexes tabIcons and
     * tabFragments with it, so it must not have more than four entries.
     */
    private String[] tabFlags;
    private int[] tabIcons = {R.drawable.navigation_question_button, R.drawable.navigation_course_button, R.drawable.navigation_school_button, R.drawable.navigation_me_button};
    private Class[] tabFragments = {QuestionBankNewFragment.class, CourseFragment.class, ForumFragment.class, MyFragment.class};
    /**
     * These fragment references stay null until the matching setter is called. The zhenti and tiku
     * click cases and checkTikuTab call questionBankFragment without a null check, so they depend
     * on the fragment having registered first.
     */
    private QuestionBankNewFragment questionBankFragment;
    private CourseFragment courseFragment;
    private ForumFragment forumFragment;
    private ShopFragment shopFragment;
    /**
     * Created lazily by showLoadingDialog, which the download's onStart callback triggers. The
     * handler and the other download callbacks use it as if it already exists.
     */
    private UpdateDialog loadingDialog;
    /**
     * The retry listener acts only while this is true. Failures set it true, and the start of a
     * download sets it false, so taps during a running download are ignored.
     */
    private boolean retryEnabled = false;
    /**
     * True from the start of a download chain until it finishes or fails. onRestart skips the
     * version check while it is set, so a second chain is not started on top of the running one.
     */
    private boolean sqlDownloading = false;
    private String tempPath;
    /**
     * Version the download chain must reach. downloadSql sets it, and the handler compares
     * localVersion against it after each applied patch.
     */
    private int targetVersion;
    /**
     * Local file of the patch currently being fetched. The worker thread runs it, and the handler
     * deletes it after a successful run.
     */
    private String sqlFilePath;
    private boolean leftLayoutEnabled = true;
    /**
     * Last applied database version, saved under "sqlVersion" plus appType with a default of 2.
     */
    private int localVersion;
    /**
     * Prefix of the remote patch file name, kept so chained downloads and retries build the same
     * names.
     */
    private String examKey;
    /**
     * Permission that the retry path checks, and requests if missing, on API 23 and above.
     */
    private String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private final int permissionRequestCode = 124;
    /**
     * Built during field initialisation, so it is bound to the thread that creates the activity.
     * onDestroy clears it, and the worker thread checks for null before sending.
     */
    private MainHandler handler = new MainHandler(this);

    /**
     * Receives the worker thread's result on the handler's thread: what 1 means a patch applied
     * with the new version in arg1, and what 2 means failure. It holds the activity only weakly,
     * so a pending message does not keep a destroyed activity in memory.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<PharmacistMainActivity> activityRef;

        public MainHandler(PharmacistMainActivity pharmacistMainActivity) {
            activityRef = new WeakReference<>(pharmacistMainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            PharmacistMainActivity pharmacistMainActivity = activityRef.get();
            // If the activity has already been collected, the message is dropped.
            if (pharmacistMainActivity != null) {
                switch (msg.what) {
                    case 1:
                        // The new version is saved right away, so a restart does not apply the
                        // same patch again. Example: local 2, target 4. The worker runs the
                        // version-3 patch and sends arg1=3, the handler stores 3, and since 3<4 it
                        // downloads version 4. The next message carries arg1=4, which ends the
                        // chain.
                        pharmacistMainActivity.localVersion = msg.arg1;
                        PrefsUtils.putPreference(pharmacistMainActivity, "sqlVersion" + pharmacistMainActivity.appType, pharmacistMainActivity.localVersion);
                        File sqlFile = new File(pharmacistMainActivity.sqlFilePath);
                        if (sqlFile.exists()) sqlFile.delete();
                        // Another step is needed, so the next patch is fetched. downloadSql reads
                        // the version step from the value passed here, not from the field.
                        if (pharmacistMainActivity.localVersion < pharmacistMainActivity.targetVersion) {
                            pharmacistMainActivity.downloadSql(pharmacistMainActivity.examKey, pharmacistMainActivity.localVersion, pharmacistMainActivity.targetVersion);
                        } else {
                            // Chain finished: the flag is cleared so onRestart may check again,
                            // the dialog closes, and the question bank fragment is told to reset
                            // its zhenti view.
                            pharmacistMainActivity.sqlDownloading = false;
                            pharmacistMainActivity.loadingDialog.dismiss();
                            if (pharmacistMainActivity.questionBankFragment != null) {
                                pharmacistMainActivity.questionBankFragment.resetZhenTi();
                            }
                        }
                        break;
                    case 2:
                        // Failure after the download itself succeeded. The dialog stays open with
                        // retry text and a close button. localVersion still holds the last applied
                        // version, so a retry resumes from there.
                        pharmacistMainActivity.sqlDownloading = false;
                        pharmacistMainActivity.retryEnabled = true;
                        pharmacistMainActivity.loadingDialog.setContent("载入失败,点击重试");
                        pharmacistMainActivity.loadingDialog.setCloseVisible(true);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public MainPresenter getPresenter() {
        // A new presenter is made and attached on each call. The field keeps only the latest one,
        // and that is the one the rest of the activity uses.
        pharmacistPresenter = new MainPresenter();
        pharmacistPresenter.attachView(this);
        return pharmacistPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_pharmacist;
    }

    /**
     * Besides showing or hiding the topic switch, this stores the flag that onTabChanged checks
     * when the question tab is selected again.
     */
    public void setLeftLayoutEnabled(boolean leftLayoutEnabled) {
        this.leftLayoutEnabled = leftLayoutEnabled;
        if (leftLayoutEnabled) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重置真题/题库按钮样式
     */
    public void resetZhentiTikuTabs() {
        // Puts both the zhenti and tiku buttons into the unselected style. Callers then highlight
        // exactly one of them.
        zhentiText.setBackgroundResource(R.color.transparency);
        zhentiText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        tikuText.setBackgroundResource(R.color.transparency);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
    }

    /**
     * Reuses one dialog instance. Each call resets the title and 0% text and installs the retry
     * listener again.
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
            // Retry is honoured only after a failure has set retryEnabled. The close button is
            // hidden while a new attempt starts.
            if (retryEnabled) {
                loadingDialog.setCloseVisible(false);
                // With no network, a toast is shown and the close button comes back. retryEnabled
                // stays true, so the user can tap retry again.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    showToast("无网络连接");
                    loadingDialog.setCloseVisible(true);
                    return;
                }
                // From API 23 the storage permission must be granted at runtime. When it is
                // missing, only the request is made. onPermissionsGranted has an empty body, so
                // the download starts on the next retry tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (EasyPermissions.hasPermissions(PharmacistMainActivity.this, storagePermissions)) {// 有SD卡读写权限
                        // Downloads only while the stored version is behind the target.
                        // downloadSql makes the same check again.
                        if (localVersion < targetVersion) {
                            downloadSql(examKey, localVersion, targetVersion);
                        }
                    } else {
                        EasyPermissions.requestPermissions(this, getString(R.string.sqlPermission), permissionRequestCode, storagePermissions);
                    }
                } else {
                    if (localVersion < targetVersion) {
                        downloadSql(examKey, localVersion, targetVersion);
                    }
                }
            }
        });
    }

    /**
     * 切换到题库模块
     */
    public boolean checkTikuTab() {
        // Returns true when the tiku view is already shown and nothing changes. Otherwise it hides
        // the topic switch, highlights tiku, shows it and returns false, so the caller can tell
        // whether a switch happened.
        if (questionBankFragment.isTiKuVisible()) {
            return true;
        }
        leftLayout.setVisibility(View.GONE);
        resetZhentiTikuTabs();
        tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
        questionBankFragment.showTiKu();
        return false;
    }

    /**
     * Unlike setLeftLayoutEnabled, this does not change leftLayoutEnabled, so onTabChanged still
     * goes by the stored flag.
     */
    public void setLeftLayoutVisible(boolean zhentiFlag) {
        if (zhentiFlag) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Every listener set here is this activity, so each of these views ends up in onClick
        // below.
        leftLayout.setOnClickListener(this);//专题切换
        rightLayout.setOnClickListener(this);//科目切换
        tabhost.setOnTabChangedListener(this);
        informationText.setOnClickListener(this);//资讯
        communityText.setOnClickListener(this);//社区
        zhentiText.setOnClickListener(this);//真题
        tikuText.setOnClickListener(this);//题库
        promptLayout.setOnClickListener(this);
        draweeView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Registers the @Subscribe methods at the end of the class. onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        rightLayout.setVisibility(View.VISIBLE);
        // Must be loaded before updateSubjectSwitchText, which indexes this array.
        subjectTabFlags = this.getResources().getStringArray(R.array.pharmacistSubjectTabFlag);
        updateSubjectSwitchText();

        tabFlags = this.getResources().getStringArray(R.array.mainPharmacistTabFlag);
        // setup has to come before addTab. R.id.container is where the tab fragments are placed.
        tabhost.setup(this, getSupportFragmentManager(), R.id.container);
        tabhost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabFlags.length; i++) {
            // Index i selects the label, the icon (inside createTabView) and the fragment class
            // for each tab.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabFlags[i]).setIndicator(createTabView(i));
            tabhost.addTab(tabSpec, tabFragments[i], null);
        }

        questionTitleLayout.setVisibility(View.VISIBLE);
        questionTitleView.setVisibility(View.VISIBLE);
        // The cast needs the layout background to be a GradientDrawable. A stroke width of 0
        // removes the border, and the fill is set to white.
        GradientDrawable gradientDrawable1 = (GradientDrawable) questionTitleLayout.getBackground();
        gradientDrawable1.setStroke(0, 0);
        gradientDrawable1.setColor(ContextCompat.getColor(this, R.color.white));

        GradientDrawable gradientDrawable2 = (GradientDrawable) candidateLayout.getBackground();
        gradientDrawable2.setStroke(0, 0);
        gradientDrawable2.setColor(ContextCompat.getColor(this, R.color.white));

        zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        communityText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
        // Falls back to 2 when no version has been stored for this appType.
        localVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 2);
        LogUtils.log(localVersion + "...本地版本");
        // Sends the local version and appType to the presenter for the database version check.
        pharmacistPresenter.checkSqlVersion(localVersion, appType);
        pharmacistPresenter.loadPoster(appType);
        pharmacistPresenter.loadUserLock(appType);
        // User data is requested only when a user id is known.
        if (!TextUtils.isEmpty(userId)) {
            pharmacistPresenter.loadUserData(userId);
        }
        // Runs after the tabs are added, because the live push branch switches the current tab.
        handlePushMessage();
        handleHtmlIntent();
    }

    /**
     * 处理推送消息
     */
    private void handlePushMessage() {
        // The payload is a JSON string in the "pushMessage" extra with an "extra" object. Its
        // "type" value selects the msg or info branch, or the "meiQiaMsg" customer service case.
        // Other types do nothing.
        String dataString = getIntent().getStringExtra("pushMessage");
        if (!TextUtils.isEmpty(dataString)) {
            try {
                JSONObject extraObject = new JSONObject(dataString);
                JSONObject jsonObject = extraObject.getJSONObject("extra");
                String type = jsonObject.getString("type");
                Bundle bundle = new Bundle();
                if (type.equals("msg")) {
                    String msgType = jsonObject.getString("msgType");
                    // System messages without a moreUrl open the system message list with type 1.
                    // Messages with a moreUrl open it in WebViewActivity.
                    if ("sys".equals(msgType)) {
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
                        // User messages open the same message activity, but with type 0.
                        bundle.putInt("type", 0);
                        openActivity(ClerkSystemMessageActivity.class, bundle);
                    } else if ("letter".equals(msgType)) {
                        // Private letters open the conversation with the sender id from
                        // "otherUserId".
                        String otherUserId1 = jsonObject.getString("otherUserId");
                        bundle.putString("otherUserId", otherUserId1);
                        openActivity(PrivateLetterActivity.class, bundle);
                    } else if ("article".equals(msgType)) {
                        String otherId = jsonObject.getString("otherId");
                        bundle.putString("otherId", otherId);
                        openActivity(InformationDetailsActivity.class, bundle);
                    } else if ("live".equals(msgType)) {
                        // Live pushes only switch to the course tab. Nothing else is opened.
                        tabhost.setCurrentTab(TAB_COURSE);
                    }
                } else if ("info".equals(type)) {
                    String infoType = jsonObject.getString("infoType");
                    Bundle bundle1 = new Bundle();
                    // Info payloads open a detail screen chosen by "infoType". The same "infoId"
                    // value is passed as the course id, the question ids or the topic id,
                    // depending on the branch.
                    if ("section".equals(infoType)) {
                        String infoId = jsonObject.getString("infoId");
                        bundle1.putString("courseId", infoId);
                        openActivity(CourseDetailsActivity.class, bundle1);
                    } else if ("question".equals(infoType)) {
                        String infoId = jsonObject.getString("infoId");
                        // A fixed exam type and a fixed title are passed for viewing one pushed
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
                        // Article info reads "otherId" rather than "infoId", matching the article
                        // case of the msg branch.
                        String otherId = jsonObject.getString("otherId");
                        bundle1.putString("otherId", otherId);
                        openActivity(InformationDetailsActivity.class, bundle1);
                    }
                } else {
                    if (TextUtils.equals("meiQiaMsg", type)) {
                        openCustomerService();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置tab图标和文字
     */
    private View createTabView(final int index) {
        // Builds one tab indicator from the icon and label at the same index. index must be valid
        // in both arrays.
        View view = View.inflate(this, R.layout.item_buttom_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        imageView.setBackgroundResource(tabIcons[index]);
        textView.setText(tabFlags[index]);
        return view;
    }

    /**
     * 选择tab
     */
    @Override
    public void onTabChanged(String tabId) {
        // tabId is the tab's label. It stays as the title only for the tabs that reach the final
        // else branch.
        title.setText(tabId);
        // Question tab: shows the subject switch and the zhenti/tiku toggle and hides the school
        // bar. The topic switch comes back only when zhenti is showing and leftLayoutEnabled is
        // set.
        if (tabFlags[0].equals(tabId)) {

            title.setText("");
            updateSubjectSwitchText();
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.VISIBLE);
            questionTitleView.setVisibility(View.VISIBLE);

            if (questionBankFragment != null && questionBankFragment.isZhenTiVisible()) {
                if (leftLayoutEnabled) {
                    leftLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (tabFlags[2].equals(tabId)) {
            title.setText("");
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.VISIBLE);
            candidateView.setVisibility(View.VISIBLE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            candidateLayout.setVisibility(View.GONE);
            candidateView.setVisibility(View.GONE);
            questionTitleLayout.setVisibility(View.GONE);
            questionTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPoster(PosterEntity posterEntity) {
        // The poster overlay is shown only when is_show is exactly "true" and the image path is
        // non-empty. The path is appended to IMAGE_BASE_URL. The jump URL is stored even when
        // there is no image.
        String isShow = posterEntity.getIs_show();
        if (!TextUtils.isEmpty(isShow) && "true".equals(isShow)) {
            String url = posterEntity.getUrl();
            posterJumpUrl = posterEntity.getJump_url();
            if (!TextUtils.isEmpty(url)) {
                promptLayout.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(ApiUrls.IMAGE_BASE_URL + url);
                draweeView.setImageURI(uri);
            }
        }
    }

    @Override
    public void saveUserLock(String userLock) {
        // The user lock is stored per appType, so each app type keeps its own value.
        PrefsUtils.putPreference(this, "userLock" + appType, userLock);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, then the ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_layout://科目切换
                // Switching subjects only works on the question tab.
                if (tabhost.getCurrentTab() != TAB_QUESTION) {
                    return;
                }
                if (subjectPopup == null) {
                    // The popup is built once. Choosing a subject relabels the switch with the
                    // subject's first two characters, saves the position under
                    // "pharmacistSubjectType" and refreshes the question bank fragment.
                    subjectPopup = new SubjectSwitchPopup(this) {
                        @Override
                        public void onSubjectSelected(int position, String subjectName) {
                            rightText.setText("切换[" + subjectName.substring(0, 2) + "]");
                            subjectPopup.dismiss();
                            PrefsUtils.putPreference(PharmacistMainActivity.this, "pharmacistSubjectType", position);
                            if (questionBankFragment != null) {
                                questionBankFragment.refreshAll();
                            }
                        }
                    };
                }
                subjectPopup.setFocusable(true);
                // On API 24 exactly, the popup is placed at x 0 and y equal to the title bar's
                // screen top plus its height. Other versions use showAsDropDown below the title
                // bar.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    titleLayout.getLocationOnScreen(location);
                    int relativeX = location[0];
                    int relativeY = location[1];
                    subjectPopup.showAtLocation(titleLayout, Gravity.NO_GRAVITY, 0, relativeY + titleLayout.getHeight());
                } else {
                    subjectPopup.showAsDropDown(titleLayout);
                }
                break;
            case R.id.left_layout:
                // The dialog and its listener are created once. The chosen position is passed to
                // the fragment's selectZhenTiPage.
                if (subjectDialog == null) {
                    subjectDialog = new SubjectSelectDialog(this);
                    subjectDialog.show();
                    subjectDialog.setListener(position -> {
                        if (questionBankFragment != null) {
                            questionBankFragment.selectZhenTiPage(position);
                        }
                    });
                } else {
                    subjectDialog.show();
                }
                break;
            case R.id.zhenti_text://真题
                // Acts only when zhenti is hidden. The topic switch is hidden when
                // ZhenTiFragment's current page is 2 and shown otherwise. If there is no
                // ZhenTiFragment, its visibility is left unchanged, and leftLayoutEnabled is not
                // consulted here.
                if (!questionBankFragment.isZhenTiVisible()) {
                    ZhenTiFragment zhenTiFragment = questionBankFragment.getZhenTiFragment();
                    if (zhenTiFragment != null) {
                        int currentPosition = zhenTiFragment.getCurrentPosition();
                        if (currentPosition == 2) {
                            leftLayout.setVisibility(View.GONE);
                        } else {
                            leftLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    resetZhentiTikuTabs();
                    zhentiText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    zhentiText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showZhenTi();
                }
                break;
            case R.id.tiku_text://题库
                // Mirrors checkTikuTab, but without a return value.
                if (!questionBankFragment.isTiKuVisible()) {
                    leftLayout.setVisibility(View.GONE);
                    resetZhentiTikuTabs();
                    tikuText.setBackgroundResource(R.drawable.question_gradual_rectangle_bg);
                    tikuText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    questionBankFragment.showTiKu();
                }
                break;
            case R.id.information_text://资讯
                // Information and community are exclusive: one gets the highlighted style, the
                // other is reset, and the forum fragment switches to the matching tab if it has
                // registered.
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
            case R.id.draweeView:
                // The poster opens only when showPoster stored a non-empty jump URL.
                if (!TextUtils.isEmpty(posterJumpUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "poster");
                    bundle.putString("url", posterJumpUrl);
                    openActivity(WebViewActivity.class, bundle);
                }
                break;
            case R.id.close_image:
                // Closing hides the overlay only, and posterJumpUrl is kept.
                promptLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void downloadSql(String examKey, int localVersion, int targetVersion) {
        this.examKey = examKey;
        this.targetVersion = targetVersion;
        if (localVersion >= targetVersion) {
            return;
        }
        DatabaseDownloader downloader = new DatabaseDownloader(ApiUrls.DOWNLOAD_BASE_URL, new DownloadListener() {
            @Override
            public void onComplete() {
                // The dialog update needs the UI thread, and the SQL itself runs on a new thread
                // so the database work stays off the main thread.
                super.onComplete();
                runOnUiThread(() -> {
                    loadingDialog.setContent("载入完成,更新中...");
                    new Thread(() -> {
                        try {
                            // The database file is appType + "_exam.db" in the app's database
                            // directory. localVersion here is the captured parameter, so arg1 is
                            // the version of the patch just applied.
                            File outSqlFile = getApplicationContext().getDatabasePath(appType + "_exam.db");
                            boolean result = StringUtils.executeSqlFile(SqlFileManager.getInstance().openDatabase(outSqlFile, appType + "_exam.db"), sqlFilePath);
                            Message message = new Message();
                            if (result) {
                                message.what = 1;
                                message.arg1 = localVersion + 1;
                            } else {
                                message.what = 2;
                            }
                            // The field is read into a local once, so the null check and the send
                            // use the same reference. After onDestroy the field is null and the
                            // result is dropped.
                            MainHandler h = handler;
                            if (h != null) h.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("错误了吗" + e.getMessage());
                            Message message = new Message();
                            message.what = 2;
                            MainHandler h = handler;
                            if (h != null) h.sendMessage(message);
                        }
                    }).start();

                });
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                runOnUiThread(() -> {
                    // Download failure: the same end state the handler's case 2 sets, reached here
                    // directly on the UI thread.
                    sqlDownloading = false;
                    retryEnabled = true;
                    loadingDialog.setContent("载入失败,点击重试");
                    loadingDialog.setCloseVisible(true);
                });
            }

            @Override
            public void onProgress(int percentage) {
                super.onProgress(percentage);
                runOnUiThread(() -> {
                    // percentage is shown both as text and as the dialog's progress value.
                    loadingDialog.setContent("载入进度" + percentage + "%");
                    loadingDialog.setProgress(percentage);
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                runOnUiThread(() -> {
                    // Blocks retry taps for the new attempt. On the first download this also
                    // creates the dialog that later callbacks use.
                    retryEnabled = false;
                    showLoadingDialog();
                });
            }

        });
        LogUtils.log(examKey + appType + "_" + (localVersion + 1) + ".sql");
        // sqlFilePath is set before the download begins, so the worker thread runs, and the
        // handler deletes, the file this call writes.
        sqlDownloading = true;
        sqlFilePath = getSqlPath((localVersion + 1) + ".sql");
        downloader.download(examKey + appType + "_" + (localVersion + 1) + ".sql", sqlFilePath);
    }

    @Override
    public void updateMessageRedSpot(MessageEntity messageEntity) {
        // StringUtils.valueOf normalises each count before parseInt, which throws on non-numeric
        // text. Each positive count sets its own saved flag. Zero counts leave earlier flags
        // untouched, because nothing here clears them.
        String sysNum = messageEntity.getSysNum();
        sysNum = StringUtils.valueOf(sysNum);
        String userNum = messageEntity.getUserNum();
        userNum = StringUtils.valueOf(userNum);
        String letterNum = messageEntity.getLetterNum();
        letterNum = StringUtils.valueOf(letterNum);
        if (Integer.parseInt(sysNum) > 0 || Integer.parseInt(userNum) > 0 || Integer.parseInt(letterNum) > 0) {
            if (Integer.parseInt(sysNum) > 0) {
                PrefsUtils.putPreference(this, "sysMessage", true);
            }
            if (Integer.parseInt(userNum) > 0) {
                PrefsUtils.putPreference(this, "userMessage", true);
            }
            if (Integer.parseInt(letterNum) > 0) {
                PrefsUtils.putPreference(this, "privateLetter", true);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // userId is read again from preferences, so a login or logout made in another activity
        // takes effect when this screen returns.
        String id = (String) PrefsUtils.getPreference(this, "userId", "");
        if (!TextUtils.equals(this.userId, id)) {
            this.userId = id;
        }
        if (!TextUtils.isEmpty(userId)) {
            pharmacistPresenter.loadUserData(userId);
        }
        // The version is reloaded in case it changed. The check is skipped while a download chain
        // is running, so two chains never overlap.
        localVersion = (int) PrefsUtils.getPreference(this, "sqlVersion" + appType, 2);
        if (!sqlDownloading) {
            pharmacistPresenter.checkSqlVersion(localVersion, appType);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial leads to the app settings dialog. An ordinary denial does
        // nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle(getResources().getString(R.string.permission_warn)).setRationale(getResources().getString(R.string.open_storage_permission)).setPositiveButton(getResources().getString(R.string.go_open)).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also passed to the share SDK so it can complete its flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms ends the process. Example: a press at 10000 shows the
        // toast and stores 10000. A press at 11500 differs by 1500 and exits. A press at 12500
        // instead differs by 2500, so the toast shows again and 12500 is stored.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime > 2000L) {
            showToast("再按一次退出程序");
            lastBackPressTime = currentTimeMillis;
        } else {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            System.exit(0);
        }
    }

    @Override
    public void onDestroy() {
        // Frees the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
        // The activity unregisters from the event bus before the handler is cleared, so no event
        // or worker message reaches a destroyed activity. The worker skips its send once the
        // field is null.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Pending handler messages are removed so none are delivered after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into the onPermissionsGranted or
        // onPermissionsDenied callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.NewsEntity news) {
        if (news != null) {
            if (news.isNews()) {
                String userId = (String) PrefsUtils.getPreference(this, "userId", "");
                pharmacistPresenter.refreshMessageCount(userId, appType);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefresh(BaseEvent.PushLiveEntity push) {
        if (push != null) {
            if (ActivityUtils.isTopActivity(PharmacistMainActivity.class, PharmacistMainActivity.this)) {
                tabhost.setCurrentTab(TAB_COURSE);
                if (courseFragment != null) {
                    courseFragment.selectFirstTab();
                }
            } else {
                MyApplication.getInstance2().showBackToLiveListDialog();
            }
        }
    }

    private void updateSubjectSwitchText() {
        // Subject type 1 shows the first two characters of entry 0. Any other value shows entry 1.
        if (getPharmacistSubjectType() == 1) {
            rightText.setText("切换[" + subjectTabFlags[0].substring(0, 2) + "]");
        } else {
            rightText.setText("切换[" + subjectTabFlags[1].substring(0, 2) + "]");
        }
    }

    /**
     * The activity learns about its tab fragments only through these setters. Until one is called,
     * the matching field is null.
     */
    public void setCourseFragment(CourseFragment courseFragment) {
        this.courseFragment = courseFragment;
    }

    public void setForumFragment(ForumFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    public void setQuestionBankFragment(QuestionBankNewFragment questionFragment) {
        this.questionBankFragment = questionFragment;
    }

    public void setShopFragment(ShopFragment shopFragment) {
        this.shopFragment = shopFragment;
    }

    private void handleHtmlIntent() {
        // Only intents with isHtml set are handled. Without a user id, host and otherId are passed
        // on to LoginActivity. With one, "article" opens the information detail and "forum" opens
        // the topic. Other hosts are ignored.
        if (getIntent().getBooleanExtra("isHtml", false)) {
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
}
