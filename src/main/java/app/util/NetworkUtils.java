/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, whether
 * it is wifi, and a numeric network type.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state; getNetworkType answers -1 none, 0 mobile, 1 wifi (NetworkStateChangeReceiver's
 * NETWORK_NONE, NETWORK_MOBILE, NETWORK_WIFI).
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives a null info object, which the callers treat as no
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected network that is not wifi, for example ethernet, is reported as 0, the
        // mobile code.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
