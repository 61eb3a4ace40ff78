/*
 * Shows a clock-in card for one study entity and lets the user share a link to the WEIXIN_CIRCLE
 * platform. initData takes the entity from the intent extras and renders the sign-in count in bold
 * italic at a larger size, between its before and after texts. When a share completes, onResult
 * reports it to the server and redraws the same sentence with the post-share count. The two
 * overrides below pass activity results to the share SDK and release it on destroy, as the SDK
 * needs.
 */
package com.lorvono.ydapp.study;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;

import network.ApiClient;
import com.lorvono.ydapp.http.ApiUrls;
import com.lorvono.ydapp.http.ResultObserver;
import com.lorvono.module_base.entity.StudyEntity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 打卡一下
 */
public class StudyClockInActivity extends BaseActivity {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.task_num)
    public TextView taskNum;
    @BindView(R.id.knowledge_num)
    public TextView knowledgeNum;
    @BindView(R.id.surplus_knowledge_num)
    public TextView surplusKnowledgeNum;
    @BindView(R.id.clock_button)
    public Button clockButton;
    @BindView(R.id.content_title)
    public TextView contentTitle;

    /**
     * Read from the entity extra. The share handler and onResult both use it for titles, texts and
     * counts.
     */
    public StudyEntity entity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_clockin;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        clockButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Requires a GradientDrawable background. A stroke width of 0 removes the border, and the
        // fill becomes the main colour.
        GradientDrawable gd = (GradientDrawable) clockButton.getBackground();
        gd.setStroke(0, 0);
        gd.setColor(ContextCompat.getColor(this, R.color.color_main));

        title.setText("打卡一下");
        entity = (StudyEntity) getIntent().getExtras().getSerializable("entity");
        if (entity != null) {
            // Concatenation turns the count into its decimal digits, so the spans below cover
            // exactly those characters.
            content.setText(entity.getSignNumBefore() + entity.getSignNum() + entity.getSignNumAfter());
            //字体加粗斜体放大
            SpannableStringBuilder style = new SpannableStringBuilder(content.getText().toString());
            // Both spans cover only the count. With a before text of length 4 and a count of 12,
            // they apply to characters 4 and 5, with end index 6 exclusive. The size 80 is in
            // pixels, because AbsoluteSizeSpan is built without the dip flag.
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
            int beforeLength = entity.getSignNumBefore().length();
            style.setSpan(boldSpan, beforeLength, (beforeLength + ("" + entity.getSignNum()).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(80);
            style.setSpan(span, beforeLength, (beforeLength + ("" + entity.getSignNum()).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(style);

            contentTitle.setText(entity.getTitle());
            taskNum.setText(entity.getUserOneNum() + "");
            knowledgeNum.setText(entity.getUserTwoNum() + "");
            surplusKnowledgeNum.setText(entity.getSurplusTwoNum() + "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so that shares returning through another app can
        // finish and reach the callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout://返回
                finish();
                break;
            case R.id.clock_button://给一下吧
                // The link is filled from the share URL template with appType and userId. The
                // title and description come from the entity.
                UMWeb web = new UMWeb(String.format(ApiUrls.CLOCK_IN_SHARE_URL, appType, userId));
                web.setTitle(entity.getShareTitle());//标题
                web.setThumb(new UMImage(this, R.drawable.share_logo));  //缩略图
                web.setDescription(entity.getShareContent());//描述

                // This activity is the share callback, so onResult below runs after the share.
                new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this).share();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the share SDK before the base teardown runs.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        super.onResult(media);
        // Reports the share with the common parameters and userId. Both result handlers are empty,
        // so the server's reply does not change the screen.
        Map<String, Object> map = new HashMap<>();
        ApiClient.addCommonParams(map);
        map.put("userId", userId);
        setSubscription(ApiClient.getService().clockInShare(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                    }
                }));
        // The text is redrawn at once, without waiting for the request, using shareAfterNum in
        // place of signNum. The span math matches initData: for example, a count of 13 after a
        // before text of length 4 spans indexes 4 to 6.
        content.setText(entity.getSignNumBefore() + entity.getShareAfterNum() + entity.getSignNumAfter());
        //字体加粗斜体放大
        SpannableStringBuilder style = new SpannableStringBuilder(content.getText().toString());
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
        int beforeLength = entity.getSignNumBefore().length();
        style.setSpan(boldSpan, beforeLength, (beforeLength + ("" + entity.getShareAfterNum()).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(80);
        style.setSpan(span, beforeLength, (beforeLength + ("" + entity.getShareAfterNum()).length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(style);
    }
}
