/*
 * Sets up process-wide state at launch and starts the app's services when allowed. onCreate always
 * records instance2, loads the SQLCipher native libraries and pre-initialises analytics. It calls
 * initAppServices only when the stored "isFirst" preference is false. The logout path uploads
 * failed rows, removes the push alias and blanks or removes user preference keys. The fields
 * pushAgent, appChannel, deviceToken and messageReceiver are set lazily and shared by these flows.
 */
package com.lorvono.ydapp.application;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.core.callback.OnRegisterDeviceTokenCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.lorvono.MessageReceiver;
import com.lorvono.library_network.scheduler.RxScheduler;
import com.lorvono.module_base.base.BaseApplication;
import com.lorvono.module_base.entity.OSSEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.BaseEvent;
import com.lorvono.ydapp.main.MainActivity;

import app.util.NetworkUtils;
import app.util.OssConstants;
import app.util.PrefsUtils;

import util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;

import app.download4.ReferrerImageDownloader;

import api.ExamDatabase;

import app.dialog2.ConfirmDialog;

import api2.ResponseObserver;

import app.util4.StorageUtils2;

import bootstrap.ActivityLifecycleHandler;
import bootstrap.AppServiceManager;
import app.bootstrap.SdkInitializer;

import core.AppContextHolder;

import sdk.SdkManager;

import knowledge.model.KnowledgeItem;

import api2.ApiConfig;

import api2.LoggingApiClient;

import collection.ListUtils;

import manager.AccountManager;

public class MyApplication extends BaseApplication {


    /**
     * Static and built at most once by initImageLoader. A non-null value means ImageLoader has
     * already been initialised, so later calls skip the builder.
     */
    public static ImageLoaderConfiguration imageLoaderConfig;

    /**
     * 消息接收器
     */
    public MessageReceiver messageReceiver;
    /**
     * 美洽
     */
    public String deviceToken;

    /**
     * Fetched lazily by resetPushAlias and removePushAlias. addPushAliasCallback uses it without a
     * null check, so one of those two must run first.
     */
    public PushAgent pushAgent;
    /**
     * 推送别名类型
     */
    public String appChannel = "";
    /**
     * APP实例
     */
    public static MyApplication instance2;

    /**
     * 设置保利威视频下载目录
     */
    public static void setPolyvDownloadDirs() {
        //判断SD卡是否存在
        if (!PolyvDevMountInfo.getInstance().isSDCardAvaiable()) {
            // Without an SD card, the Polyv sub-directory list is left as it was.
            return;
        }
        // Holds the external directory first (only when its path is non-empty), then the internal
        // one, which is always added. The list therefore has one or two entries.
        ArrayList<File> list = new ArrayList<File>();
        //外置SD卡地址
        String externalSDCardPath = PolyvDevMountInfo.getInstance().getExternalSDCardPath();
        if (!TextUtils.isEmpty(externalSDCardPath)) {
            File externalFile = new File(externalSDCardPath + File.separator + "polyvdownload");
            if (!externalFile.exists()) {
                externalFile.mkdirs();
            }
            list.add(externalFile);
        }
        //内置SD卡地址
        File internalFile = new File(PolyvDevMountInfo.getInstance().getInternalSDCardPath() + File.separator + "polyvdownload");
        if (!internalFile.exists()) {
            internalFile.mkdirs();
        }
        list.add(internalFile);
        // Passes the directories to the SDK in that external-then-internal order.
        PolyvSDKClient.getInstance().setSubDirList(list);
    }

    /**
     * 初始化图片加载器
     */
    public static void initImageLoader(Context context) {
        // The cache directory is resolved on every call, even when the configuration already
        // exists.
        File cacheDir = StorageUtils
                .getOwnCacheDirectory(context, "imageloader/Cache");

        // Because of this guard, only the context from the first call shapes the configuration;
        // repeated calls do nothing.
        if (null == imageLoaderConfig) {
            // Five loader threads and an LRU memory cache of 2 * 1024 * 1024 = 2,097,152 bytes.
            // Disk files are named by MD5 hash and fetched through ReferrerImageDownloader.
            imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(5)
                    .memoryCache(
                            new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024)
                    .diskCacheFileCount(100).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .imageDownloader(
                            new ReferrerImageDownloader(context))
                    .build();
            ImageLoader.getInstance().init(imageLoaderConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        // Sets instance2 here, so getInstance2 and getCurrentTime work from this point in
        // onCreate.
        initSqlCipher();
        UMConfigure.setLogEnabled(false);
        //预初始化
        UMConfigure.preInit(this, OssConstants.UMENG_APP_KEY, OssConstants.UMENG_CHANNEL);

        // When the key was never stored, the default true applies and initAppServices is not
        // called here. The cast requires the stored value to be a Boolean.
        Boolean isFirst = (Boolean) PrefsUtils.getPreference(this, "isFirst", true);
        if (!isFirst) {
            //初始化APP服务
            initAppServices();
        }
    }


    /**
     * 加密数据库
     */
    public void initSqlCipher() {
        instance2 = this;
        //加载SQLCipher本地so库
        SQLiteDatabase.loadLibs(this);
    }


    /**
     * 在后台线程中初始化SDK
     */
    private void initBackgroundSdks() {
        // Invoked only from the thread started in initAppServices, so this SDK setup runs off the
        // main thread.
        new SdkInitializer().init(getApplicationContext());
    }

    /**
     * 初始化百家云直播和下载
     */
    public final void initPlayerAndDownloader() {

        // Builds the player SDK in non-develop mode with encryption on, before the DownloadManager
        // is fetched.
        new BJYPlayerSDK.Builder(this)
                .setDevelopMode(false)
                .setEncrypt(true) //设置加密
                .build();

        // The preferred definition list is set even when the storage check below returns early.
        DownloadManager downloadManager = DownloadManager.getInstance(this);
        ArrayList<VideoDefinition> defs = new ArrayList<>(Arrays.asList(
                VideoDefinition.SHD,
                VideoDefinition.HD,
                VideoDefinition.SD,
                VideoDefinition._720P,
                VideoDefinition._1080P
        ));
        //设置允许下载的清晰度列表
        downloadManager.setPreferredDefinitionList(defs);

        ArrayList<File> roots = StorageUtils2.getMountedExternalDirs(this);
        // With no mounted external directory, the target folder is never set and the stored
        // download info is not loaded.
        if (roots.size() == 0) {
            return;
        }
        // Only the first mounted root is used. The folder name comes from
        // OssConstants.BJY_DOWNLOAD_DIR.
        File f = new File(roots.get(0), OssConstants.BJY_DOWNLOAD_DIR);

        //必须设置下载目录
        downloadManager.setTargetFolder(f.getAbsolutePath());
        //加载数据库中的下载信息
        downloadManager.loadDownloadInfo();
    }


    /**
     * 初始化美洽
     */
    public final void initMeiqia() {
        //设置美洽聊天界面左上角显示的图标
        MQConfig.ui.backArrowIconResId = R.mipmap.back;

        //设置美洽聊天界面状态栏相关属性
        MQConfig.setActivityLifecycleCallback(new MQActivityLifecycleCallback() {

            // Each conversation screen unregisters MessageReceiver when created and registers it
            // again when destroyed. So "new_msg_received_action" broadcasts skip MessageReceiver
            // while such a screen exists.
            @Override
            public void onActivityCreated(MQConversationActivity activity, Bundle bundle) {
                Window window = activity.getWindow();

                // Setting the flags to 0 clears any fullscreen or layout-stable visibility flags,
                // so the coloured status bar set below is drawn normally.
                window.getDecorView().setSystemUiVisibility(0);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
                // effect.
                window.setStatusBarColor(getResources().getColor(R.color.color_main));
                //解注册消息接收器
                unregisterMessageReceiver();
            }

            @Override
            public void onActivityDestroyed(MQConversationActivity activity) {
                // 注册消息接收器
                registerMessageReceiver();
            }

            @Override
            public void onActivityStarted(MQConversationActivity activity) {

            }

            @Override
            public void onActivityStopped(MQConversationActivity activity) {

            }

            @Override
            public void onActivityResumed(MQConversationActivity activity) {

            }

            @Override
            public void onActivityPaused(MQConversationActivity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(MQConversationActivity activity, Bundle outState) {

            }
        });
        //初始化
        MQConfig.init(this, OssConstants.MEIQIA_APP_KEY, new OnInitCallback() {
            @Override
            public void onSuccess(String s) {
                // After a successful init, only a non-empty deviceToken already held by this
                // instance is registered again. A null or empty token skips registration.
                if (!TextUtils.isEmpty(getDeviceToken(MyApplication.this))) {
                    registerDeviceToken2(getDeviceToken(MyApplication.this));
                }
            }

            // A failed init is ignored, so no token registration happens on this path.
            @Override
            public void onFailure(int i, String s) {
            }
        });
    }


    /**
     * 初始化保利威视频
     */
    public final void initPolyv() {
        // Order: load the config settings, initialise with the application context, set the
        // download paths, then cap concurrent downloads at 3.
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        client.settingsWithConfigString(OssConstants.POLYV_CONFIG, OssConstants.POLYV_AES_KEY, OssConstants.POLYV_IV);
        client.initSetting(getApplicationContext());
        //设置并开启下载项
        initPolyvDownloader();
        //设置同时下载数量
        PolyvDownloaderManager.setDownloadQueueCount(3);
    }

    /**
     * 设置保利威下载路径
     */
    public final void initPolyvDownloader() {
        ArrayList<File> roots = StorageUtils2.getMountedExternalDirs(this.getApplicationContext());
        // With no mounted storage, a short toast is shown and neither the download directory nor
        // the SD-card sub-directories are set.
        if (roots.size() == 0) {
            Toast.makeText(getApplicationContext(), "没有可用的存储设备,后续不能使用视频缓存功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the first mounted root, the same choice as initPlayerAndDownloader makes for its
        // folder.
        File f = new File(roots.get(0), "polyvdownload");
        //设置下载路径
        PolyvSDKClient.getInstance().setDownloadDir(f);
        //设置SD卡下载路径
        PolyvDevMountInfo.getInstance().init(this, () -> {
            // Runs as the callback of PolyvDevMountInfo.init, so the mount paths it reads are
            // populated by then.
            setPolyvDownloadDirs();
        }, true);
    }


    /**
     * Confirming finishes every activity except MainActivity, then posts a PushLiveEntity after
     * 500 ms. Cancelling does nothing.
     */
    public void showBackToLiveListDialog() {
        new ConfirmDialog() {
            @Override
            public void onConfirm() {
                AccountManager.getInstance().finishAllExcept(MainActivity.class);
                // new Handler() binds to the calling thread's Looper, so the confirm callback must
                // run on a thread that has one, such as the main thread.
                new Handler().postDelayed(() -> {
                    sendPushLiveEvent();
                }, 500);
            }
        }.show(MyApplication.this, "温馨提示", "是否关闭当前已打开的页面回到直播列表?", "取消", "确认");
    }


    /**
     * 发送推送跳转直播列表事件
     */
    private static void sendPushLiveEvent() {
        // A plain, non-sticky post: only subscribers registered on the default EventBus at that
        // moment receive it.
        BaseEvent.PushLiveEntity pushLiveEntity = new BaseEvent.PushLiveEntity();
        EventBus.getDefault().post(pushLiveEntity);
    }


    /**
     * 上传本地存储失败的数据
     *
     * @param list 数据
     */
    public void uploadFailedData(List<KnowledgeItem> list) {
        // Builds a JSON body of the form {"list": [...]} with one map per item, holding keys id,
        // userId, data, type and createTime. An empty input list sends an empty array.
        Map<String, Object> org = new HashMap<>();
        List<Map<String, Object>> ll = new ArrayList<>();
        for (KnowledgeItem item : list) {
            Map<String, Object> localKnowledgeMap = new HashMap<>();
            localKnowledgeMap.put("id", item.getId());
            localKnowledgeMap.put("userId", item.getTitle());
            localKnowledgeMap.put("data", item.getSubtitle());
            localKnowledgeMap.put("type", item.getLevel());
            localKnowledgeMap.put("createTime", item.getUpdateTime());
            ll.add(localKnowledgeMap);
        }
        org.put("list", ll);

        // Gson serialises the nested maps and lists directly, so the key names above are the wire
        // field names.
        String json = new Gson().toJson(org);
        RequestBody body = RequestBody.Companion.create(json, MediaType.Companion.parse("application/json; Accept: application/json"));
        LoggingApiClient.getApiService()
                .syncClientDataList(body)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String s, String message) {
                        // On success the whole failed_data table is emptied. A null database or
                        // any exception from the delete leaves the table unchanged and is
                        // swallowed.
                        super.onSuccess(s, message);
                        try {
                            //上传成功后，清除本地数据库记录
                            ExamDatabase db = ExamDatabase.Companion.getInstance();
                            if (null != db) {
                                db.execSql("delete from failed_data");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 上传本地失败的数据并清除用户数据
     */
    public void uploadFailedDataThenClear() {
        // clearUserData runs right after the upload is subscribed, without waiting for its result.
        // It also runs when the database is null or the list is empty.
        ExamDatabase db = ExamDatabase.Companion.getInstance();
        if (null != db) {
            List<KnowledgeItem> list = db.getFailedDataList();
            if (ListUtils.isNotEmpty(list)) {
                uploadFailedData(list);
            }
        }
        clearUserData();
    }

    /**
     * 清除用户数据
     */
    public void clearUserData() {
        //获取当前登录的用户ID
        String userId = (String) PrefsUtils.getPreference(this, "userId", "");
        //清除推送别名
        if (NetworkUtils.isNetworkConnected(this)) {
            // Alias removal needs the old userId, so it is read before the key is blanked. When
            // offline, the alias is not removed at all.
            resetPushAlias(userId, false);
        }
        // Identity keys are blanked to empty strings rather than removed, so reads of them return
        // "" afterwards.
        PrefsUtils.putPreference(this, "userId", "");
        //清除头像
        PrefsUtils.putPreference(this, "avatar", "");
        //清除昵称
        PrefsUtils.putPreference(this, "nickName", "");
        //清除服务器当前时间
        PrefsUtils.putPreference(this, "currentTime", "");
        PrefsUtils.putPreference(this, "teacherId", "");
        //清除学校名称
        if (PrefsUtils.containsKey(this, "schoolName")) {
            // School and hospital names are removed outright, and only if present, instead of
            // being set to empty.
            PrefsUtils.removePreference(this, "schoolName");
        }
        if (PrefsUtils.containsKey(this, "hospitalName")) {
            PrefsUtils.removePreference(this, "hospitalName");
        }
        // The three message flags are reset to false.
        PrefsUtils.putPreference(this, "sysMessage", false);
        PrefsUtils.putPreference(this, "userMessage", false);
        PrefsUtils.putPreference(this, "privateLetter", false);
        //保存上次登录账号，清除当前登录账号
        PrefsUtils.putPreference(this, "upMobile", (String) PrefsUtils.getPreference(this.getApplicationContext(), "currentMobile", ""));
        // upMobile copies currentMobile before it is blanked. Reversing these two lines would save
        // "" as the last account.
        PrefsUtils.putPreference(this, "currentMobile", "");
    }


    /**
     * Starts, in order: player and downloader, SDK and service managers, Fresco, ImageLoader, a
     * background SDK thread, the chat SDK and the message receiver. Of these, only initImageLoader
     * and registerMessageReceiver guard against a second call.
     */
    public void initAppServices() {
        //初始化播放器和下载
        initPlayerAndDownloader();
        SdkManager.getInstance().init(this);
        AppServiceManager.getInstance().init(this);
        //初始化Fresco
        Fresco.initialize(this);
        //初始化ImageLoader
        initImageLoader(this);
        // A new thread is started on each call. initBackgroundSdks then runs alongside the steps
        // below, with no ordering between them.
        new Thread(this::initBackgroundSdks).start();
        //初始化美洽
        initMeiqia();
        //初始化消息接收器
        registerMessageReceiver();
    }


    /**
     * 删除推送别名，需要时重新设置
     */
    public void resetPushAlias(String alias, boolean isLogin) {
        if (pushAgent == null) {
            pushAgent = PushAgent.getInstance(this);
        }
        // Defaults to "west". Mapping: west gives lorvono and east gives zhongyi; nursing,
        // charterwest and pharmacist map to themselves. Any other value keeps appChannel from the
        // previous call, which starts as "".
        String appType = (String) PrefsUtils.getPreference(this, "appType", "west");
        //根据应用类型确定别名类型
        if (TextUtils.equals(appType, "west")) {
            appChannel = "lorvono";
        } else if (TextUtils.equals(appType, "east")) {
            appChannel = "zhongyi";
        } else if (TextUtils.equals(appType, "nursing")) {
            appChannel = "nursing";
        } else if (TextUtils.equals(appType, "charterwest")) {
            appChannel = "charterwest";
        } else if (TextUtils.equals(appType, "pharmacist")) {
            appChannel = "pharmacist";
        }
        // When deletion completes, addPushAliasCallback sets the alias again only if isLogin is
        // true. clearUserData passes false, so logout only deletes.
        pushAgent.deleteAlias(alias, appChannel, (success, message) -> {
            addPushAliasCallback(isLogin, alias, success, message);
        });
    }


    /**
     * 删除别名
     */
    public void removePushAlias(String userId, String appType) {
        // Uses the same appType-to-channel mapping as resetPushAlias, but takes appType from the
        // argument instead of preferences. The outcome is only logged.
        if (pushAgent == null) {
            pushAgent = PushAgent.getInstance(this);
        }
        //根据应用类型确定别名类型
        if (TextUtils.equals(appType, "west")) {
            appChannel = "lorvono";
        } else if (TextUtils.equals(appType, "east")) {
            appChannel = "zhongyi";
        } else if (TextUtils.equals(appType, "nursing")) {
            appChannel = "nursing";
        } else if (TextUtils.equals(appType, "charterwest")) {
            appChannel = "charterwest";
        } else if (TextUtils.equals(appType, "pharmacist")) {
            appChannel = "pharmacist";
        }
        pushAgent.deleteAlias(userId, appChannel, (success, message) -> {
            logAliasRemoved(success, message);
        });
    }


    /**
     * Runs from the deleteAlias callback whatever its outcome, so setAlias is attempted even after
     * a failed delete. It reads appChannel when the callback fires.
     */
    private void addPushAliasCallback(boolean isLogin, String userId, boolean success, String message) {
        LogUtils.log(success + "...添加，，，，" + message);
        if (isLogin) {
            LogUtils.log(appChannel + "...添加，，，");
            pushAgent.setAlias(userId, appChannel, (setSuccess, setMessage) ->
                    logAliasSet(setSuccess, setMessage));
        }
    }

    public static void logAliasSet(boolean success, String message) {
        LogUtils.log(success + "..." + message);
    }

    public static void logAliasRemoved(boolean success, String message) {
        LogUtils.log(success + "...,,,,," + message);
    }

    /**
     * Stores the token before registering, so getCustomizedId and getDeviceToken return it even if
     * registration fails. Both callbacks are empty.
     */
    public void registerDeviceToken2(String deviceToken) {
        MyApplication.this.deviceToken = deviceToken;
        MQManager.getInstance(getApplicationContext())
                .registerDeviceToken(deviceToken, new OnRegisterDeviceTokenCallback() {
                    @Override
                    public void onSuccess() {
                        //registerDeviceToken 成功
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        //registerDeviceToken 失败
                    }
                });
    }

    /**
     * 注册消息接收器
     */
    public void registerMessageReceiver() {
        // The null check keeps at most one registration. unregisterMessageReceiver nulls the
        // field, so the next call creates and registers a fresh receiver.
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("new_msg_received_action");
            // LocalBroadcastManager delivers only in-process broadcasts, and this filter matches
            // only the "new_msg_received_action" action.
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        }
    }


    /**
     * 解注册消息接收器
     */
    public void unregisterMessageReceiver() {
        if (messageReceiver != null) {
            // LocalBroadcastManager keeps one instance per process, so the application context
            // here reaches the same manager used at registration.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }


    @Override
    public String getCustomizedId() {
        // Null until registerDeviceToken2 has run.
        return deviceToken;
    }


    @Override
    public OSS createOssClient(OSSEntity entity) {
        // The OSS client calls this provider whenever it needs credentials. Each call builds a
        // token from the entity's current values, and returns null after printing the stack trace
        // if construction throws.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    return new OSSFederationToken(entity.getAccessKeyId(), entity.getAccessKeySecret(), entity.getSecurityToken(), entity.getExpiration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        // Combines the endpoint and configuration from ApiConfig with the provider above.
        return new OSSClient(getApplicationContext(), ApiConfig.OSS_ENDPOINT, credentialProvider, ApiConfig.ossConfiguration());
    }


    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    public static String getDeviceToken(MyApplication application) {
        // Throws NullPointerException when application is null.
        return application.deviceToken;
    }

    /**
     * APP实例
     */
    public static MyApplication getInstance2() {
        // Null until initSqlCipher has run in onCreate.
        return instance2;
    }

    public String getCurrentTime() {
        // Reads through instance2 rather than this. clearUserData sets the value to "", which is
        // also the default when the key is absent.
        return (String) PrefsUtils.getPreference(instance2, "currentTime", "");
    }

}
