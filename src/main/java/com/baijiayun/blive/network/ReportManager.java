/*
 * Collects telemetry events and wraps each as a one-element reports JSON array stamped with room,
 * call, user, device, network and sequence data. It then posts each one through a Retrofit
 * ApiService after a random delay under 100 ms. It lives as a lazily created process-wide
 * singleton. initReport must run first, since it builds the HTTP client and service, reads a
 * device id and registers a connectivity receiver; until then reportRetrofit drops every event.
 * Network changes seen by the receiver update networkType and send a networkChange report of their
 * own, and destory cancels the last pending timer and unregisters the receiver before clearing the
 * singleton.
 */
package com.baijiayun.blive.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baijiayun.blive.context.BLive;
import com.baijiayun.blive.context.BLiveDef;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportManager {
    private final String TAG = "ReportAction";
    /**
     * Created by getInstance and reset to null by destory, after which the next getInstance builds
     * a fresh manager that needs initReport again.
     */
    private static ReportManager instance;
    /**
     * Seconds, applied alike to the connect, read and write timeouts of the OkHttp client.
     */
    private final int TIME_OUT = 10;
    private final int SOURCE = 11;
    private final String PLATFORM = "Android";
    private final String VERSION = BLive.getSDKVersion();
    private String deviceIMEI = "";
    /**
     * Stored as room@appId by initReport, not as the bare room id.
     */
    private String room = "";
    private String callId = "";
    private String userId = "";
    private String userNumber = "";
    /**
     * Replaced with a new random UUID in every wrapData call; only the most recent value is kept.
     */
    private String eid = "";
    /**
     * Incremented once per wrapData call, so reports carry 0, 1, 2 and so on; initReport does not
     * reset it, only a new instance does.
     */
    private int seq = 0;
    /**
     * Together with roleType, decides in reportRetrofit whether low-level events from audience
     * users are dropped.
     */
    private int logLevel;
    private int roleType;
    private ApiService reportBLiveService;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private String reportUrl = "";
    /**
     * Starts as unknown and changes only through setNetworkType, which the connectivity receiver
     * calls.
     */
    public String networkType = "unknown";
    private Context context;
    /**
     * Holds only the latest delay timer, because each reportRetrofit call overwrites it, so
     * destory can cancel at most that one.
     */
    private Disposable disposable;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * Non-null exactly while registered, which makes repeated register and unregister calls do
     * nothing.
     */
    private NetChangeBroadcastReceiver netChangeBroadcastReceiver;

    public ReportManager() {
    }

    /**
     * synchronized so that two threads arriving together still create one instance; getInstance
     * checks for null before taking the lock.
     */
    private static synchronized void createReportManager() {
        if (instance == null) {
            instance = new ReportManager();
        }
    }

    /**
     * The order matters: the receiver is unregistered through the stored context before the
     * instance is dropped. A second call finds instance null and does nothing.
     */
    public static void destory() {
        if (instance != null) {
            if (instance.disposable != null) {
                instance.disposable.dispose();
            }
            instance.unregisterNetChangeReceiver();
            instance = null;
        }
    }

    /**
     * Looks up getImei by reflection. Any exception from the lookup or the call, such as the
     * method being absent or access being refused, switches to Settings.Secure ANDROID_ID instead.
     */
    private void getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceIMEI = (String) telephonyManager.getClass().getMethod("getImei").invoke(telephonyManager);
            Log.i(TAG, "telephonyManager reflect getIMEI: " + deviceIMEI);
        } catch (Exception e) {
            Log.e(TAG, "telephonyManager throw: " + e.getMessage());
            deviceIMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.i(TAG, "ANDROID_ID getIMEI: " + deviceIMEI);
        }
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            createReportManager();
        }
        return instance;
    }

    private void initOkHttp() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies of every report.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient.Builder().connectTimeout(TIME_OUT, TimeUnit.SECONDS).readTimeout(TIME_OUT, TimeUnit.SECONDS).writeTimeout(TIME_OUT, TimeUnit.SECONDS).addInterceptor(interceptor).build();
    }

    private void initRetrofit() {
        // Retrofit throws IllegalArgumentException for a base URL that is not a valid HTTP URL or
        // whose path does not end in '/', so reportUrl from initReport must meet both rules.
        retrofit = new Retrofit.Builder()
                .baseUrl(reportUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        reportBLiveService = retrofit.create(ApiService.class);
    }

    /**
     * An empty argument asks ConnectivityManager for the active network's type name and keeps the
     * old value when there is none; any other string is stored as given. Either way a
     * networkChange action is reported at level 2, which the audience filter never drops.
     */
    private void setNetworkType(String networkType) {
        long now = System.currentTimeMillis();
        if (networkType.isEmpty()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                this.networkType = info.getTypeName();
            }
        } else {
            this.networkType = networkType;
        }
        reportRetrofit("action", "networkChange", now, 1, now, now, "", 200, new JsonObject(), 2);
        Log.i(TAG, "setNetworkType: " + this.networkType);
    }

    /**
     * Combines the arguments with the manager's current room, callId, userId, userNumber, device
     * id, version and networkType. Each call draws a new eid and consumes a seq value.
     */
    private JsonObject wrapData(String type, String action, long ts, int success, long sendTs, long receiveTs, String comment, int errorCode, JsonObject options) {
        JsonObject result = new JsonObject();
        try {
            JsonObject reportData = new JsonObject();
            JsonArray reportDatas = new JsonArray();
            reportData.addProperty("type", type);
            reportData.addProperty("source", SOURCE);
            reportData.addProperty("room", room);
            reportData.addProperty("callId", callId);
            reportData.addProperty("userId", userId);
            reportData.addProperty("ts", ts);
            reportData.addProperty("action", action);
            reportData.addProperty("sendTs", sendTs);
            reportData.addProperty("receiveTs", receiveTs);
            reportData.addProperty("success", success);
            eid = UUID.randomUUID().toString();
            reportData.addProperty("eid", eid);
            reportData.addProperty("userNum", userNumber);
            reportData.addProperty("seq", seq);
            seq++;
            reportData.addProperty("platform", PLATFORM);
            reportData.addProperty("deviceId", deviceIMEI);
            reportData.addProperty("version", VERSION);
            reportData.addProperty("network", networkType);
            reportData.addProperty("comment", comment);
            reportData.addProperty("errorCode", errorCode);
            reportData.add("options", options);

            reportDatas.add(reportData);
            result.add("reports", reportDatas);
        } catch (JsonParseException e) {
            e.printStackTrace();
            Log.d(TAG, "error: " + e.getMessage());
        }
        Log.d(TAG, "wrap: " + result);
        return result;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * An empty room becomes today's date in yyyyMMdd form and an empty userId becomes the current
     * time in yyyyMMddHHmmss form; for example, room abc with appId 7 is stored as abc@7. A null
     * room or userId throws on isEmpty.
     */
    public void initReport(String room, String appId, String userId, String userNumber, int roleType, String reportUrl, int level, Context context) {
        Date date = new Date(System.currentTimeMillis());
        DateFormat formatDay = new SimpleDateFormat("yyyyMMdd");
        DateFormat formatSecond = new SimpleDateFormat("yyyyMMddHHmmss");
        if (room.isEmpty()) {
            room = formatDay.format(date);
        }
        if (userId.isEmpty()) {
            userId = formatSecond.format(date);
        }
        this.room = room + "@" + appId;
        this.userId = userId;
        this.roleType = roleType;
        this.reportUrl = reportUrl;
        this.logLevel = level;
        this.userNumber = userNumber;
        Log.d(TAG, "startReport: "
                + " url: " + reportUrl
                + " level: " + level
                + " userId: " + userId
                + " userNumber: " + userNumber);
        // context must be set before registerNetChangeReceiver and setNetworkType use it.
        this.context = context;
        initOkHttp();
        initRetrofit();
        getIMEI(context);

        // On a repeat call the client and service are rebuilt, but the receiver stays registered
        // with the first context, because registration is skipped while one exists.
        registerNetChangeReceiver();
    }

    /**
     * Needs the context stored by initReport; before that it throws NullPointerException on
     * registerReceiver.
     */
    public void registerNetChangeReceiver() {
        if (netChangeBroadcastReceiver == null) {
            netChangeBroadcastReceiver = new NetChangeBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netChangeBroadcastReceiver, filter);
        }
    }

    public void reportRetrofit(String type, String action, long ts, int success, long sendTs, long receiveTs, String comment, int errorCode, JsonObject options, int level) {
        if (reportBLiveService == null) {
            Log.e(TAG, "reportRetrofit: not initial");
            return;
        }
        // wrapData runs before the level filter below, so an event that is then dropped still uses
        // up a seq value and an eid.
        JsonObject reportData = wrapData(type, action, ts, success, sendTs, receiveTs, comment, errorCode, options);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(reportData));

        // 观众在较高日志级别下不上报低级别日志
        if ((level < 2) && (this.logLevel >= 2) && (this.roleType == BLiveDef.BLiveRoleType.BLiveRoleAudience.getType())) {
            // For example, an audience user with logLevel 2 sending a level-1 event stops here;
            // the same event from a broadcaster, or with logLevel 1, is sent.
            return;
        }

        // nextInt(100) yields 0 to 99 ms, which spreads out bursts of reports.
        int delayMs = random.nextInt(100);
        Log.i("bLiveAction", "random delayMs: " + delayMs);
        // Only the outer timer subscription is stored, not the inner HTTP one, so disposing it
        // cancels a report only while the delay has not yet elapsed.
        disposable = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    reportBLiveService.getBLiveReportRes(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(baseResponseBeanResponModel -> {
                                // Both a failed response and a thrown error are only logged;
                                // nothing is retried or queued.
                                if (baseResponseBeanResponModel.isSuccess()) {
                                    Log.d(TAG, "report response success code: " + baseResponseBeanResponModel.getCode());
                                } else {
                                    Log.d(TAG, "report response error code: " + baseResponseBeanResponModel.getCode() + " data: " + baseResponseBeanResponModel.getData() + " msg: " + baseResponseBeanResponModel.getData());
                                }
                            }, throwable -> {
                                Log.e(TAG, "report throw error: " + throwable.getMessage());
                            });
                });
    }

    /**
     * An empty callId is ignored, keeping any earlier value; a null callId throws.
     */
    public void setCallId(String callId) {
        if (!callId.isEmpty()) {
            this.callId = callId;
        }
    }

    /**
     * Affects only the audience filter in reportRetrofit; data already reported is unchanged.
     */
    public void switchRole(int roleType) {
        this.roleType = roleType;
    }

    /**
     * Unregisters through the context stored by initReport, and does nothing if no receiver is
     * registered.
     */
    public void unregisterNetChangeReceiver() {
        if (netChangeBroadcastReceiver != null) {
            context.unregisterReceiver(netChangeBroadcastReceiver);
            netChangeBroadcastReceiver = null;
        }
    }

    /**
     * 网络类型监听
     */
    public class NetChangeBroadcastReceiver extends BroadcastReceiver {

        /**
         * Maps the active network to a label and passes it to setNetworkType, which also sends the
         * report; with no active network, nothing is updated or sent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        // The mobile subtypes are grouped into 2G, 3G and 4G labels. Any
                        // value not listed is reported as "unknown".
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                setNetworkType("2G");
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                setNetworkType("3G");
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                setNetworkType("4G");
                                break;
                            default:
                                setNetworkType("unknown");
                                break;
                        }
                        break;
                    // These three pass the platform's own type name rather than a fixed label, so
                    // the stored value is whatever getTypeName returns.
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_ETHERNET:
                    case ConnectivityManager.TYPE_WIFI:
                        setNetworkType(info.getTypeName());
                        break;
                    // Any other connection type is recorded as unknown.
                    default:
                        setNetworkType("unknown");
                }
                // Logs the value that setNetworkType has already stored and reported.
                Log.i(TAG, "NetChangeBroadcastReceiver onReceive: " + networkType);
            }
        }
    }
}
