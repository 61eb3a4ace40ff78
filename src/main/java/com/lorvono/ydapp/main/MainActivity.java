/*
 * Runs the bottom-tab home screen and handles the presenter results that come back after initView,
 * onRestart or refreshLocalState request them. Those requests go out through the presenter and
 * return through the show* callbacks, which update the message dots, the poster overlay, the
 * daily-course button, cached mock exam papers and the offline question database. The database
 * update compares a version number saved per appType with the server's. It then imports one SQL
 * file per missing version, chaining downloadDataUpdate until the two match. Push payloads and
 * web-link extras are routed to detail pages only after the tabs exist, and EventBus events arrive
 * only between onStart and onStop.
 */
package com.lorvono.ydapp.main;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.lorvono.module_base.base.BaseApplication;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.ExamConfigEntity;
import com.lorvono.module_base.utils.CreateEyeCareViewHelper;
import com.lorvono.module_base.entity.MessageEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.activity.QuestionDanBuyActivity;
import com.lorvono.module_exam.activity.QuestionDanDetailsActivity;
import com.lorvono.module_exam.activity.SinglePaperDetailsActivity;
import com.lorvono.module_exam.database.PaperCacheEntityDao;
import com.lorvono.module_exam.fragment.QuestionBankFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.course.CourseDetailsActivity;
import com.lorvono.ydapp.courses.CourseCalendarActivity;
import com.lorvono.ydapp.courses.fragment.CourseModuleFragment;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.live.LiveCourseDetailsActivity;
import com.lorvono.ydapp.live.fragment.LiveFragment;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.my.fragments.MyFragment;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;
import com.lorvono.ydapp.school.fragments.ForumFragment;
import androidx.fragment.app.FragmentTabHost;

import app.exam.paper.PaperContract;
import app.exam.paper.PaperPresenterImpl;

import app.download4.DownloadCallback;
import app.download4.SqlImporter;

import app.util.ActivityUtils;
import app.util.OssConstants;
import app.util.PrefsUtils;

import api.ExamDatabase;

import collection.ListUtils;

import data.cache.PaperCacheEntity;
import data.cache.PaperCacheManager;

import dialogs.LoadingDialog;

import util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api2.ApiConfig;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主页
 */
public class MainActivity extends BaseMvpActivity<PaperPresenterImpl> implements FragmentTabHost.OnTabChangeListener, PaperContract.PaperView, EasyPermissions.PermissionCallbacks {
  @BindView(R.id.prompt_layout)
  public RelativeLayout promptLayout;
  @BindView(R.id.draweeView)
  public SimpleDraweeView draweeView;
  @BindView(R.id.close_image)
  public ImageView closeImage;
  @BindView(R.id.today_course)
  public ImageView todayCourse;
  @BindView(R.id.today_course_layout)
  public LinearLayout todayCourseLayout;
  /**
   * Bound to the platform tabhost id. initView must call setup with R.id.container before any tab
   * is added or any setCurrentTab call is made.
   */
  @BindView(android.R.id.tabhost)
  public FragmentTabHost tabhost;
  @BindView(R.id.liveImage)
  public ImageView liveImage;
  @BindView(R.id.liveTextView)
  public TextView liveTextView;
  @BindView(R.id.liveNumText)
  public TextView liveNumText;
  @BindView(R.id.liveLayout)
  public RelativeLayout liveLayout;
  /**
   * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so the
   * first press always shows the toast.
   */
  public long lastBackPressTime = 0;
  public String[] tabNames;
  /**
   * Tab indexes follow the order of tabFragments and tabIcons. TAB_COURSE and TAB_MODULE both
   * point at index 1, the CourseModuleFragment tab.
   */
  public final int TAB_COURSE = 1;
  public final int TAB_QUESTION = 0;
  public final int TAB_MODULE = 1;
  public final int TAB_LIVE = 2;
  public final int TAB_SCHOOL = 3;
  public final int TAB_ME = 4;
  /**
   * Parallel to tabFragments and indexed by the same position. tabNames comes from a string array,
   * so that array must not be longer than these five entries, or createTabView and initView throw
   * ArrayIndexOutOfBoundsException.
   */
  public int[] tabIcons = {R.drawable.navigation_question_button, R.drawable.navigation_course_button, R.drawable.navigation_live_button,
          R.drawable.navigation_school_button, R.drawable.navigation_me_button};
  public Class[] tabFragments = {QuestionBankFragment.class, CourseModuleFragment.class, LiveFragment.class, ForumFragment.class, MyFragment.class};

  // 资料版本号
  public int localVersion, remoteVersion;
  public boolean updating = false;
  /**
   * Opened lazily by downloadDataUpdate and kept open across the chained per-version imports. It
   * is closed only after the last version is applied.
   */
  public SQLiteDatabase database;
  /**
   * Last map from showMajorMap. Its "filePath" entry is a template whose "{version}" placeholder
   * is replaced with the next version number.
   */
  public Map<String, String> updateInfo;
  public String filePath;
  // 数据更新时的加载弹窗
  public LoadingDialog loadingDialog2;
  public ForumFragment forumFragment;
  public MyFragment myFragment;
  /**
   * Kept so the click handler on draweeView can read the jump type and target of the poster now
   * shown.
   */
  public PosterEntity poster;
  /**
   * Set by showExamConfig and later read by showQuestions, so a questions result must follow the
   * config that created or reset this entity.
   */
  public PaperCacheEntity paperCache;
  public PaperCacheEntityDao paperCacheDao;

  //权限组
  public String[] storagePermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /**
   * Matched in onPermissionsDenied, so only a permanent denial for this request code opens the
   * settings dialog.
   */
  public int storagePermissionRequestCode = 124;
  // 护眼模式的遮罩, MyFragment turns it on and off
  public CreateEyeCareViewHelper eyeCareHelper;

  @Override
  public void initPresenter() {
    presenter = new PaperPresenterImpl(this, this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void showExamConfig(ExamConfigEntity examConfigEntity) {
    // A null config, or any of the three fields being empty, leaves the paper cache untouched.
    if (examConfigEntity != null) {
      String mockExaminationPaperCollectionId = examConfigEntity.getMockExaminationPaperCollectionId();
      String mockExaminationPaperId = examConfigEntity.getMockExaminationPaperId();
      String mockExaminationPaperVersion = examConfigEntity.getMockExaminationPaperVersion();
      if (!TextUtils.isEmpty(mockExaminationPaperCollectionId) && !TextUtils.isEmpty(mockExaminationPaperId) && !TextUtils.isEmpty(mockExaminationPaperVersion)) {
        // The version string selects the action: "-2" wipes every cached paper for this appType,
        // "-1" drops only the matching paper, and any other value is compared with the cached
        // version.
        paperCacheDao = PaperCacheManager.getInstance().getClearedSession().getPaperCacheEntityDao();
        if (TextUtils.equals(mockExaminationPaperVersion, "-2")) {
          // 清空该平台下的所有缓存试卷
          List<PaperCacheEntity> deleteList = paperCacheDao.queryBuilder().where(PaperCacheEntityDao.Properties.appTypeProperty.eq(appType)).build().list();
          if (ListUtils.isNotEmpty(deleteList)) {
            paperCacheDao.deleteInTx(deleteList);
          }
        } else if (TextUtils.equals(mockExaminationPaperVersion, "-1")) {
          // The lookup is keyed on collection id, paper id and appType together, so one cached row
          // is expected per paper and platform.
          paperCache = paperCacheDao.queryBuilder().where(PaperCacheEntityDao.Properties.paperCollectIdProperty.eq(mockExaminationPaperCollectionId),
                  PaperCacheEntityDao.Properties.paperIdProperty.eq(mockExaminationPaperId), PaperCacheEntityDao.Properties.appTypeProperty.eq(appType)).build().unique();
          if (paperCache != null) {
            paperCacheDao.delete(paperCache);
          }
        } else {
          // 判断本地试卷缓存是否发生变化
          paperCache = paperCacheDao.queryBuilder().where(PaperCacheEntityDao.Properties.paperCollectIdProperty.eq(mockExaminationPaperCollectionId),
                  PaperCacheEntityDao.Properties.paperIdProperty.eq(mockExaminationPaperId), PaperCacheEntityDao.Properties.appTypeProperty.eq(appType)).build().unique();
          // On a cache miss the entity is filled but not stored yet; showQuestions inserts it once
          // the paper JSON arrives. The version string is kept in the userId field and compared on
          // the next config.
          if (paperCache == null) {
            paperCache = new PaperCacheEntity();
            paperCache.setPaperTitle(appType);
            paperCache.setPaperType(mockExaminationPaperCollectionId);
            paperCache.setPaperUrl(mockExaminationPaperId);
            paperCache.setUserId(mockExaminationPaperVersion);
            presenter.loadPaperQuestions(examConfigEntity.getMockExaminationPaperId(), examConfigEntity.getMockExaminationPaperCollectionId());
          } else {
            // Example: cached "3" and config "4" deletes the row, refills the same object and
            // reloads the questions. Config "3" keeps the row and makes no request.
            if (!TextUtils.equals(mockExaminationPaperVersion, paperCache.getUserId())) {
              paperCacheDao.delete(paperCache);
              paperCache.setPaperTitle(appType);
              paperCache.setPaperType(mockExaminationPaperCollectionId);
              paperCache.setPaperUrl(mockExaminationPaperId);
              paperCache.setUserId(mockExaminationPaperVersion);
              presenter.loadPaperQuestions(examConfigEntity.getMockExaminationPaperId(), examConfigEntity.getMockExaminationPaperCollectionId());
            }
          }
        }
      }
    }
  }

  @Override
  public void showQuestions(String paperJson) {
    // The JSON is stored in the examId field of the entity prepared by showExamConfig. An empty
    // result inserts nothing, so the next config triggers a new download.
    if (!TextUtils.isEmpty(paperJson)) {
      paperCache.setExamId(paperJson);
      paperCacheDao.insertWithoutSettingPk(paperCache);
    }
  }

  @Override
  public void showMajorMap(Map<String, String> map) {
    updateInfo = map;
    // Both filePath and version must be present. The version must also parse as an integer, or
    // parseInt throws.
    if (updateInfo != null) {
      filePath = updateInfo.get("filePath");
      if (!TextUtils.isEmpty(filePath)) {
        String version = updateInfo.get("version");
        if (!TextUtils.isEmpty(version)) {
          remoteVersion = Integer.parseInt(version);
          LogUtils.log(remoteVersion + "..线上版本");
          // Example: local 29 and remote 31 starts a chain that imports versions 30 and 31. When
          // local is equal or higher, nothing is downloaded.
          if (localVersion < remoteVersion) {
            // Touches the database singleton before the download, which then opens it through
            // openDatabase.
            ExamDatabase.Companion.getInstance();
            downloadDataUpdate();
          }
        }
      }
    }
  }

  @Override
  public void showMessage(MessageEntity messageEntity) {
    String sysNum = messageEntity.getSysNum(); // 系统消息
    String userNum = messageEntity.getUserNum(); // 通知消息
    String letterNum = messageEntity.getLetterNum(); // 私信
    // Each count must be a numeric string, because parseInt throws on null or non-numbers. A count
    // above 0 sets its flag.
    boolean isSys = Integer.parseInt(sysNum) > 0;
    boolean isUser = Integer.parseInt(userNum) > 0;
    boolean isPrivateLetter = Integer.parseInt(letterNum) > 0;
    // The three flags are saved to preferences so pages opened later can read them without another
    // request.
    PrefsUtils.putPreference(this, "sysMessage", isSys);
    PrefsUtils.putPreference(this, "userMessage", isUser);
    PrefsUtils.putPreference(this, "privateLetter", isPrivateLetter); // 刷新学校和个人中心
    // One dot on the "me" tab covers all three message kinds. The forum and my fragments are told
    // only if they have registered through their setters.
    if (isSys || isUser || isPrivateLetter) {
      tabhost.getTabWidget().getChildAt(TAB_ME).findViewById(R.id.dotView).setVisibility(View.VISIBLE);
      if (null != forumFragment) {
        forumFragment.refreshMessageState(true);
      }
      if (null != myFragment) {
        myFragment.showMessageDot(true);
      }
    } else {
      tabhost.getTabWidget().getChildAt(TAB_ME).findViewById(R.id.dotView).setVisibility(View.GONE);
      if (null != forumFragment) {
        forumFragment.refreshMessageState(false);
      }
      if (null != myFragment) {
        myFragment.showMessageDot(false);
      }
    }
  }

  public void refreshLocalState() {
    // 重新读取appType、subjectId
    appType = getAppType();
    subjectId = getSubjectId();
    if (!TextUtils.isEmpty(userId)) {
      // The dot is cleared before loadMessage runs, so it stays hidden until showMessage reports
      // new counts.
      tabhost.getTabWidget().getChildAt(TAB_ME).findViewById(R.id.dotView).setVisibility(View.GONE);
      if (null != forumFragment) {
        forumFragment.refreshMessageState(false);
      }
      if (null != myFragment) {
        myFragment.showMessageDot(false);
      }
      presenter.loadMessage(userId, appType);
      if (todayCourse.getVisibility() == View.VISIBLE) {
        todayCourseLayout.setVisibility(View.GONE);
        todayCourse.setVisibility(View.GONE);
      }
      presenter.updateProfession(userId, subjectId);
    }
    // Local version key is "versionSql" + appType. With no saved value, "west" starts at 29 and
    // any other appType at 60.
    localVersion = (int) PrefsUtils.getPreference(this, "versionSql" + appType, TextUtils.equals(appType, "west") ? 29 : 60);
    LogUtils.log(localVersion + "...本地版本..");
    presenter.loadMajorMap(subjectId);
    presenter.loadExamConfig(appType);
    presenter.loadNotice();

  }

  /**
   * 创建底部导航的布局
   */
  public final View createTabView(int position) {
    // position indexes tabIcons and tabNames in parallel, so both must hold an entry for it.
    View view = View.inflate(this, R.layout.item_buttom_layout, null);
    ImageView imageView = view.findViewById(com.lorvono.library_um.R.id.imageView);
    TextView textView = view.findViewById(R.id.textView);
    imageView.setImageResource(tabIcons[position]);
    textView.setText(tabNames[position]);
    return view;
  }

  /**
   * 处理推送的消息
   */
  public final void handlePushMessage() {
    // The payload is JSON whose "extra" object holds a "type" field. "msg" and "info" open detail
    // pages by their sub-type, "meiQiaMsg" opens customer service, and any other value does
    // nothing.
    String pushMessage = getIntent().getStringExtra("pushMessage");
    if (!TextUtils.isEmpty(pushMessage)) {
      try {
        JSONObject json = new JSONObject(pushMessage);
        json = json.getJSONObject("extra");
        String type = json.getString("type");
        Bundle bundle = new Bundle();
        if (type.equals("msg")) {
          // msgType:sys / user / letter / article / live
          String msgType = json.getString("msgType");
          if ("sys".equals(msgType)) {
            String moreUrl = json.getString("moreUrl");
            // A sys message with a moreUrl opens that page in WebViewActivity. Without one, the
            // system message list opens with type 1. User messages open the same list with type 0.
            if (TextUtils.isEmpty(moreUrl)) {
              bundle.putInt("type", 1);
              startPage(ClerkSystemMessageActivity.class, bundle);
            } else {
              bundle.putString("type", "moreUrl");
              bundle.putString("moreUrl", moreUrl);
              startPage(WebViewActivity.class, bundle);
            }
          } else if ("user".equals(msgType)) {
            bundle.putInt("type", 0);
            startPage(ClerkSystemMessageActivity.class, bundle);
          } else if ("letter".equals(msgType)) {
            String otherUserId = json.getString("otherUserId");
            bundle.putString("otherUserId", otherUserId);
            startPage(PrivateLetterActivity.class, bundle);
          } else if ("article".equals(msgType)) {
            // Article ids come from "otherId" in both branches, while section, question and forum
            // ids come from "infoId".
            String otherId = json.getString("otherId");
            bundle.putString("otherId", otherId);
            startPage(InformationDetailsActivity.class, bundle);
          } else if ("live".equals(msgType)) {
            // A "live" message switches to tab index 2.
            tabhost.setCurrentTab(TAB_LIVE);
          }
        } else if ("info".equals(type)) {
          String infoType = json.getString("infoType"); // infoType:section / question / forum / article
          Bundle infoBundle = new Bundle();
          if ("section".equals(infoType)) {
            String infoId = json.getString("infoId");
            infoBundle.putString("courseId", infoId);
            startPage(CourseDetailsActivity.class, infoBundle);
          } else if ("question".equals(infoType)) {
            String infoId = json.getString("infoId");
            infoBundle.putString("type", infoType);
            infoBundle.putString("otherId", infoId);
            startPage(CommentListActivity.class, infoBundle);
          } else if ("forum".equals(infoType)) {
            String infoId = json.getString("infoId");
            infoBundle.putString("topicId", infoId);
            startPage(ForumDetailsActivity.class, infoBundle);
          } else if ("article".equals(infoType)) {
            String otherId = json.getString("otherId");
            infoBundle.putString("otherId", otherId);
            startPage(InformationDetailsActivity.class, infoBundle);
          }
        } else if(TextUtils.equals("meiQiaMsg", type)){
          openCustomerService();
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void showPoster(PosterEntity posterEntity) {
    poster = posterEntity;
    // The overlay is shown only when is_show is exactly "true" and the url is not empty. The url
    // is a path joined onto ApiConfig.IMAGE_URL.
    String is_show = posterEntity.getIs_show();
    if (!TextUtils.isEmpty(is_show)) {
      if (TextUtils.equals(is_show, "true")) {
        String url = posterEntity.getUrl();
        if (!TextUtils.isEmpty(url)) {
          promptLayout.setVisibility(View.VISIBLE);
          Uri uri2 = Uri.parse(ApiConfig.IMAGE_URL + url);
          draweeView.setImageURI(uri2);
        }
      }
    }
  }

  /**
   * 处理Html传进来的类型
   */
  public final void handleHtmlIntent() {
    boolean isHtml = getIntent().getBooleanExtra("isHtml", false);
    if (isHtml) {
      String host = getIntent().getStringExtra("host");
      String otherId = getIntent().getStringExtra("otherId");
      // Goods links open without login. Article and forum links need a user, and a logged-out user
      // is sent to LoginActivity with the same extras so the link can be resumed there.
      if (TextUtils.equals(host, "goodsInfo")) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", otherId);
        startPage(com.lorvono.ydapp.courses.CourseDetailsActivity.class, bundle);
      } else {
        if (TextUtils.isEmpty(userId)) {
          Bundle bundle = new Bundle();
          bundle.putBoolean("isHtml", true);
          bundle.putString("host", host);
          bundle.putString("otherId", otherId);
          startPage(LoginActivity.class, bundle);
        } else {
          if (TextUtils.equals(host, "article")) {
            Bundle bundle = new Bundle();
            bundle.putString("otherId", otherId);
            startPage(InformationDetailsActivity.class, bundle);
          } else if (TextUtils.equals(host, "forum")) {
            Bundle bundle = new Bundle();
            bundle.putString("topicId", otherId);
            startPage(ForumDetailsActivity.class, bundle);
          }
        }
      }
    }
  }

  @Override
  public void showReel(ReelEntity reelEntity) {
    // The reel id is copied into paperCollectionId because showPaidState and
    // QuestionDanBuyActivity read that field.
    reelEntity.setPaperCollectionId(reelEntity.getId());
    int paperCollectionType = reelEntity.getPaperCollectionType();
    // Collection types 1 and 2 fetch their papers first, and the first paper is used in
    // showTestPapers. Other types go to the collection detail, or to a paid check when the price
    // is above zero.
    if (paperCollectionType == 1 || paperCollectionType == 2) {
      presenter.loadTestPapers(reelEntity);
    } else {
      // compareTo ignores scale, so a price of 0.00 counts as free and opens directly.
      if (reelEntity.getPrice().compareTo(BigDecimal.ZERO) > 0) {
        presenter.checkPaid(reelEntity, null);
      } else {
        openQuestionDan(reelEntity);
      }
    }
  }

  @Override
  public void showTestPapers(List<TestPaperEntity> testPaperEntities, ReelEntity reelEntity) {
    if (ListUtils.isNotEmpty(testPaperEntities)) {
      TestPaperEntity testPaperEntity = testPaperEntities.get(0);
      if (reelEntity.getPrice().compareTo(BigDecimal.ZERO) > 0) {
        presenter.checkPaid(reelEntity, testPaperEntity);
      } else {
        openSinglePaper(reelEntity, testPaperEntity, true);
      }
    } else {
      showToast("暂无试卷");
    }
  }

  @Override
  public void showString(String string) {
    // The string must be numeric. A count above 0 shows it as a badge on the live button; 0 or
    // less hides the badge.
    if (Integer.parseInt(string) > 0) {
      liveNumText.setVisibility(View.VISIBLE);
      liveNumText.setText(string);
    } else {
      liveNumText.setVisibility(View.GONE);
    }
  }

  @Override
  public void showProfessionState(boolean professionState) {
    if (professionState) {
      Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.abc_grow_fade_in_from_bottom);
      todayCourseLayout.setVisibility(View.VISIBLE);
      todayCourse.setVisibility(View.VISIBLE);
      todayCourse.startAnimation(zoomIn);
    } else {
      todayCourseLayout.setVisibility(View.GONE);
      todayCourse.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void setRefresh(BaseEvent.PushLiveEntity refresh) {
    if (null != refresh) {
      // When this activity is on top, the live tab is shown directly; otherwise the application
      // shows its back-to-live dialog.
      if (ActivityUtils.isTopActivity(getClass(), this)) {
        tabhost.setCurrentTab(TAB_LIVE);
      } else {
        MyApplication.getInstance2().showBackToLiveListDialog();
      }
    }
  }

  /**
   * 打开单张试卷详情
   */
  public final void openSinglePaper(ReelEntity reelEntity, TestPaperEntity testPaperEntity, boolean isPurchased) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("isPurchased", isPurchased);
    bundle.putSerializable("reelEntity", reelEntity);
    bundle.putSerializable("paperEntity", testPaperEntity);
    startPage(SinglePaperDetailsActivity.class, bundle);
  }

  @Override
  public void showPaidState(boolean isPurchased, ReelEntity reelEntity, TestPaperEntity testPaperEntity) {
    // A null paper means checkPaid was called from showReel for a whole collection, and a non-null
    // paper means it came from showTestPapers.
    if (testPaperEntity == null) {
      // 未传试卷，表示针对试卷集进行购买判断
      if (isPurchased) {
        openQuestionDan(reelEntity);
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("paperCollectionId", reelEntity.getPaperCollectionId());
        bundle.putSerializable("reelEntity", reelEntity);
        startPage(QuestionDanBuyActivity.class, bundle);
      }
    } else {
      // 传了试卷，表示用于试卷购买判断
      openSinglePaper(reelEntity, testPaperEntity, isPurchased);
    }
  }

  /**
   * 打开试卷集详情
   */
  public final void openQuestionDan(ReelEntity reelEntity) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("reelEntity", reelEntity);
    startPage(QuestionDanDetailsActivity.class, bundle);
  }

  /**
   * 开始进行数据更新
   */
  public void downloadDataUpdate() {
    // Guards each step of the chain, because onImportFinished calls back here after every version
    // it applies.
    if (localVersion >= remoteVersion) {
      return;
    }
    // The callbacks are posted to the UI thread through runOnUiThread, since they touch the
    // dialog, the preferences and the fields read by the next step.
    SqlImporter importer = new SqlImporter(ApiConfig.host(ApiConfig.MAIN_HOST), new DownloadCallback() {
      private void onImportStarted() {
        updating = false;
        if (loadingDialog2 == null) {
          loadingDialog2 = new LoadingDialog(MainActivity.this);
          loadingDialog2.setMessage("数据更新中...");
        }
        loadingDialog2.showLoading();

      }

      private void onImportFinished() {
        // The version is raised and saved only after a successful import. A failure leaves it
        // unchanged, so the next check retries the same version.
        localVersion++;
        PrefsUtils.putPreference(MainActivity.this, "versionSql" + appType, localVersion);
        if (localVersion < remoteVersion) {
          downloadDataUpdate();
        } else {
          // Reached only after the last version, so the database stays open between chained
          // imports and is closed once.
          if (null != database && database.isOpen()) {
            database.close();
          }
          if (null != loadingDialog2) {
            loadingDialog2.dismissLoading();
          }
          // Tells the rest of the app that question data changed, once every version has been
          // imported.
          BaseApplication.getInstance().dispatchRefreshQuestionHome();
        }
      }

      private void onImportFailed() {
        if (null != loadingDialog2) {
          loadingDialog2.dismissLoading();
        }
      }

      @Override
      public void onSuccess() {
        super.onSuccess();
        runOnUiThread(() -> onImportFinished());
      }

      @Override
      public void onFailure(String msg) {
        super.onFailure(msg);
        runOnUiThread(() -> onImportFailed());
      }

      @Override
      public void onStart() {
        super.onStart();
        runOnUiThread(() -> onImportStarted());
      }

      @Override
      public void onProgress(int progress) {
        super.onProgress(progress);
      }
    });
    // Reuses the open handle from an earlier step in the chain. If it cannot be opened, the update
    // stops without showing the dialog.
    if (null == database || !database.isOpen()) {
      database = ExamDatabase.Companion.getInstance().openDatabase();
    }
    if (null == database) {
      return;
    }
    // Example: filePath "sql/{version}.sql" with localVersion 29 requests DOWNLOAD_URL +
    // "/sql/30.sql".
    String sqlFilePath = ApiConfig.DOWNLOAD_URL + "/" + filePath.replace("{version}", "" + (localVersion + 1));
    importer.downloadAndImport(sqlFilePath, database);
  }

  @Override
  public void initView() {
    setFitsSystemWindows(null);
    tabNames = getResources().getStringArray(R.array.mainWestTabFlag);
    // 初始化tabhost
    tabhost.setup(this, getSupportFragmentManager(), R.id.container);
    tabhost.getTabWidget().setDividerDrawable(null);
    // 添加tab
    for (int i = 0; i < tabNames.length; i++) {
      // Each tab's id is its name, which onTabChanged compares against tabNames[TAB_LIVE].
      TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabNames[i]);
      tabSpec.setIndicator(createTabView(i));
      tabhost.addTab(tabSpec, tabFragments[i], null);
    }
    // 读取本地资料版本号
    localVersion = (int) PrefsUtils.getPreference(this, "versionSql" + appType, TextUtils.equals(appType, "west") ? 29 : 60);
    LogUtils.log(localVersion + "...本地版本..");
    presenter.loadMajorMap(subjectId);
    if (!TextUtils.isEmpty(userId)) {
      presenter.updateProfession(userId, subjectId);
      presenter.loadMessage(userId, appType);
    }
    // 加载是否有新版本
    presenter.checkAppVersion(appType);
    presenter.loadPoster(appType);
    presenter.loadExamConfig(appType);
    presenter.loadNotice();
    handlePushMessage();
    handleHtmlIntent();
  }

  @Override
  public void initData() {
    // Every view routes clicks to onClick, which tells them apart by view id.
    tabhost.setOnTabChangedListener(this);
    todayCourse.setOnClickListener(this);
    promptLayout.setOnClickListener(this);
    draweeView.setOnClickListener(this);
    closeImage.setOnClickListener(this);
    liveLayout.setOnClickListener(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //友盟分享
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        // A RESULT_OK from request code 1 switches to tab index 1.
        case 1:
          tabhost.setCurrentTab(TAB_COURSE);
          break;
      }
    }
  }

  @Override
  public void onBackPressed() {
    long currentTime = System.currentTimeMillis();
    // Example: a press at 10000 ms shows the toast, a press at 11500 ms (1500 ms later) exits, and
    // a press at 12500 ms shows the toast again and resets the time.
    if (currentTime - lastBackPressTime > 2000) {
      showToast("再按一次退出程序");
      //重置上次点击的时间
      lastBackPressTime = currentTime;
    } else {
      // Analytics are told before the process is killed.
      MobclickAgent.onKillProcess(this);
      Process.killProcess(Process.myPid());
      System.exit(0);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.liveLayout:
        // 跳转直播界面
        tabhost.setCurrentTab(TAB_LIVE);
        break;
      case R.id.close_image:
        promptLayout.setVisibility(View.GONE);
        break;
      case R.id.draweeView:
        // A click does nothing until a poster has arrived with a non-empty jump_type.
        if (null != poster) {
          String jump_type = poster.getJump_type();
          if (!TextUtils.isEmpty(jump_type)) {
            switch (jump_type) {
              case "1": {
                // 网页
                String url = poster.getJump_url();
                if (!TextUtils.isEmpty(url)) {
                  Bundle bundle = new Bundle();
                  bundle.putString("type", "poster");
                  bundle.putString("url", url);
                  startPage(WebViewActivity.class, bundle);
                }
                break;
              }
              // Types "2" and "8" load a paper collection by the id in jump_url, which needs a
              // logged-in user; showReel then handles the result.
              case "2":
              case "8": {
                if (TextUtils.isEmpty(userId)) {
                  startPageSimple(LoginActivity.class);
                } else {
                  String url = poster.getJump_url();
                  if (!TextUtils.isEmpty(url)) {
                    presenter.loadReel(url);
                  }
                }
                break;
              }
              case "6": {
                // 小程序
                String moreUrl = poster.getMoreUrl();
                // Falls back to the configured mini program id when the poster gives none, then
                // opens the release build through the WeChat SDK.
                if(TextUtils.isEmpty(moreUrl)){
                  moreUrl = OssConstants.WX_MINI_PROGRAM_ID;
                }
                // 调小程序
                IWXAPI api = WXAPIFactory.createWXAPI(this, OssConstants.WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = moreUrl; // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
                break;
              }
              case "7": {
                // 商品详情
                String url = poster.getJump_url();
                if (!TextUtils.isEmpty(url)) {
                  Bundle bundle = new Bundle();
                  bundle.putString("goodsId", url);
                  startPage(com.lorvono.ydapp.courses.CourseDetailsActivity.class, bundle);
                }
                break;
              }
              case "9": {
                // 直播商品详情
                String url = poster.getJump_url();
                if (!TextUtils.isEmpty(url)) {
                  Bundle bundle = new Bundle();
                  bundle.putString("goodsId", url);
                  startPage(LiveCourseDetailsActivity.class, bundle);
                }
                break;
              }
              default:
                break;
            }
            // The overlay closes after any non-empty jump type, including unknown ones that do
            // nothing.
            promptLayout.setVisibility(View.GONE);
          }
        }
        break;
      case R.id.today_course:
        startPageSimple(CourseCalendarActivity.class);
        todayCourseLayout.setVisibility(View.GONE);
        todayCourse.setVisibility(View.GONE);
        break;
    }
  }

  @Override
  public void onDestroy() {
    UMShareAPI.get(this).release();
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
    String userId = getLoginUserId();
    // A non-empty new login id that differs from the stored one triggers a profession reload. The
    // stored id is replaced in either case.
    if (!TextUtils.isEmpty(userId) && !TextUtils.equals(this.userId, userId)) {
      presenter.updateProfession(userId, subjectId);
    }
    this.userId = userId;
    // An empty id means logged out, so dots and the daily-course button are cleared instead of
    // loading messages.
    if (TextUtils.isEmpty(userId)) {
      if (null != forumFragment) {
        forumFragment.refreshMessageState(false);
      }
      if (null != myFragment) {
        myFragment.showMessageDot(false);
      }
      tabhost.getTabWidget().getChildAt(TAB_ME).findViewById(R.id.dotView).setVisibility(View.GONE);
      // 隐藏每日一课
      if (todayCourse.getVisibility() == View.VISIBLE) {
        todayCourseLayout.setVisibility(View.GONE);
        todayCourse.setVisibility(View.GONE);
      }
    } else {
      presenter.loadMessage(userId, appType);
    }
    // 加载本地版本号
    localVersion = (int) PrefsUtils.getPreference(this, "versionSql" + appType, TextUtils.equals(appType, "west") ? 29 : 60);
    // 进行版本更新
    presenter.loadMajorMap(subjectId);
    presenter.loadExamConfig(appType);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop means events posted while the activity is
    // stopped are not delivered here.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onStop();
  }

  @Override
  public void onTabChanged(String tabId) {
    // Tab ids are tab names, so the live button shows its selected icon only while the live tab is
    // current.
    if (TextUtils.equals(tabNames[TAB_LIVE], tabId)) {
      liveImage.setImageResource(R.drawable.live_s);
      liveTextView.setSelected(true);
    } else {
      liveImage.setImageResource(R.drawable.live_n);
      liveTextView.setSelected(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void setRefresh(BaseEvent.NewsEntity newsEntity) {
    if (null != newsEntity) {
      // Any news event turns the dots on without reading counts; the next showMessage sets them
      // from the counts.
      tabhost.getTabWidget().getChildAt(TAB_ME).findViewById(R.id.dotView).setVisibility(View.VISIBLE);
      if (null != forumFragment) {
        forumFragment.refreshMessageState(true);
      }
      if (null != myFragment) {
        myFragment.showMessageDot(true);
      }
    }
  }


  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    //权限请求成功
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Only a permanent denial for storagePermissionRequestCode opens the settings dialog; other
    // denials are ignored.
    if (requestCode == storagePermissionRequestCode && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this)
          .setTitle(getResources().getString(R.string.permission_warn))
          .setRationale(getResources().getString(R.string.open_storage_permission))
          .setPositiveButton(getResources().getString(R.string.go_open))
          .build()
          .show();
    }
  }

  /**
   * Eye-care mode is on while the pref "isNight" that MyFragment keeps is true.
   */
  public boolean isEyeCareMode() {
    // Reads the boolean pref "isNight", with false when it is unset.
    return (Boolean) PrefsUtils.getPreference(this, "isNight", false);
  }

  /**
   * Registered fragments get message-dot updates; until they register, those updates skip them.
   */
  public void setForumFragment(ForumFragment forumFragment) {
    this.forumFragment = forumFragment;
  }

  public void setMyFragment(MyFragment myFragment) {
    this.myFragment = myFragment;
  }
}
