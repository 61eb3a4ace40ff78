/*
 * Buffers log entries in memory and uploads them in batches to a remote log store each time a
 * 30-second timer fires. The public add methods go through addLogs, which filters by level, builds
 * one map per entry from device, room and user fields, and queues it on the main looper. Calls
 * from other threads are re-posted through mainThreadHandler. onBatchEvent serializes the queue
 * with Gson and posts it; entries that arrive during an upload wait in a backup list that is
 * swapped in after the response. setConfig or setDefaultConfig must run first, because the upload
 * url stays null until one of them does.
 */
package com.baijiayun.livecore.network.alilog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LimitedQueue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AliYunLogHelper {
    /**
     * Static and null until setDefaultConfig creates it, so setConfig persists the base URL only
     * after that.
     */
    private static SharePreferenceUtil sharePreferenceUtil;
    /**
     * Entry cap. The check is <=, so a list stops accepting entries once it holds 201.
     */
    private static final int MAX_LOGS_COUNT_ONCE = 200;
    /**
     * The formatter and Date are shared and reused for each entry's timestamp; addLogs touches
     * them only in its main-looper branch.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private final Date date = new Date();
    /**
     * Entries below this level are dropped. The initializer sets 1, so verbose level-0 entries are
     * discarded unless setConfig lowers it.
     */
    private int logLevel;
    private boolean enableReport;
    private String url;
    private String roomId;

    private Disposable timeDispose;

    /**
     * Takes log calls made off the main looper: arg1 carries the level and obj the text. The tag
     * is not carried, so these entries are re-added with an empty tag.
     */
    private final Handler mainThreadHandler = new Handler(msg -> {

        addLogs("", msg.arg1, (String) msg.obj);
        return false;
    });

    private String deviceId;
    private String source;
    private String topic;
    private String code;
    private LPUserModel userModel;
    private String sign;
    private String userAgent;
    private Map<String, String> tags;
    /**
     * True while a batch is in flight. During that time addLogs writes to backupLogList, leaving
     * the list being sent untouched.
     */
    private volatile boolean isReporting;
    /**
     * Context lines from addMessageForCrash. Within this class only getRoomInfo reads them; they
     * are not added to uploads.
     */
    private final LimitedQueue<String> crashMessageQueue = new LimitedQueue<>(10);
    private final AliYunLogServer logServer = new AliYunLogServer();
    /**
     * The batch waiting for the next upload, then the list that collects entries while that batch
     * is uploading.
     */
    private final List<Map<String, String>> logListOfMap = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> backupLogList = new ArrayList<>();

    {
        // Reporting starts enabled at level 1 before any config is applied.
        enableReport = true;
        logLevel = 1;
    }

    @SuppressLint("DefaultLocale")
    private AliYunLogHelper addLogs(final String tag, final int level, final String msg) {
        // Starts the timer lazily on the first log when reporting is on. Once set, the field stays
        // non-null even after disposal, so only setConfig restarts the timer later.
        if (timeDispose == null && enableReport)
            openAutoReport();
        if (level < logLevel)
            return this;
        // The lists, the formatter and the Date change only on the main looper; any other thread
        // hands the call to mainThreadHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Levels 0 and 1 go to debug logcat and level 2 to error logcat; crash level 3 is
            // queued without local logging.
            if (level <= 1) {
                LPLogger.d(tag, msg);
            } else if (level == 2) {
                LPLogger.e(tag, msg);
            }
            Map<String, String> content = new HashMap<>();
            String[] info_types = {"全量日志", "普通日志", "错误日志", "崩溃日志"};
            // The level picks the label by index: 0 to 3 map straight through, and the modulo
            // keeps any larger level in range.
            content.put("info_type", info_types[level % info_types.length]);
            String customDomain = LiveSDK.customEnvironmentPrefix;
            content.put("custom_domain", customDomain == null ? "null" : customDomain);
            content.put("pid", String.valueOf(android.os.Process.myPid()));
            content.put("user-agent", userAgent);
            content.put("device_id", deviceId);
            date.setTime(System.currentTimeMillis());
            content.put("timestamp", simpleDateFormat.format(date));
            // Each entry carries the code, or the sign when no code is set.
            if (TextUtils.isEmpty(code)) {
                content.put("sign", sign);
            } else {
                content.put("code", code);
            }
            content.put("roomId", roomId);
            if (userModel != null) {
                content.put("user_name", userModel.getName());
                content.put("user_number", userModel.getNumber());
                content.put("user_info", userModel.toString());
            }
            content.put("msg", msg);
            // During an upload new entries go to the backup list; past the cap, either list drops
            // entries silently.
            if (isReporting) {
                if (backupLogList.size() <= MAX_LOGS_COUNT_ONCE) {
                    backupLogList.add(content);
                }
            } else {
                if (logListOfMap.size() <= MAX_LOGS_COUNT_ONCE) {
                    logListOfMap.add(content);
                }
            }
        } else {
            // The level travels in arg1 and the text in obj on a pooled message.
            Message message = Message.obtain();
            message.arg1 = level;
            message.obj = msg;
            mainThreadHandler.sendMessage(message);
        }
        return this;
    }

    private AliYunLogHelper() {
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder once, on first access, so every caller gets
     * the same instance.
     */
    public static AliYunLogHelper getInstance() {
        return InstanceHolder.instance;
    }

    private void onBatchEvent() {
        // An empty queue sends nothing. When reporting is disabled the queue is cleared instead of
        // being sent.
        if (logListOfMap.isEmpty()) {
            return;
        }
        if (!enableReport) {
            logListOfMap.clear();
            return;
        }
        // Request body: __topic__, __source__ and __tags__ are added only when non-empty, and the
        // entries go under __logs__.
        Map<String, Object> content = new HashMap<>();
        if (!TextUtils.isEmpty(topic)) {
            content.put("__topic__", topic);
        }
        if (!TextUtils.isEmpty(source)) {
            content.put("__source__", source);
        }
        if (tags != null && !tags.isEmpty()) {
            content.put("__tags__", tags);
        }
        content.put("__logs__", logListOfMap);
        // Serialized before the request starts, so later changes to logListOfMap do not alter this
        // body.
        String dataString = LPJsonUtils.gson.toJson(content);
        // Set before posting so that entries added meanwhile are diverted to backupLogList.
        isReporting = true;
        logServer.requestPost(url, dataString, new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LPLogger.e("upload fail");
                isReporting = false;
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // A non-empty body is logged as an upload failure. In every case, including an
                // exception while reading, the finally block schedules the swap.
                try {
                    String resultString = response.body().string();
                    if (!TextUtils.isEmpty(resultString)) {
                        LPLogger.e("upload fail" + resultString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted to mainThreadHandler so the lists change on its looper, as in
                    // addLogs.
                    mainThreadHandler.post(this::restoreBackupLogs);
                }
            }

            // Drops the sent batch, makes the entries gathered during the upload the next batch,
            // then lets addLogs write to the main list again.
            private void restoreBackupLogs() {
                logListOfMap.clear();
                logListOfMap.addAll(backupLogList);
                backupLogList.clear();
                isReporting = false;
            }
        });
    }

    private void openAutoReport() {
        // The earlier timer is passed to LPRxUtils.dispose before a new one replaces it. The first
        // tick comes 30 seconds after start, ticks are handled on the main thread, and errors are
        // ignored.
        LPRxUtils.dispose(timeDispose);
        timeDispose = Observable.interval(30, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> onBatchEvent(), e -> {
                });
    }

    /**
     * @param msg 添加崩溃日志
     */
    public void addCrashLog(final String msg) {
        addLogs("", 3, msg);
    }

    /**
     * @param msg 添加调试日志
     */
    public void addDebugLog(final String msg) {
        addLogs("", 1, msg);
    }

    /**
     * @param msg 添加一般错误日志
     */
    public AliYunLogHelper addErrorLog(final String msg) {
        return addLogs("", 2, msg);
    }

    /**
     * @param msg 崩溃消息记录
     */
    public void addMessageForCrash(final String msg) {
        crashMessageQueue.add(msg);
    }

    /**
     * @param msg 添加一般普通日志
     */
    public void addVerboseLog(final String msg) {
        addLogs("", 0, msg);
    }

    public String getRoomInfo() {
        StringBuilder sb = new StringBuilder();
        // Copies the crash messages into a new queue of capacity 20, then appends them one per
        // line after a line holding code, roomId, sign and user.
        LimitedQueue<String> temp = new LimitedQueue<>(20);
        temp.addAll(crashMessageQueue);
        for (String item : temp) {
            sb.append(item).append("\n");
        }
        return "code=" + code + ", roomId=" + roomId + ", sign=" + sign + ", user=" + (userModel == null ? "null" : userModel.toString()) + "\n" + sb;
    }

    /**
     * 释放本类持有的Handler对象引用
     */
    public void onDestroy() {
        // Stops the timer and removes every pending message and post. This also drops queued
        // off-thread entries and any swap still waiting after an upload.
        LPRxUtils.dispose(timeDispose);
        mainThreadHandler.removeCallbacksAndMessages(null);
        if (enableReport) {
            // After 500 ms, merges the backup list into the main list and sends one final batch,
            // even if an upload is still marked in progress.
            mainThreadHandler.postDelayed(() -> {
                if (!logListOfMap.isEmpty() || !backupLogList.isEmpty()) {
                    logListOfMap.addAll(backupLogList);
                    backupLogList.clear();
                    onBatchEvent();
                }
            }, 500);
        }

    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfig(String url, int logLevel, boolean isDualTeacherUser) {
        String defaultUrl = "https://android-log.example";
        // An empty url falls back to the default base. The endpoint becomes base + /logstores/ +
        // dual-teacher or live-log + /track.
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        this.url = url + "/logstores/" + (isDualTeacherUser ? "dual-teacher" : "live-log") + "/track";
        // Reporting is on only when the base, after the fallback, starts with http; otherwise the
        // timer is disposed.
        enableReport = !TextUtils.isEmpty(url) && url.startsWith("http");
        this.logLevel = logLevel;
        if (enableReport) {
            openAutoReport();
        } else {
            LPRxUtils.dispose(timeDispose);
        }
        if (sharePreferenceUtil != null) {
            // Stores the base, not the full endpoint, so setDefaultConfig can pass it back through
            // setConfig next time.
            sharePreferenceUtil.putString("ali_log_url", url);
        }
    }

    /**
     * 尝试读取崩溃文件
     *
     * @param context context
     * @param isDualTeacherUser 是否为双师用户
     */
    public void setDefaultConfig(Context context, boolean isDualTeacherUser) {
        // Preferences use the application context. The stored base URL, or empty if there is none,
        // is applied at level 1.
        sharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext());
        String url = sharePreferenceUtil.getStringValue("ali_log_url", "");
        setConfig(url, 1, isDualTeacherUser);
        // A crash file in the external cache dir is read line by line, deleted, queued as a crash
        // entry and sent at once. On the main thread addCrashLog queues it synchronously, so the
        // onBatchEvent that follows includes it.
        File crashFile = new File(context.getExternalCacheDir(), "bjy_crash.txt");
        if (crashFile.exists()) {
            try (FileReader fileReader = new FileReader(crashFile); BufferedReader bufferedReader = new BufferedReader(fileReader)) {
                StringBuilder content = new StringBuilder();
                String buffer = bufferedReader.readLine();
                while (buffer != null) {
                    content.append(buffer).append("\n");
                    buffer = bufferedReader.readLine();
                }
                crashFile.delete();
                addCrashLog(content.toString());
                onBatchEvent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 可选参数
     */
    public AliYunLogHelper setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public void setLiveRoomInfo(String roomId, LPUserModel userModel) {
        this.roomId = roomId;
        this.userModel = userModel;
    }

    /**
     * 可选参数
     */
    public AliYunLogHelper setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * 可选参数
     */
    public AliYunLogHelper setTags(Map<String, String> tags) {
        this.tags = tags;
        return this;
    }

    /**
     * 可选参数
     */
    public AliYunLogHelper setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Same as the one-argument addDebugLog, except the tag reaches logcat when this is called on
     * the main thread.
     */
    public void addDebugLog(String tag, String msg) {
        addLogs(tag, 1, msg);
    }

    /**
     * Unlike the two-argument overload, this also sets the sign that entries carry when no code is
     * set.
     */
    public void setLiveRoomInfo(String roomId, String sign, LPUserModel userModel) {
        this.roomId = roomId;
        this.sign = sign;
        this.userModel = userModel;
    }

    public static final class InstanceHolder {
        public static final AliYunLogHelper instance = new AliYunLogHelper();
    }
}
