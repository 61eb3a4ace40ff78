/*
 * Hosts a two-tab recite screen where a header switch toggles between a ReciteFragment and a
 * ReciteCollectFragment inside R.id.frameLayout, while a lock kept as JSON in preferences decides
 * whether the user may stay. On setup, initData styles the switch, runs checkLockState and
 * updateFavorites, then places the recite fragment. A "heightPoint" lock with an h5Url sends the
 * user to ShareWebActivity and closes this screen, and one with a positive count shows a share
 * dialog whose button shares through the Umeng share API. After each share, onResult reports it to
 * the server, stores the returned lock map, reloads it and updates or dismisses the dialog.
 */
package com.lorvono.ydapp.question_bank.testrecite;

import api.ExamDatabase;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.main.ShareWebActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.question_bank.testrecite.fragments.ReciteCollectFragment;
import com.lorvono.ydapp.question_bank.testrecite.fragments.ReciteFragment;

import network.ApiClient;
import dialogs.BaseActionDialog;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import app.util.PrefsUtils;
import util.StringUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ReciteActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.left_switch_text)
    public TextView leftSwitchText;
    @BindView(R.id.right_switch_text)
    public TextView rightSwitchText;
    @BindView(R.id.right_image)
    public ImageView rightImage;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.switch_layout)
    public LinearLayout switchLayout;

    /**
     * Drawables of the two switch labels, cached in initData so onClick can recolour them; the
     * selected label gets a white fill and the other a transparent one.
     */
    public GradientDrawable leftBackground, rightBackground;
    public FragmentManager fragmentManager;
    /**
     * Reassigned on every tab click, because a committed transaction cannot be used again.
     */
    public FragmentTransaction fragmentTransaction;
    public ReciteFragment reciteFragment;
    public ReciteCollectFragment reciteCollectFragment;
    /**
     * Result of StringUtils.getShareType on the lock type; only "weChatGroup", "weChatCircle" and
     * "tentGroup" pick a platform and button text, and any other value leaves the button text
     * unset and the dialog action doing nothing.
     */
    public String shareType;//分享类型
    /**
     * Copied from the lock's num, shown in the dialog button and refreshed in onResult after each
     * share.
     */
    public int lockCount;//锁次数
    /**
     * Parsed from the "userLock" + appType preference; heightPointLock is its "heightPoint" entry
     * and becomes null when a parsed map lacks that key.
     */
    public Map<String, LockEntity> lockMap;//锁集合
    public LockEntity heightPointLock;//重点背诵锁
    /**
     * Created only in showShareDialog; onResult reads it after a share.
     */
    public BaseActionDialog shareDialog;

    //加载锁
    private void loadLock() {
        // The key includes appType, so each app type keeps its own lock map. If the stored string
        // is empty or parses to null, lockMap and heightPointLock keep their previous values.
        String json = (String) PrefsUtils.getPreference(this, "userLock" + appType, "");
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic Map<String, LockEntity> type, so
            // Gson builds LockEntity values rather than plain maps.
            lockMap = new Gson().fromJson(json, new TypeToken<Map<String, LockEntity>>() {
            }.getType());
            if (lockMap != null) {
                if (lockMap.containsKey("heightPoint")) {
                    heightPointLock = lockMap.get("heightPoint");
                } else {
                    heightPointLock = null;
                }
            }
        }
    }

    //隐藏Fragment
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Hides whichever fragments exist so that only the one shown later in the same transaction
        // stays visible; null fragments are skipped because they were never added.
        if (reciteFragment != null) {
            fragmentTransaction.hide(reciteFragment);
        }
        if (reciteCollectFragment != null) {
            fragmentTransaction.hide(reciteCollectFragment);
        }
    }

    //检查锁状态
    private void checkLockState() {
        // Reloads from preferences each time so the decision uses the latest stored lock.
        loadLock();
        if (heightPointLock != null) {
            String h5Url = heightPointLock.getH5Url();
            // An empty h5Url means the lock is lifted by sharing, and only a positive num shows
            // the dialog; num 0 or below leaves the screen open without one. A non-empty h5Url
            // hands the URL to ShareWebActivity and closes this activity.
            if (TextUtils.isEmpty(h5Url)) {
                lockCount = heightPointLock.getNum();
                if (heightPointLock.getNum() > 0) {
                    shareType = StringUtils.getShareType(heightPointLock.getLockType());
                    showShareDialog();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("h5Url", h5Url);
                openActivity(ShareWebActivity.class, bundle);
                finish();
            }
        }
    }

    //更新重点背诵收藏
    private void updateFavorites() {
        // Base parameters plus userId; the "heightPoint" argument selects the favourites of this
        // module.
        Map<String, Object> map = new HashMap<>();
        ApiClient.putBaseParams(map);
        map.put("userId", userId);
        setSubscription(ApiClient.getApi().queryUserFavoriteByType("heightPoint", map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<String>() {
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onSuccess(String filePathStr, String md5) {
                try {
                    // Marks favourites in the local height_point table in two steps: first every
                    // flag is cleared, then is_favorite=1 is set for the ids in the returned
                    // comma-separated string. Clearing first means ids missing from the new
                    // response lose their flag. An empty response changes nothing, and any
                    // exception from either statement is caught.
                    if (!TextUtils.isEmpty(filePathStr)) {
                        ExamDatabase localDataManager = ExamDatabase.getInstance();
                        localDataManager.execSql("update height_point set is_favorite = 0 where is_favorite != 0");
                        localDataManager.execSql("update height_point set is_favorite=1 where id in (" + toSqlList(filePathStr) + ")");
                    }
                } catch (Exception e) {

                }
            }
        }));
    }

    //将逗号分隔的id转换为SQL列表
    private static String toSqlList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            String v = id.trim();
            if (sb.length() > 0) {
                sb.append(',');
            }
            if (v.matches("-?\\d+")) {
                sb.append(v);
            } else {
                sb.append('\'').append(v.replace("'", "''")).append('\'');
            }
        }
        return sb.toString();
    }

    //显示分享对话框
    private void showShareDialog() {
        // The action shares to the platform that matches shareType; closing the dialog finishes
        // the activity, so dismissing the prompt also leaves the screen.
        shareDialog = new BaseActionDialog(this) {
            @Override
            public void onAction() {
                if ("weChatGroup".equals(shareType)) {
                    share5(SHARE_MEDIA.WEIXIN);
                } else if ("weChatCircle".equals(shareType)) {
                    share5(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else if ("tentGroup".equals(shareType)) {
                    share5(SHARE_MEDIA.QQ);
                }
            }

            @Override
            public void onClose() {
                finish();
            }
        };
        shareDialog.show();
        // The content is set after show(). The BaseActionDialog code is not visible here, so whether it
        // can be set earlier is left as is.
        if ("weChatGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockCount + " 个微信班级群解锁");
        } else if ("weChatCircle".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockCount + " 次朋友圈解锁");
        } else if ("tentGroup".equals(shareType)) {
            shareDialog.setButtonText("分享 " + lockCount + " 个QQ班级群解锁");
        }
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftSwitchText.setOnClickListener(this);
        rightSwitchText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts with the left (recite) label selected, with a white fill and main-colour text,
        // while the right label is transparent with white text, the same state the
        // left_switch_text branch of onClick sets.
        leftSwitchText.setText(getResources().getString(R.string.recite));
        rightSwitchText.setText(getResources().getString(R.string.collect));
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.mipmap.help);
        // The switch background must be a GradientDrawable shape, or this cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) switchLayout.getBackground();
        gradientDrawable.setStroke(2, ContextCompat.getColor(this, R.color.white));
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.color_main));
        leftBackground = (GradientDrawable) leftSwitchText.getBackground();
        rightBackground = (GradientDrawable) rightSwitchText.getBackground();
        leftBackground.setColor(ContextCompat.getColor(this, R.color.white));
        rightBackground.setColor(ContextCompat.getColor(this, R.color.transparency));
        leftSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        rightSwitchText.setTextColor(ContextCompat.getColor(this, R.color.white));
        // The lock check runs before the favourites sync and before the first fragment is placed.
        checkLockState();
        updateFavorites();
        if (reciteFragment == null) {
            reciteFragment = new ReciteFragment();
        }
        fragmentManager = getSupportFragmentManager();
        // replace() puts the recite fragment in as the first content; later tab changes hide and
        // show fragments on this same manager, which must therefore be set here.
        fragmentManager.beginTransaction().replace(R.id.frameLayout, reciteFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share flow can deliver its callback to this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recite;
    }

    @Override
    public void onDestroy() {
        // Releases the share API's hold on this activity before the base class tears it down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_switch_text:
                leftBackground.setColor(ContextCompat.getColor(this, R.color.white));
                rightBackground.setColor(ContextCompat.getColor(this, R.color.transparency));
                leftSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                rightSwitchText.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Each tab change begins a new transaction, hides both fragments, then shows the
                // chosen one or adds it on first use. The collect fragment is created on the first
                // right tap and kept, so its state survives switching back.
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (reciteFragment == null) {
                    reciteFragment = new ReciteFragment();
                    fragmentTransaction.add(R.id.frameLayout, reciteFragment);
                } else {
                    fragmentTransaction.show(reciteFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.right_switch_text:
                rightBackground.setColor(ContextCompat.getColor(this, R.color.white));
                leftBackground.setColor(ContextCompat.getColor(this, R.color.transparency));
                leftSwitchText.setTextColor(ContextCompat.getColor(this, R.color.white));
                rightSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                if (reciteCollectFragment == null) {
                    reciteCollectFragment = new ReciteCollectFragment();
                    fragmentTransaction.add(R.id.frameLayout, reciteCollectFragment);
                } else {
                    fragmentTransaction.show(reciteCollectFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.left_layout:
                finish();
                break;
            // The help icon opens WebViewActivity with type "recite".
            case R.id.right_layout:
                Bundle bundle = new Bundle();
                bundle.putString("type", "recite");
                openActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);
        Map<String, Object> map = new HashMap<>();
        ApiClient.putLockParams(map);
        map.put("userId", userId);
        map.put("subjectId", 1);
        map.put("moduleLock", "heightPoint");
        setSubscription(ApiClient.getApi().updateShareLock(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver<Object>() {
            @Override
            public void onFail(String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(Object o, String msg) {
                try {
                    if (o != null) {
                        // The reply is turned back into JSON and stored under the key loadLock
                        // reads, then reloaded, so heightPointLock follows the server. A count
                        // that is still positive refreshes the button text, e.g. num falling from
                        // 3 to 2 shows 2; a count of zero or below, or no heightPoint lock,
                        // dismisses the dialog.
                        String json = new Gson().toJson(o);
                        if (!TextUtils.isEmpty(json)) {
                            PrefsUtils.putPreference(ReciteActivity.this, "userLock" + appType, json);
                            loadLock();
                            if (heightPointLock != null) {
                                if (shareDialog.isShowing()) {
                                    lockCount = heightPointLock.getNum();
                                    if (lockCount > 0) {
                                        shareType = StringUtils.getShareType(heightPointLock.getLockType());
                                        if ("weChatGroup".equals(shareType)) {
                                            shareDialog.setButtonText("分享 " + lockCount + " 个微信班级群解锁");
                                        } else if ("weChatCircle".equals(shareType)) {
                                            shareDialog.setButtonText("分享 " + lockCount + " 次朋友圈解锁");
                                        } else if ("tentGroup".equals(shareType)) {
                                            shareDialog.setButtonText("分享 " + lockCount + " 个QQ班级群解锁");
                                        }
                                    } else {
                                        shareDialog.dismiss();
                                    }
                                }
                            } else {
                                shareDialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // A loading indicator covers the request from subscription start until completion.
                showLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("同步失败");
            }
        }));
    }

    //分享到微信、QQ
    public void share5(SHARE_MEDIA platform) {
        UMWeb umWeb = new UMWeb(String.format(ApiUrls.SHARE_URL, appType, heightPointLock.getOtherId(), heightPointLock.getType(), appType));
        UMImage image = new UMImage(this, R.drawable.share_logo);
        umWeb.setTitle(heightPointLock.getShareTitle());
        umWeb.setThumb(image);
        umWeb.setDescription(heightPointLock.getShareDescribe());
        ShareAction shareAction = new ShareAction(this);
        shareAction.withMedia(umWeb).setPlatform(platform).setCallback(this).share();
    }
}
