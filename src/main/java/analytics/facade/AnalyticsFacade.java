/*
 * Exposes the analytics features as static methods, each of which forwards its arguments unchanged
 * to another class and returns that class's result. Most calls go to the AnalyticsCore singleton,
 * which is fetched anew on every call, so the facade keeps no state of its own and anything set
 * through it (login id, user properties, callback, plugins, config) is handed to the singleton.
 * The session count and version name come from static AnalyticsCore methods, and the package and
 * push sending calls go to PackageSender and AppSender. Each WithoutProperties variant calls its
 * property-taking sibling with a null JSONObject, so both share one path into the core.
 */
package analytics.facade;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import app.sender.PackageSender;
import report.AppSender;
import tracker.AnalyticsCore;
import tracking.AnalyticsPlugin;
import tracking.TrackCallback;
import tracking.TrackConfig;

import model.AppInfoExtra;
import model.AppInfo;

public class AnalyticsFacade {
    /**
     * 返回设备ID
     */
    public static String getDeviceId() {
        return AnalyticsCore.getInstance().getDeviceId();
    }

    /**
     * 返回用户的loginId
     */
    public static String getLoginId() {
        return AnalyticsCore.getInstance().getLoginId();
    }

    /**
     * 跟踪事件
     *
     * @param track 事件对象
     */
    public static void track(JSONObject track) {
        AnalyticsCore.getInstance().track(track);
    }

    /**
     * 跟踪事件
     */
    public static void trackWithoutProperties() {
        // Same route as track, with a null event object; how a missing event object is handled is
        // decided inside AnalyticsCore.
        AnalyticsFacade.track(null);
    }

    /**
     * 跟踪事件
     *
     * @param context       上下文
     * @param distId        DistinctId
     * @param event         事件名
     * @param track         事件对象
     * @param trackCallback 事件回调
     */
    public static void trackEvent(Context context, String distId, String event, JSONObject track, TrackCallback trackCallback) {
        // Unlike track, this variant also carries the context, the distinct id, an explicit event
        // name and a per-call callback, and it maps to the core's trackWithProperties method
        // rather than track.
        AnalyticsCore.getInstance().trackWithProperties(context, distId, event, track, trackCallback);
    }

    /**
     * 跟踪事件
     */
    public static void trackEventWithoutProperties(Context context, String distId, String event, TrackCallback trackCallback) {
        // Passes null properties and keeps the per-call callback, so the callback still reaches
        // the core.
        AnalyticsFacade.trackEvent(context, distId, event, null, trackCallback);
    }

    /**
     * 跟踪用户动作
     *
     * @param code      动作码
     * @param trackData 相关数据
     */
    public static void trackCode(int code, JSONObject trackData) {
        // Identifies the action by an int code instead of an event name;
        // trackCodeWithoutProperties reaches this with null trackData.
        AnalyticsCore.getInstance().trackCodeWithProperties(code, trackData);
    }


    /**
     * 跟踪用户动作
     *
     * @param actionCode 动作码
     */
    public static void trackCodeWithoutProperties(int actionCode) {
        AnalyticsFacade.trackCode(actionCode, null);
    }

    /**
     * 设置分析规则
     *
     * @param trackConfig 规则对象
     */
    public static void setTrackConfig(TrackConfig trackConfig) {
        AnalyticsCore.getInstance().setTrackConfig(trackConfig);
    }

    /**
     * 设置LoginId
     *
     * @param loginId 要设置的loginId
     */
    public static void setLoginId(String loginId) {
        AnalyticsCore.getInstance().setLoginId(loginId);
    }

    /**
     * 设置属性
     *
     * @param key   键
     * @param value 值
     */
    public static void setUserProperty(String key, String value) {
        AnalyticsCore.getInstance().setUserProperty(key, value);
    }


    /**
     * 打开
     */
    public static void trackAppOpenWithoutProperties() {
        trackAppOpen(null);
    }

    /**
     * 跟踪应用打开动作
     *
     * @param track 事件对象
     */
    public static void trackAppOpen(JSONObject track) {
        AnalyticsCore.getInstance().trackAppOpen(track);
    }

    /**
     * 关闭
     */
    public static void trackAppCloseWithoutProperties() {
        AnalyticsFacade.trackAppClose(null);
    }

    /**
     * 跟踪应用关闭动作
     *
     * @param track 事件对象
     */
    public static void trackAppClose(JSONObject track) {
        AnalyticsCore.getInstance().trackAppClose(track);
    }

    /**
     * 跟踪应用崩溃事件
     */
    public static void trackAppCrashWithoutProperties() {
        trackAppCrash(null);
    }

    /**
     * 跟踪应用崩溃事件
     *
     * @param track 事件对象
     */
    public static void trackAppCrash(JSONObject track) {
        AnalyticsCore.getInstance().trackAppCrash(track);
    }

    /**
     * 跟踪应用结束事件
     */
    public static void trackAppEndWithoutProperties() {
        trackAppEnd(null);
    }

    /**
     * 跟踪应用结束事件
     *
     * @param track 事件对象
     */
    public static void trackAppEnd(JSONObject track) {
        AnalyticsCore.getInstance().trackAppEnd(track);
    }

    /**
     * 跟踪应用pause事件
     */
    public static void trackAppPauseWithoutProperties() {
        trackAppPause(null);
    }

    /**
     * 跟踪应用pause事件
     *
     * @param track 事件对象
     */
    public static void trackAppPause(JSONObject track) {
        AnalyticsCore.getInstance().trackAppPause(track);
    }

    /**
     * 跟踪应用结束事件
     */
    public static void trackAppEndDefaultWithoutProperties() {
        AnalyticsFacade.trackAppEndDefault(null);
    }

    /**
     * 跟踪应用结束事件
     *
     * @param track 事件对象
     */
    public static void trackAppEndDefault(JSONObject track) {
        AnalyticsCore.getInstance().trackAppEndDefault(track);
    }

    /**
     * 跟踪应用启动事件
     */
    public static void trackAppStartWithoutProperties() {
        AnalyticsFacade.trackAppStart(null);
    }

    /**
     * 跟踪应用启动事件
     *
     * @param track 事件对象
     */
    public static void trackAppStart(JSONObject track) {
        AnalyticsCore.getInstance().trackAppStart(track);
    }

    /**
     * Takes the same argument list as trackEvent but forwards to the core's trackInstall method
     * instead of trackWithProperties.
     */
    public static void trackInstall(Context context, String distId, String event, JSONObject track, TrackCallback trackCallback) {
        AnalyticsCore.getInstance().trackInstall(context, distId, event, track, trackCallback);
    }

    /**
     * 设置上报回调接口
     */
    public static void setEventCallback(TrackCallback trackCallback) {
        // This callback is set once on the singleton and is separate from the per-call callback
        // that trackEvent and trackInstall take.
        AnalyticsCore.getInstance().setEventCallback(trackCallback);
    }

    /**
     * 取得上报回调接口
     */
    public static TrackCallback getEventCallback() {
        return AnalyticsCore.getInstance().getEventCallback();
    }

    /**
     * 设置埋点数据开关
     */
    public static void setDataCollection(Context context, boolean enable) {
        // The context goes along with the flag, and reading the switch back through
        // isDataCollectionEnabled needs a context as well.
        AnalyticsCore.getInstance().setDataCollection(context, enable);
    }

    /**
     * 取得埋点数据开关
     */
    public static boolean isDataCollectionEnabled(Context context) {
        return AnalyticsCore.getInstance().isDataCollectionEnabled(context);
    }

    /**
     * 取得sessionTime
     */
    public static int getSessionTime() {
        return AnalyticsCore.getInstance().getSessionTime();
    }

    /**
     * 注册插件
     */
    public static void registerPlugin(AnalyticsPlugin plugin) {
        AnalyticsCore.getInstance().registerPlugin(plugin);
    }

    /**
     * 注销插件
     */
    public static void unregisterPlugin(AnalyticsPlugin plugin) {
        AnalyticsCore.getInstance().unregisterPlugin(plugin);
    }

    /**
     * 设置范围跟踪
     */
    public static void trackRangeWithoutProperties(List<Integer> actions, int start, int end, int top, int step) {
        // Passes null event properties; the action list and the four range numbers go through
        // unchanged.
        AnalyticsFacade.trackRange(actions, start, end, top, step, null);
    }

    /**
     * 设置范围跟踪
     */
    public static void trackRange(List<Integer> actions, int start, int end, int top, int step, JSONObject eventProperties) {
        AnalyticsCore.getInstance().trackRangeWithProperties(actions, start, end, top, step, eventProperties);
    }

    /**
     * 获取sessionCount
     */
    public static int getSessionCount() {
        // Calls a static AnalyticsCore method instead of going through getInstance, as
        // getVersionName below also does.
        return AnalyticsCore.getSessionCount();
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        return AnalyticsCore.getVersionName();
    }

    /**
     * 获取anonymousId
     */
    public static String getAnonymousId(Context context) {
        return AnalyticsCore.getInstance().getAnonymousId(context);
    }

    /**
     * 获取distinctId
     */
    public static String getDistinctId(Context context) {
        return AnalyticsCore.getInstance().getDistinctId(context);
    }

    public static void sendWithOptions(Context context, String eventType, AppInfoExtra appInfoExtra) {
        // Goes to PackageSender rather than AnalyticsCore, so this call does not pass through the
        // singleton.
        PackageSender.sendWithOptions(context, eventType, appInfoExtra);
    }

    @Deprecated
    public static void sendPushList(Context context, List<AppInfo> appInfoList) {
        // Both deprecated push senders delegate to AppSender, a different route from
        // sendWithOptions above.
        AppSender.sendPushList(context, appInfoList);
    }

    @Deprecated
    public static void sendPush(Context context, AppInfo appInfo) {
        AppSender.sendPush(context, appInfo);
    }

    /**
     * 主动触发数据发送
     */
    public static void flush() {
        // flush and flushEvents map to two separate core methods, so calling one does not stand in
        // for the other.
        AnalyticsCore.getInstance().flush();
    }

    /**
     * 主动触发数据组装
     */
    public static void flushEvents() {
        AnalyticsCore.getInstance().flushEvents();
    }
}
