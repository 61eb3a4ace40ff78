/*
 * Handles taps on push notifications delivered through the Umeng click activity. onMessage reads
 * the "body" extra and hands it to MessageCache, then either routes it or, when the user id is not
 * above zero, forwards the raw body to MainActivity under "pushMessage". routeMessage parses the
 * body as JSON and reads extra.type plus a sub-type. It then starts the matching screen, posts a
 * live event on EventBus, or opens the Meiqia chat. Both paths end with finish(), so this activity
 * only dispatches and does not stay on screen.
 */
package com.lorvono;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.umeng.message.UmengNotifyClickActivity;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.course.CourseDetailsActivity;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.main.CommentListActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.ClerkSystemMessageActivity;
import com.lorvono.ydapp.my.PrivateLetterActivity;
import com.lorvono.ydapp.school.ForumDetailsActivity;
import com.lorvono.ydapp.school.InformationDetailsActivity;

import ff.MessageCache;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

import r9.UserManager;

/**
 * 功能描述：推送通知消息（区分点击时执行的动作）
 */

public class MfrMessageActivity extends UmengNotifyClickActivity {

    /**
     * Set only on the path where the user id is not positive; it carries the raw body to
     * MainActivity.
     */
    public Intent mainIntent;
    /**
     * Holds the last body received in onMessage; routeMessage takes the body as a parameter
     * instead of reading this field.
     */
    public String messageBody;
    /**
     * Rebuilt at the start of each "info" route, so keys put in for an earlier message are not
     * carried into the next intent.
     */
    public Bundle extras;

    @Override
    public void onMessage(Intent intent) {
        // The superclass handler runs first, before the body is read.
        super.onMessage(intent);
        //获取消息体内容
        messageBody = intent.getStringExtra("body");
        //缓存推送过来的消息内容
        MessageCache.save(messageBody);
        // A user id above zero sends the body to routing; zero or negative sends it to
        // MainActivity instead.
        if (UserManager.getInstance().getUserId() > 0) {
            routeMessage(messageBody);
        } else {
            //没有登录，跳转到首页
            mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("pushMessage", messageBody);
            startActivity(mainIntent);
            // Closes this dispatcher, so back navigation does not return to it.
            finish();
        }
    }

    /**
     * 消息的路由
     *
     * @param messageBody 推送消息体的 JSON 内容
     */
    public final void routeMessage(String messageBody) {
        String messageType;

        // A null or empty body skips parsing and goes straight to finish().
        if (!TextUtils.isEmpty(messageBody)) {

            // A missing key or malformed JSON makes getJSONObject or getString throw, which lands
            // in the catch below, so no screen starts for that message while finish() still runs.
            try {
                JSONObject mJsonObject = new JSONObject(messageBody);
                JSONObject extraJObject = mJsonObject.getJSONObject("extra");
                // Only "msg", "info" and "meiQiaMsg" are matched; any other value starts nothing.
                messageType = extraJObject.getString("type");
                if ("msg".equals(messageType)) {
                    //系统消息判断
                    String msgType = extraJObject.getString("msgType");
                    if ("sys".equals(msgType)) {
                        // The moreUrl key must exist even when its value is empty. An empty value
                        // opens ClerkSystemMessageActivity with type 1; otherwise the URL opens in
                        // WebViewActivity.
                        String mMoreUrl = extraJObject.getString("moreUrl");
                        if (TextUtils.isEmpty(mMoreUrl)) {
                            Intent mClerkIntent = new Intent(getApplicationContext(), ClerkSystemMessageActivity.class);
                            mClerkIntent.putExtra("type", 1);
                            startActivity(mClerkIntent);
                        } else {
                            Intent mIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                            mIntent.putExtra("type", "moreUrl");
                            mIntent.putExtra("moreUrl", mMoreUrl);
                            startActivity(mIntent);
                        }
                    } else if ("user".equals(msgType)) {
                        Intent intentInfo = new Intent(this, ClerkSystemMessageActivity.class);
                        // Opens the same activity as the sys case, but with type 0 instead of 1.
                        intentInfo.putExtra("type", 0);
                        startActivity(intentInfo);
                    } else if ("letter".equals(msgType)) {
                        String hisId = extraJObject.getString("otherUserId");
                        Intent mLetterIntent = new Intent(this, PrivateLetterActivity.class);
                        mLetterIntent.putExtra("otherUserId", hisId);
                        startActivity(mLetterIntent);
                    } else if ("article".equals(msgType)) {
                        String examId = extraJObject.getString("otherId");
                        Intent forumIntent = new Intent(this, InformationDetailsActivity.class);
                        Bundle bundleForum = new Bundle();
                        bundleForum.putString("otherId", examId);
                        forumIntent.putExtras(bundleForum);
                        startActivity(forumIntent);
                    } else if ("live".equals(msgType)) {
                        //发送直播推送事件
                        BaseEvent.PushLiveEntity pushLiveEntity = new BaseEvent.PushLiveEntity();
                        // This is the only sub-type that starts no activity; the event goes to
                        // EventBus subscribers, and this activity still finishes.
                        EventBus.getDefault().post(pushLiveEntity);
                    }
                } else if ("info".equals(messageType)) {

                    String infoType = extraJObject.getString("infoType");
                    extras = new Bundle();
                    // Example: extra {"type":"info","infoType":"forum","infoId":"42"} reaches the
                    // forum branch and starts ForumDetailsActivity with topicId "42". The section,
                    // question and forum routes all read infoId, but each stores it under a
                    // different key.
                    if ("section".equals(infoType)) {
                        String examId = extraJObject.getString("infoId");
                        Intent courseIntent = new Intent(this, CourseDetailsActivity.class);
                        extras.putString("courseId", examId);
                        courseIntent.putExtras(extras);
                        startActivity(courseIntent);
                    } else if ("question".equals(infoType)) {
                        String examId = extraJObject.getString("infoId");
                        Intent commentIntent = new Intent(getApplicationContext(), CommentListActivity.class);
                        extras.putString("type", infoType);
                        extras.putString("otherId", examId);
                        commentIntent.putExtras(extras);
                        startActivity(commentIntent);
                    } else if ("forum".equals(infoType)) {
                        String examId = extraJObject.getString("infoId");
                        Intent forumIntent = new Intent(this, ForumDetailsActivity.class);
                        extras.putString("topicId", examId);
                        forumIntent.putExtras(extras);
                        startActivity(forumIntent);
                    } else if ("article".equals(infoType)) {
                        // Unlike the other info routes, article reads otherId rather than infoId.
                        Intent infoIntent = new Intent(this, InformationDetailsActivity.class);
                        extras.putString("otherId", extraJObject.getString("otherId"));
                        infoIntent.putExtras(extras);
                        startActivity(infoIntent);
                    }

                } else if (TextUtils.equals("meiQiaMsg", messageType)) {
                    //客服小助手消息
                    MQIntentBuilder mBuilder = new MQIntentBuilder(getApplicationContext());
                    String accountName = MyApplication.getInstance().getCustomizedId();
                    // The customized id is set only when it is non-empty; otherwise the builder is
                    // used as created.
                    if (!TextUtils.isEmpty(accountName)) {
                        mBuilder.setCustomizedId(accountName);
                    }
                    startActivity(mBuilder.build());
                }
            } catch (Exception e) {
            }
        }
        // Runs after every route, including parse failures and unmatched types, so the activity
        // always closes once routing is done.
        finish();
    }
}
