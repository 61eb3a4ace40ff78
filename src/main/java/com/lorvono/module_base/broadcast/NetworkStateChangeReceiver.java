/*
 * Listens for connectivity-change broadcasts, reads the network type through
 * NetworkUtils.getNetworkType, and drops a broadcast when that same type was already handled
 * within the same second. A kept broadcast records its timestamp for that type, shows a short
 * toast on disconnect, then calls onNetChange on every registered ShareCallback. Listeners belong
 * to each receiver instance, while the three timestamps are static and shared by every instance.
 */
package com.lorvono.module_base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import app.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.ShareCallback;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    public List<ShareCallback> listeners = new ArrayList<>();
    /**
     * Second-resolution stamps from getCurrentTime; at most one is non-zero at a time, and zero
     * means that state has not been seen since the last change.
     */
    public static long lastWifiTime, lastMobileTime, lastDisconnectTime;


    /**
     * 获取当前系统时间
     */
    public long getCurrentTime() {
        // Formats the clock as digits only (year, month, day, hour, minute, second), so the parsed
        // long has fourteen digits and changes once per second.
        SimpleDateFormat sdfFormat =   new SimpleDateFormat("yyyyMMddhhmmss");
        return Long.valueOf(sdfFormat.format(new Date()));
    }

    public void addOnNetChangeListener(ShareCallback onReceivedMessageListener) {
        if (listeners != null && onReceivedMessageListener != null) {
            // Null callbacks and ones already present (by equals) are ignored, so each listener is
            // notified once per kept broadcast.
            if (!listeners.contains(onReceivedMessageListener)) {
                listeners.add(onReceivedMessageListener);
            }
        }
    }

    public void removeOnNetChangeListener(ShareCallback onReceivedMessageListener) {
        if (listeners != null && listeners.size() > 0) {
            if (onReceivedMessageListener != null) {
                if (listeners.contains(onReceivedMessageListener)) {
                    listeners.remove(onReceivedMessageListener);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            long currentTime=getCurrentTime();
            int netWorkState = NetworkUtils.getNetworkType(context);
            // 同一秒内已处理过的广播不再重复处理
            if(!(netWorkState==NETWORK_WIFI && currentTime==lastWifiTime)
                    && !(netWorkState==NETWORK_MOBILE && currentTime==lastMobileTime)
                    && !(netWorkState==NETWORK_NONE && currentTime==lastDisconnectTime)){
                // Recording the current state and zeroing the others means only an unchanged
                // repeat is dropped: wifi, mobile, then wifi within one second are all handled,
                // since the mobile case reset lastWifiTime to 0. A type other than -1, 0 or 1
                // matches no case and records nothing, but still reaches the listeners.
                switch (netWorkState) {
                    case NETWORK_WIFI:
                        lastWifiTime=currentTime;
                        lastMobileTime=lastDisconnectTime=0;
                        break;
                    case NETWORK_MOBILE:
                        lastMobileTime=currentTime;
                        lastWifiTime=lastDisconnectTime=0;
                        break;
                    case NETWORK_NONE:
                        lastDisconnectTime=currentTime;
                        lastWifiTime=lastMobileTime=0;
                        Toast.makeText(context, "网络已经断开,答题记录可能会丢失", Toast.LENGTH_SHORT).show();
                        break;
                }
                if (listeners != null && listeners.size() > 0) {
                    for (ShareCallback l : listeners) {
                        // Each listener gets a fresh getNetworkType result, not the netWorkState
                        // value checked above.
                        l.onNetChange(NetworkUtils.getNetworkType(context));
                    }
                }
            }
        }
    }
}
