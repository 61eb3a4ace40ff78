/*
 * Reacts to connectivity broadcasts by pausing or resuming video downloads through
 * PolyvDownloaderManager, warning the user on disconnect, and passing the network state to
 * registered listeners. onReceive reads the current state from NetworkUtils and drops repeats
 * within the same second, using three static timestamps shared by all receiver instances. It then
 * runs that state's action and notifies the listeners. The add and remove methods keep the
 * listener list free of nulls and duplicates.
 */
package com.lorvono.ydapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvDownloaderManager;

import app.common.lib.listener.OnNetChangeListener;
import app.util.NetworkUtils;
import app.util.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetworkStateChangeReceiver extends BroadcastReceiver {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    /**
     * Last handled second for each state, as produced by getCurrentTime; 0 means that state was
     * not the last one handled, so its next broadcast is never suppressed.
     */
    public static long lastWifiTime;
    public static long lastMobileTime;
    public static long lastDisconnectTime;
    public List<OnNetChangeListener> listeners = new ArrayList<>();

    /**
     * Formats the current time and reads the digits back as a long, so two calls compare equal
     * exactly when they fall in the same formatted second.
     */
    public long getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        String time = format.format(new Date());
        return Long.valueOf(time);
    }

    public void addOnNetChangeListener(OnNetChangeListener listener) {
        if (listeners != null && listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //手机网络 wifi网络变化
            long currentTime = getCurrentTime();
            int netWorkState = NetworkUtils.getNetWorkState(context);
            // Ignore a broadcast that arrives in the same second as the last handled one of the
            // same state, so bursts of repeated broadcasts are handled once.
            if (!(netWorkState == TYPE_WIFI && currentTime == lastWifiTime)
                    && !(netWorkState == TYPE_MOBILE && currentTime == lastMobileTime)
                    && !(netWorkState == TYPE_NONE && currentTime == lastDisconnectTime)) {
                switch (netWorkState) {
                    //手机网络
                    case TYPE_MOBILE:
                        lastMobileTime = currentTime;
                        // Clearing the other two stamps means a switch back to wifi or to no
                        // network, even within this same second, is still handled.
                        lastWifiTime = lastDisconnectTime = 0;
                        // Downloads continue on mobile data only when the "netWork" preference is
                        // true; it defaults to false.
                        boolean allowFlow = (boolean) PrefsUtils.getPreference(context, "netWork", false);
                        if (!allowFlow) {
                            PolyvDownloaderManager.stopAll();
                        }
                        break;
                    //wifi网络
                    case TYPE_WIFI:
                        lastWifiTime = currentTime;
                        lastMobileTime = lastDisconnectTime = 0;
                        //开始下载
                        PolyvDownloaderManager.startAll(context);
                        break;
                    //nonet 网络
                    case TYPE_NONE:
                        lastDisconnectTime = currentTime;
                        lastWifiTime = lastMobileTime = 0;
                        Toast.makeText(context, "网络已经断开,答题记录可能会丢失", Toast.LENGTH_SHORT).show();
                        break;
                }
                if (listeners != null && listeners.size() > 0) {
                    for (OnNetChangeListener listener : listeners) {
                        // The state is queried again here rather than reusing netWorkState, and
                        // listeners are called even when the state matched no case above.
                        listener.onNetChange(NetworkUtils.getNetWorkState(context));
                    }
                }
            }
        }
    }

    public void removeOnNetChangeListener(OnNetChangeListener listener) {
        if (listeners != null && listeners.size() > 0) {
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

}
