/*
 * Hosts the mind-map screen, whose two-tab switch shows MindImageFragment on the left and
 * MindImageCollectFragment on the right inside R.id.frameLayout. The fragments are swapped by
 * hiding and showing, not by replacing. initData styles the title bar, calls showShareDialog,
 * starts loadMindMap and then places the first fragment, so it needs the views bound and userId
 * set. loadMindMap copies the server's favorite ids into the local mind_map table. Share outcomes
 * reach onResult because onActivityResult forwards results to UMShareAPI, and onDestroy releases
 * that API.
 */
package com.lorvono.ydapp.question_bank.mindimages;

import api.ExamDatabase;
import android.content.Intent;
import android.database.DatabaseUtils;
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

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.main.WebViewActivity;

import network.ApiClient;
import common.app.core.dialog.ShareDialog;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import app.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能描述:  思维导图页面
 */

public class MindImagesActivity extends BaseActivity {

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
     * Assigned in initData; the tab-switch branches of onClick rely on it already being set.
     */
    public FragmentManager fragmentManager;
    /**
     * Holds only the transaction of the latest tab switch; each switch begins and commits a fresh
     * one.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * Created lazily; null means the fragment has not yet been put in the frame, which
     * hideFragments and the tab branches check.
     */
    public MindImageFragment mindImageFragment;
    /**
     * Created on the first tap of the right tab and added then, not in initData.
     */
    public MindImageCollectFragment mindImageCollectFragment;
    /**
     * Backgrounds of the two tab labels, cached in initData and recoloured on each switch: the
     * selected tab is white with main-colour text, the other is transparent with white text.
     */
    public GradientDrawable leftSwitchBackground;
    public GradientDrawable rightSwitchBackground;
    /**
     * Only built when showShareDialog finds the stored share count below 1.
     */
    public ShareDialog shareDialog;

    /**
     * Hides both tab fragments in the given transaction, skipping any that do not exist yet, so
     * the caller can then show or add just the selected one.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mindImageFragment != null) {
            fragmentTransaction.hide(mindImageFragment);
        }
        if (mindImageCollectFragment != null) {
            fragmentTransaction.hide(mindImageCollectFragment);
        }

    }

    /**
     * Reads a per-user count stored under userId plus "mindShare", defaulting to 0. Below 1 it
     * shows a dialog that shares a web link to the WEIXIN platform, with the link built by
     * formatting MIND_SHARE_URL with appType.
     */
    private void showShareDialog() {

        int mindShare = (int) PrefsUtils.getPreference(this, userId + "mindShare", 0); //思维导图分享标记
        if (mindShare < 1) {
            shareDialog = new ShareDialog(this);
            shareDialog.setContent("分享 1 个微信好友解锁");
            shareDialog.setShareOnclickListener(new ShareDialog.OnShareClickListener() {
                @Override
                public void onCancel() {
                    // Cancelling closes the screen instead of showing the content.
                    MindImagesActivity.this.finish();
                }

                @Override
                public void onShare() {
                    UMWeb web = new UMWeb(String.format(ApiUrls.MIND_SHARE_URL, appType));
                    web.setTitle(getResources().getString(R.string.mind_title));//标题
                    web.setThumb(new UMImage(MindImagesActivity.this, R.drawable.share_logo));  //缩略图
                    web.setDescription(getResources().getString(R.string.mind_info));//描述
                    // The outcome comes back through this activity as callback, landing in
                    // onResult, which stores the count and dismisses the dialog.
                    new ShareAction(MindImagesActivity.this).withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(MindImagesActivity.this).share();
                }
            });
            shareDialog.show();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mind_images;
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
        PrefsUtils.putPreference(this, userId + "mindShare", 1);//现思维导图无需分享，默认记为1次

        //如若需开启思维导图分享功能，只需将上行注释即可

        leftSwitchText.setText(getResources().getString(R.string.mind));
        rightSwitchText.setText(getResources().getString(R.string.collect));
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.mipmap.help);
        // The cast requires the switch layout's background to be a GradientDrawable; the stroke
        // width of 2 is in pixels.
        GradientDrawable background = (GradientDrawable) switchLayout.getBackground();
        background.setStroke(2, ContextCompat.getColor(this, R.color.white));
        background.setColor(ContextCompat.getColor(this, R.color.color_main));

        leftSwitchBackground = (GradientDrawable) leftSwitchText.getBackground();
        rightSwitchBackground = (GradientDrawable) rightSwitchText.getBackground();
        leftSwitchBackground.setColor(ContextCompat.getColor(this, R.color.white));
        rightSwitchBackground.setColor(ContextCompat.getColor(this, R.color.transparency));
        leftSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
        rightSwitchText.setTextColor(ContextCompat.getColor(this, R.color.white));

        showShareDialog();
        // Runs asynchronously; the fragment below is shown without waiting for the favorite flags
        // to be updated.
        loadMindMap();//查询已收藏的id
        if (mindImageFragment == null) {
            mindImageFragment = new MindImageFragment();
        }
        fragmentManager = getSupportFragmentManager();
        // replace clears whatever is already in the frame; later switches use hide and show so
        // each tab keeps its state.
        fragmentManager.beginTransaction().replace(R.id.frameLayout, mindImageFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share library finish a share started here and report it to this
        // activity's callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                this.finish();
                break;
            // Right title button, showing the help icon set in initData.
            case R.id.right_layout:
                Bundle bundle = new Bundle();
                bundle.putString("type", "mindImage");
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.left_switch_text:
                leftSwitchBackground.setColor(ContextCompat.getColor(this, R.color.white));
                rightSwitchBackground.setColor(ContextCompat.getColor(this, R.color.transparency));
                leftSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_main));
                rightSwitchText.setTextColor(ContextCompat.getColor(this, R.color.white));

                // Each switch uses a new transaction: hide both fragments, then show the existing
                // one or add it on first use, then commit.
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                //每次切换标题栏都需要判断选中状态的fragment是否为空，若为空则new一个
                if (mindImageFragment == null) {
                    mindImageFragment = new MindImageFragment();
                    fragmentTransaction.add(R.id.frameLayout, mindImageFragment);
                } else {
                    fragmentTransaction.show(mindImageFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.right_switch_text:
                rightSwitchBackground.setColor(ContextCompat.getColor(this, R.color.white));
                leftSwitchBackground.setColor(ContextCompat.getColor(this, R.color.transparency));
                leftSwitchText.setTextColor(ContextCompat.getColor(this, R.color.white));
                rightSwitchText.setTextColor(ContextCompat.getColor(this, R.color.color_main));

                // Same sequence as the left tab, for the collect fragment.
                fragmentTransaction = fragmentManager.beginTransaction();
                hideFragments(fragmentTransaction);
                //每次切换标题栏都需要判断选中状态的fragment是否为空，若为空则new一个
                if (mindImageCollectFragment == null) {
                    mindImageCollectFragment = new MindImageCollectFragment();
                    fragmentTransaction.add(R.id.frameLayout, mindImageCollectFragment);
                } else {
                    fragmentTransaction.show(mindImageCollectFragment);
                }
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Frees the share library's state for this activity before the activity itself is torn
        // down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        super.onResult(platform);
        // Marks the share as done for this user, so the count check in showShareDialog passes on
        // later visits.
        PrefsUtils.putPreference(this, userId + "mindShare", 1);
        shareDialog.dismiss();
    }

    /**
     * 从服务端获取已收藏的思维导图id，
     * 先清除本地数据库中的收藏标记，再将这些id标记为已收藏
     */
    private void loadMindMap() {
        // Request map holds the common parameters from ApiClient plus userId; the favorite type
        // "mindMap" is passed as its own argument.
        Map<String, Object> resultMap = new HashMap<>();
        ApiClient.addCommonParams(resultMap);
        resultMap.put("userId", userId);
        // The request runs on the io scheduler and the callbacks on the main thread, so the
        // database updates in onSuccess also run on the main thread.
        setSubscription(ApiClient.getApi().queryUserFavoriteByType("mindMap", resultMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {

                    @Override
                    public void onSuccess(String ids, String message) {
                        try {
                            // An empty response leaves the existing flags untouched.
                            if (!TextUtils.isEmpty(ids)) {
                                ExamDatabase manager = ExamDatabase.getInstance();
                                // Clearing first makes the server list decide: local favorites 2
                                // and 7 with a response of "7,9" end up as 7 and 9.
                                manager.execSql("update mind_map set is_favorite = 0 where is_favorite != 0");
                                // Ids are quoted by toSqlList before being joined into the IN
                                // clause.
                                manager.execSql("update mind_map set is_favorite = 1 where id in (" + toSqlList(ids) + ")");
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                }));
    }

    /**
     * 将逗号分隔的id转换为SQL字面量列表
     */
    private static String toSqlList(String ids) {
        // Splits on commas, trims each piece, drops empty ones and quotes each with
        // DatabaseUtils.sqlEscapeString, which wraps the value in single quotes and doubles any
        // quote inside. For example, " 3, ,5" gives '3','5', and input with no non-empty piece
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.isEmpty()) {
                continue;
            }
            // A comma goes only between entries, so there is no leading or trailing separator.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(DatabaseUtils.sqlEscapeString(value));
        }
        return builder.toString();
    }
}
