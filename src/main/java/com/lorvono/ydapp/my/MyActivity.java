/*
 * Builds the personal-center screen. The inherited userId decides the header: when it is empty the
 * screen shows "未登录"; otherwise loadUserInfo fills in the nickname and avatar from preferences.
 * updateRedSpot shows the red spot when any of three stored unread flags is set. initData makes
 * this activity the click listener for each entry row, and onClick sends most rows to
 * LoginActivity while userId is empty and to the feature page otherwise. onRestart rereads the
 * stored userId to pick up logins and account switches, and onActivityResult reloads the profile
 * when request code 1 returns RESULT_OK.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.rankings.RankingsActivity;

import org.greenrobot.greendao.query.QueryBuilder;

import app.util.PrefsUtils;

import api2.ApiConfig;

import java.util.List;

import app.model.ItemTypeModel;
import app.model.ItemTypes;

import database.DaoManager;

import dialogs.ShareBoardStyle;

/*
 * 我的
 */
public class MyActivity extends BaseMvpActivity<ItemTypeModel> implements ItemTypes.ItemType {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.user_layout)
    public LinearLayout userLayout;
    @BindView(R.id.headView)
    public SimpleDraweeView headView;
    @BindView(R.id.user_name)
    public TextView userName;
    @BindView(R.id.person_image)
    public ImageView personImage;
    @BindView(R.id.offline_layout)
    public LinearLayout offlineLayout;
    @BindView(R.id.my_order_layout)
    public LinearLayout myOrderLayout;
    @BindView(R.id.red_spot)
    public ImageView redSpot;
    @BindView(R.id.my_gold_layout)
    public LinearLayout myGoldLayout;
    @BindView(R.id.my_topic_layout)
    public LinearLayout myTopicLayout;
    @BindView(R.id.my_message_layout)
    public LinearLayout myMessageLayout;
    @BindView(R.id.my_work_layout)
    public LinearLayout myWorkLayout;
    @BindView(R.id.feedback_layout)
    public LinearLayout feedbackLayout;
    @BindView(R.id.app_share_layout)
    public LinearLayout appShareLayout;
    @BindView(R.id.setting_layout)
    public LinearLayout settingLayout;
    @BindView(R.id.ranking_layout)
    public LinearLayout rankingLayout;
    @BindView(R.id.cache_order_layout)
    public LinearLayout cacheOrderLayout;
    /**
     * Last nickname read from preferences by loadUserInfo; "" when none is stored.
     */
    public String nickName;
    /**
     * Recomputed from scratch on every updateRedSpot call, and true only while a userId is set.
     */
    public boolean hasUnreadMessage = false; //是否有未读消息

    @Override
    public int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    public void initPresenter() {
        presenter = new ItemTypeModel();
        presenter.attachView(this);
    }

    /*
    判断是否显示红点
     */
    public final void updateRedSpot() {
        // Reset first, so a flag cleared since the last check hides the spot again instead of
        // keeping an earlier true.
        hasUnreadMessage = false;
        // Unread flags are ignored when logged out, so without a userId the spot is always hidden.
        if (!TextUtils.isEmpty(userId)) {
            boolean sysMessage = (boolean) PrefsUtils.getPreference(this, "sysMessage", false);
            boolean userMessage = (boolean) PrefsUtils.getPreference(this, "userMessage", false);
            boolean privateLetter = (boolean) PrefsUtils.getPreference(this, "privateLetter", false);
            if (sysMessage || userMessage || privateLetter) {
                hasUnreadMessage = true;
            }
        }
        if (hasUnreadMessage) {
            redSpot.setVisibility(View.VISIBLE);
        } else {
            redSpot.setVisibility(View.GONE);
        }
    }

    /*
    加载用户信息
     */
    public final void loadUserInfo() {
        nickName = (String) PrefsUtils.getPreference(this, "nickName", "");
        userName.setText(nickName);
        // Example: avatar "u/1.png" gives ApiConfig.imageUrl +
        // "u/1.png?x-oss-process=image/resize,m_fill,h_130,w_130", which asks the image server for
        // a 130 by 130 fill resize. An empty avatar still yields a URL that carries only the
        // query.
        String avatar = (String) PrefsUtils.getPreference(this, "avatar", "");
        String route = ApiConfig.imageUrl + avatar + "?x-oss-process=image/resize,m_fill,h_130,w_130";
        Uri uri = Uri.parse(route);
        headView.setImageURI(uri);
    }

    @Override
    public void initView() {
        // The cached-orders row is hidden only for the "nursing" app type.
        if (TextUtils.equals(appType, "nursing")) {
            cacheOrderLayout.setVisibility(View.GONE);
        }
        title.setText(getResources().getString(R.string.person_center));
        // When logged out the stored profile is not read, so a leftover nickname is not shown
        // here.
        if (TextUtils.isEmpty(userId)) {
            userName.setText("未登录");
        } else {
            loadUserInfo();
        }
        //判断是否显示红点
        updateRedSpot();
    }

    @Override
    public void initData() {
        // A row that handles clicks in onClick must be registered here, or its clicks never reach
        // onClick.
        leftLayout.setOnClickListener(this);
        personImage.setOnClickListener(this);
        userLayout.setOnClickListener(this);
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result-code check, so the share SDK receives every result whatever
        // its code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 is the one used to open PersonDataActivity from the avatar image, so
                // saving the profile refreshes the name and avatar.
                case 1:
                    //刷新数据
                    loadUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishPage();
                break;
            // A logged-in tap on the user row does nothing; only the avatar image opens the
            // profile page.
            case R.id.user_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                }
                break;
            case R.id.person_image:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    startPageForResultSimple(PersonDataActivity.class, 1);
                }
                break;
            case R.id.my_topic_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    startPageSimple(MyTopicNewActivity.class);
                }
                break;
            case R.id.my_gold_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    startPageSimple(MyGoldActivity.class);
                }
                break;
            case R.id.my_order_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    startPageSimple(MyOrderActivity.class);
                }
                break;
            case R.id.my_work_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "work");
                    startPage(WebViewActivity.class, bundle);
                }
                break;
            case R.id.my_message_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    startPageSimple(MyMessageActivity.class);
                }
                break;
            case R.id.feedback_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    startPageSimple(OpinionFeedbackActivity.class);
                }
                break;
            case R.id.app_share_layout:
                // ApiConfig.shareUrl is a format string, with appType as its only argument.
                String appUrl = String.format(ApiConfig.shareUrl, appType);
                UMWeb web = new UMWeb(appUrl);
                UMImage image = new UMImage(MyActivity.this, R.drawable.share_logo);
                web.setThumb(image);
                // App types other than "west" and "nursing" share the link with only the
                // thumbnail, and no title or description.
                if (TextUtils.equals("west", appType)) {
                    web.setTitle(getResources().getString(R.string.share_title));
                    web.setDescription(getResources().getString(R.string.share_info));
                } else if (TextUtils.equals("nursing", appType)) {
                    web.setTitle(getResources().getString(R.string.share_nursing_title));
                    web.setDescription(getResources().getString(R.string.share_nursing_info));
                }
                // The share board offers only QQ, QZone, WeChat and WeChat Moments. Share outcomes
                // are reported to this activity as the callback.
                new ShareAction(this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(this)
                        .open(new ShareBoardStyle());
                break;
            // Settings, like back and share, opens without a login check.
            case R.id.setting_layout:
                startPageSimple(SystemActivity.class);
                break;
            case R.id.offline_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    // Loads this user's download records for the current app type, leaving out
                    // audio type "trainingB". The downloads page opens only when at least one
                    // record matches; otherwise a toast is shown.
                    QueryBuilder<DownloadEntity> qb = DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder();
                    List<DownloadEntity> downloadList = qb.where(DownloadEntityDao.Properties.UserId.eq(userId),
                            DownloadEntityDao.Properties.AppType.eq(appType),
                            DownloadEntityDao.Properties.AudioType.notEq("trainingB")).build().list();
                    if (downloadList != null && downloadList.size() > 0) {
                        startPageSimple(DownloadAVExpandActivity.class);
                    } else {
                        showToast("无下载或下载完成的课程");
                    }
                }
                break;
            case R.id.ranking_layout:
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity.class);
                } else {
                    startPageSimple(RankingsActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The share SDK is released before the base teardown runs.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The stored userId can differ from the in-memory one after another screen logs in, logs
        // out or switches account.
        String newUserId = (String) PrefsUtils.getPreference(MyActivity.this, "userId", "");
        // On any change the new id is adopted and the profile reloaded; loadUserInfo also runs
        // when the new id is empty.
        if (!newUserId.equals(userId)) //重新登录，切换账号
        {
            userId = newUserId;
            //刷新用户数据
            loadUserInfo();
        }
        // Example: after logout the stored id is "". The block above then reloads whatever
        // nickname is still stored, and this line replaces it with "未登录".
        if (TextUtils.isEmpty(userId)) {
            userName.setText("未登录");
        }
        //判断是否显示红点
        updateRedSpot();
    }
}
