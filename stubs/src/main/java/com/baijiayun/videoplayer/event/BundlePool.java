// Stand-in for Baijiayun's BundlePool (com.baijiayun.videoplayer.event, video player SDK): event bundles for the player components.
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public class BundlePool {
    public static final String KEY_BOOL = "bool_data";

    public static Bundle obtain(boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_BOOL, value);
        return bundle;
    }
}
