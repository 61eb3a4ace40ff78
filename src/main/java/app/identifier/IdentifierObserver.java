/*
 * Forwards each change notification, tagged with the slot and key it was built with, to the
 * client's onDataChanged, or logs an error when the client is null.
 */
package app.identifier;

import android.database.ContentObserver;
import android.util.Log;

public class IdentifierObserver extends ContentObserver {
    public static final java.lang.String TAG = "VMS_IDLG_SDK_Observer";
    public IdentifierClient client;
    public int slot;
    public java.lang.String key;

    public IdentifierObserver(IdentifierClient client, int slotNum, java.lang.String key) {
        // A null Handler means onChange is not posted to any looper.
        super(null);
        this.client = client;
        this.slot = slotNum;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (client != null) {
            client.onDataChanged(slot, key);
            return;
        }
        Log.e(TAG, "mIdentifierIdClient is null");
    }
}
