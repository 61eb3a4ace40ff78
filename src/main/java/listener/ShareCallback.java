package listener;

/**
 * Told each network state NetworkStateChangeReceiver sees: -1 none, 0 mobile, 1 wifi.
 */
public interface ShareCallback {

    /**
     * -1 means no connection; 0 and 1 both mean online.
     */
    void onNetChange(int netWorkState);
}
