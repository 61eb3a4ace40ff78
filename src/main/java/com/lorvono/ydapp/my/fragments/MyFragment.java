/*
 * Runs a profile screen that shows user details cached in preferences and sends taps on its menu
 * rows to other activities. Users with no stored user id are sent to login by most rows. A
 * two-entry picker switches the subject between west and east. When logged in, the switch first
 * calls presenter.syncFailedData; when logged out, it goes straight to showSyncComplete, which
 * saves the chosen subject, starts a user-data sync and asks MainActivity to refresh. The fields
 * appType, userId and subjectId come from the base fragment, and onResume re-reads them because
 * login and logout happen in other activities.
 */
package com.lorvono.ydapp.my.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.module_base.base.BaseMvpFragment;
import com.lorvono.module_base.entity.AppSubjectEntity;
import com.lorvono.module_base.utils.CreateEyeCareViewHelper;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.courses.AddressManagerActivity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.DownloadAVExpandActivity;
import com.lorvono.ydapp.my.MyDynamicActivity;
import com.lorvono.ydapp.my.MyGoldActivity;
import com.lorvono.ydapp.my.MyMessageActivity;
import com.lorvono.ydapp.my.MyNewOrderActivity;
import com.lorvono.ydapp.my.OpinionFeedbackActivity;
import com.lorvono.ydapp.my.PersonDataActivity;
import com.lorvono.ydapp.my.SystemActivity;
import com.lorvono.ydapp.rankings.RankingsActivity;

import database.DaoManager;
import api.ExamDatabase;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import app.community.DataSyncPresenter;
import app.community.SyncContract;
import app.util.PrefsUtils;
import app.util.StatusBarUtils;

import api2.ApiConfig;

import dialogs.ShareBoardStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyFragment extends BaseMvpFragment<DataSyncPresenter> implements SyncContract.View2 {
    /**
     * Each view field below is filled by MyFragment_ViewBinding from the inflated layout and set
     * back to null when that binding is unbound, so no view is usable before binding or after
     * unbind.
     */
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.user_layout)
    public LinearLayout userLayout;
    @BindView(R.id.headView)
    public SimpleDraweeView headView;
    @BindView(R.id.user_name)
    public TextView userName;
    @BindView(R.id.userContentText)
    public TextView userContentText;
    @BindView(R.id.eyeImage)
    public ImageView eyeImage;
    @BindView(R.id.person_layout)
    public LinearLayout personLayout;
    @BindView(R.id.offline_layout)
    public LinearLayout offlineLayout;
    @BindView(R.id.my_order_layout)
    public LinearLayout myOrderLayout;
    @BindView(R.id.my_gold_layout)
    public LinearLayout myGoldLayout;
    @BindView(R.id.my_topic_layout)
    public LinearLayout myTopicLayout;
    @BindView(R.id.my_message_layout)
    public LinearLayout myMessageLayout;
    @BindView(R.id.red_spot)
    public ImageView redSpot;
    @BindView(R.id.my_work_layout)
    public LinearLayout myWorkLayout;
    @BindView(R.id.feedback_layout)
    public LinearLayout feedbackLayout;
    @BindView(R.id.app_share_layout)
    public LinearLayout appShareLayout;
    @BindView(R.id.setting_layout)
    public LinearLayout settingLayout;
    @BindView(R.id.change_layout)
    public LinearLayout changeLayout;
    @BindView(R.id.change_text)
    public TextView changeText;
    @BindView(R.id.cache_order_layout)
    public LinearLayout cacheOrderLayout;
    @BindView(R.id.ranking_layout)
    public LinearLayout rankingLayout;
    @BindView(R.id.address_layout)
    public LinearLayout addressLayout;
    /**
     * Set in onAttach only when the host is a MainActivity, so every use below checks it for null.
     */
    public MainActivity mainActivity;
    public String nickName;
    /**
     * Filled in initView with exactly two entries, west at index 0 and east at index 1, and the
     * picker callback indexes it by position.
     */
    public List<AppSubjectEntity> subjectList = new ArrayList<>();
    public OptionsPickerView picker;
    /**
     * Set by the picker callback and read by showSyncComplete, which dereferences it without a
     * check, so a subject must be picked before that method runs.
     */
    public AppSubjectEntity selectedSubject;



    @Override
    public void initPresenter() {
        // Attaching this fragment as the view lets the presenter call back into the
        // SyncContract.View2 methods, such as showSyncComplete.
        presenter = new DataSyncPresenter();
        presenter.attachView(this);
    }

    /**
     * options1 is the chosen row and indexes subjectList. Picking the subject already active does
     * nothing. Example: with appType "west", picking row 1 gives keyword "east", so the label
     * becomes 中医. If no user id is stored, showSyncComplete runs at once; otherwise failed data is
     * synced for the user first.
     */
    public final void showSubjectPicker(String title) {
        picker = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            selectedSubject = subjectList.get(options1);
            if (TextUtils.equals(appType, selectedSubject.getKeyword())) {
                return;
            }
            changeText.setText(selectedSubject.getName());
            if (TextUtils.isEmpty(userId)) {
                showSyncComplete();
            } else {
                presenter.syncFailedData(userId);
            }
        }).setTitleText(title).setContentTextSize(20).setDividerColor(0xffcccccc).setSelectOptions(0, 0).setBgColor(Color.WHITE).setTitleBgColor(ContextCompat.getColor(getContext(), R.color.color_main)).setTitleColor(Color.WHITE).setCancelColor(Color.WHITE).setSubmitColor(Color.WHITE).setTextColorCenter(0xff000000).isCenterLabel(false).setOutSideColor(ContextCompat.getColor(getContext(), R.color.color_4d00)).build();
        picker.setPicker(subjectList);
        picker.show();
        // Preselects the active subject: row 0 for west, and row 1 for every other type. Types
        // other than west and east hide the change row in initView, so in practice this only runs
        // for those two.
        if (TextUtils.equals(appType, "west")) {
            picker.setSelectOptions(0);
        } else {
            picker.setSelectOptions(1);
        }
    }

    /**
     * Unlike updateRedSpot, this can also hide the dot, by setting it to GONE rather than
     * INVISIBLE.
     */
    public void showMessageDot(boolean isVisible) {
        if (isVisible) {
            redSpot.setVisibility(View.VISIBLE);
        } else {
            redSpot.setVisibility(View.GONE);
        }
    }

    //更新红点
    public void updateRedSpot() {
        // Only ever makes the dot visible, and only for a logged-in user when at least one of the
        // three flags is true. Each flag defaults to false when it is absent.
        if (!TextUtils.isEmpty(userId)) {
            boolean sysMessage = (boolean) PrefsUtils.getPreference(getContext(), "sysMessage", false);
            boolean userMessage = (boolean) PrefsUtils.getPreference(getContext(), "userMessage", false);
            boolean privateLetter = (boolean) PrefsUtils.getPreference(getContext(), "privateLetter", false);
            if (sysMessage || userMessage || privateLetter) {//有消息
                redSpot.setVisibility(View.VISIBLE);
            }
        }

    }

    public final void loadUserInfo() {
        // Every value falls back to an empty string, so a missing preference shows blank text
        // rather than failing.
        nickName = (String) PrefsUtils.getPreference(getContext(), "nickName", "");
        userName.setText(nickName);
        String head = (String) PrefsUtils.getPreference(getContext(), "avatar", "");
        // The avatar path is placed between the image base URL and a fixed query that asks for a
        // 170 by 170 fill resize.
        Uri uri = Uri.parse(ApiConfig.imageBaseUrl + head + "?x-oss-process=image/resize,m_fill,h_170,w_170");
        headView.setImageURI(uri);
        String schoolName = (String) PrefsUtils.getPreference(getContext(), "schoolName", "");
        String examMajor = (String) PrefsUtils.getPreference(getContext(), "examMajor", "");
        // School and major are joined by a single space, so with both empty the view shows only
        // that space.
        userContentText.setText(schoolName + " " + examMajor);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework, as onCreateView
        // expects.
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void initView() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // Top padding equal to the status bar height keeps the scrolling content below the status
        // bar.
        scrollView.setPadding(0, statusBarHeight, 0, 0);
        if (TextUtils.equals(appType, "pharmacist")) {
            cacheOrderLayout.setVisibility(View.GONE);
        }
        // Only west and east get a label. Every other type hides the change row, which makes the
        // subject picker unreachable.
        if (TextUtils.equals(appType, "west")) {
            changeText.setText("西医");
        } else if (TextUtils.equals(appType, "east")) {
            changeText.setText("中医");
        } else {
            changeLayout.setVisibility(View.GONE);
        }
        // The loop order fixes the picker positions: index 0 is west with id "1", and index 1 is
        // east with id "2".
        for (int i = 0; i < 2; i++) {
            AppSubjectEntity appSubjectEntity = new AppSubjectEntity();
            if (i == 0) {
                appSubjectEntity.setName("西医");
                appSubjectEntity.setId("1");
                appSubjectEntity.setKeyword("west");
            } else if (i == 1) {
                appSubjectEntity.setName("中医");
                appSubjectEntity.setId("2");
                appSubjectEntity.setKeyword("east");
            }
            subjectList.add(appSubjectEntity);
        }
        // With no stored user id, prompt texts replace the profile; otherwise the cached profile
        // and the message dot are loaded.
        if (TextUtils.isEmpty(userId)) {
            userName.setText("点击登录");
            userContentText.setText("登录后即可查看我的资料");
        } else {
            loadUserInfo();
            updateRedSpot();
        }
        // Only the night icon is set here; when eye-care mode is off, the icon comes from the
        // layout.
        if (mainActivity != null && mainActivity.isEyeCareMode()) {
            eyeImage.setImageResource(R.mipmap.night);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers itself with MainActivity so it can call back, for example to update the red
        // spot; the older main screens host it too, and then mainActivity stays null.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
            mainActivity.setMyFragment(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; then each row id below picks its target, and
        // most rows send users with no user id to login.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.user_layout:
                //如果没有，就跳到登录页面
                if (TextUtils.isEmpty(userId)) {
                    // A logged-in tap on the user row does nothing.
                    startActivity3(LoginActivity.class);
                }
                break;
            case R.id.change_layout:
                showSubjectPicker("专业切换");
                break;
            case R.id.ranking_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    startActivity3(RankingsActivity.class);
                }
                break;
            case R.id.person_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    // Request code 1 makes onActivityResult reload the user info when this
                    // activity returns RESULT_OK.
                    startActivityForResult3(PersonDataActivity.class, 1);
                }
                break;
            case R.id.offline_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    // Finds download records for this user under the current app type; the
                    // download screen opens only when at least one record exists.
                    List<DownloadEntity> list = DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder()
                            .where(DownloadEntityDao.Properties.UserId.eq(userId), DownloadEntityDao.Properties.AppType.eq(getAppType()))
                            .build().list();
                    if (list == null || list.size() <= 0) {
                        showToast("无下载或下载完成的课程");
                    } else {
                        startActivity3(DownloadAVExpandActivity.class);
                    }
                }
                break;
            case R.id.my_order_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    if (mainActivity != null) {
                        // When hosted by MainActivity, the order screen is started through the
                        // host's result helper with request code 1; any other host gets a plain
                        // start with no result.
                        Objects.requireNonNull(mainActivity).startPageForResultSimple(MyNewOrderActivity.class, 1);
                    } else {
                        startActivity3(MyNewOrderActivity.class);
                    }
                }
                break;
            case R.id.my_gold_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    startActivity3(MyGoldActivity.class);
                }
                break;
            case R.id.my_topic_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    startActivity3(MyDynamicActivity.class);
                }
                break;
            case R.id.my_message_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    startActivity3(MyMessageActivity.class);
                }
                break;
            case R.id.feedback_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    startActivity3(OpinionFeedbackActivity.class);
                }
                break;
            case R.id.address_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    startActivity3(AddressManagerActivity.class);
                }
                break;
            case R.id.app_share_layout:
                // The share URL is the configured format filled with the current app type. Title
                // and description are chosen per type, and a type not listed here leaves both
                // unset.
                UMWeb web = new UMWeb(String.format(ApiConfig.shareUrl, getAppType()));
                web.setThumb(new UMImage(getContext(), R.drawable.share_logo));
                if (TextUtils.equals("west", appType)) {
                    web.setTitle(getResources().getString(R.string.share_title));
                    web.setDescription(getResources().getString(R.string.share_info));
                } else if (TextUtils.equals("east", appType)) {
                    web.setTitle(getResources().getString(R.string.share_tcm_title));
                    web.setDescription(getResources().getString(R.string.share_tcm_info));
                } else if (TextUtils.equals("nursing", appType)) {
                    web.setTitle(getResources().getString(R.string.share_nursing_title));
                    web.setDescription(getResources().getString(R.string.share_nursing_info));
                } else if (TextUtils.equals("charterwest", appType)) {
                    web.setTitle(getResources().getString(R.string.share_practitioner_title));
                    web.setDescription(getResources().getString(R.string.share_practitioner_info));
                } else if (TextUtils.equals("pharmacist", appType)) {
                    web.setTitle(getResources().getString(R.string.share_pharmacist_title));
                    web.setDescription(getResources().getString(R.string.share_pharmacist_info));
                }
                // The share board offers four targets: QQ, QZone, WeChat and WeChat Moments.
                new ShareAction(getActivity()).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(this).open(new ShareBoardStyle());
                break;
            case R.id.setting_layout:
                // Settings is the only row that opens without a login check.
                startActivity3(SystemActivity.class);
                break;
            case R.id.my_work_layout:
                if (TextUtils.isEmpty(userId)) {
                    startActivity3(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    // The web view is told which page to show through the "type" extra, here
                    // "work".
                    bundle.putString("type", "work");
                    startActivity2(WebViewActivity.class, bundle);
                }
                break;
            case R.id.eyeImage:
                if (mainActivity != null) {
                    // The helper is created only when needed and is tied to this fragment's
                    // lifecycle, not the host's.
                    if (mainActivity.eyeCareHelper == null) {
                        mainActivity.eyeCareHelper = new CreateEyeCareViewHelper(mainActivity, getLifecycle());
                    }

                    if (mainActivity.isEyeCareMode()) {
                        // Turning the mode off stores false, removes the overlay, detaches the
                        // helper from the lifecycle and drops it, so the next toggle builds a new
                        // one.
                        PrefsUtils.putPreference(mainActivity, "isNight", false);

                        mainActivity.eyeCareHelper.removeOverlay();
                        mainActivity.eyeCareHelper.detachLifecycle();
                        mainActivity.eyeCareHelper = null;
                        eyeImage.setImageResource(R.mipmap.day);
                    } else {
                        // Turning the mode on stores true and redraws the overlay with the
                        // existing or newly built helper.
                        PrefsUtils.putPreference(mainActivity, "isNight", true);
                        mainActivity.eyeCareHelper.refreshOverlay();
                        eyeImage.setImageResource(R.mipmap.night);
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both values are re-read on each resume because login, logout and subject switches can
        // change them while this fragment is paused.
        appType = getAppType();
        String newUserId = (String) PrefsUtils.getPreference(getContext(), "userId", "");
        // Profile views are reloaded only when the stored id differs from the cached one. Example:
        // after logout the id becomes "", so loadUserInfo runs and the login prompt below then
        // replaces its texts. The message dot is not refreshed here.
        if (newUserId.equals(userId)) {
            //同一个用户登陆，那么就什么都不需要操作了
        } else {
            userId = newUserId;
            loadUserInfo();
        }
        if (TextUtils.isEmpty(userId)) {
            userName.setText("点击登录");
            userContentText.setText("登录后即可查看我的资料");
        }
    }

    @Override
    public void initListener() {
        // The change row gets a listener even when initView has hidden it. The cache-order row and
        // the avatar get none, so onClick never sees them.
        personLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        eyeImage.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myGoldLayout.setOnClickListener(this);
        myTopicLayout.setOnClickListener(this);
        myMessageLayout.setOnClickListener(this);
        myWorkLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        appShareLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        rankingLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
    }

    @Override
    public void showSyncComplete() {
        // The chosen keyword and id are saved to preferences before the fields change, and the
        // exam database instance is released at that point too.
        PrefsUtils.putPreference(getContext(), "appType", selectedSubject.getKeyword());
        PrefsUtils.putPreference(getContext(), "subjectId", selectedSubject.getId());
        ExamDatabase.Companion.getInstance().releaseDatabase();
        appType = selectedSubject.getKeyword();
        subjectId = selectedSubject.getId();
        if (!TextUtils.isEmpty(userId)) {
            MyApplication.getInstance2().resetPushAlias(userId, true);
            // The sync timestamp key is per subject, for example "userDataTimeeast", and defaults
            // to 0L when nothing is stored yet.
            long userDataTime = (long) PrefsUtils.getPreference(getContext(), "userDataTime" + appType, 0L);
            presenter.syncUserData(userId, userDataTime, appType);
        }
        if (mainActivity != null) {
            // Lets the host refresh its own state for the new subject; with no MainActivity host
            // this step is skipped.
            mainActivity.refreshLocalState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1, as used by the person-data screen, reloads the
        // profile; every other result is ignored, and super is not called.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadUserInfo();
                    break;
            }
        }
    }
}
