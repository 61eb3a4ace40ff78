// Stand-in for the Polyv VOD SDK's PolyvDevMountInfo (com.easefun.polyv:polyvPlayer): the device's storage, from the platform's storage calls.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PolyvDevMountInfo {
    private static PolyvDevMountInfo instance;

    private String internalSDCardPath = "";
    private String externalSDCardPath = "";

    public interface OnLoadCallback {
        void callback();
    }

    private PolyvDevMountInfo() {
    }

    public static synchronized PolyvDevMountInfo getInstance() {
        if (instance == null) {
            instance = new PolyvDevMountInfo();
        }
        return instance;
    }

    /** Reads the built-in and removable storage roots, then calls back. */
    public void init(Context context, OnLoadCallback callback, boolean async) {
        internalSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File[] dirs = context.getExternalFilesDirs(null);
        // the first app folder is on built-in storage; a second one, if any, is on a removable card
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            String path = dirs[1].getAbsolutePath();
            int appPart = path.indexOf("/Android/data/");
            externalSDCardPath = appPart > 0 ? path.substring(0, appPart) : path;
        } else {
            externalSDCardPath = "";
        }
        if (callback != null) {
            callback.callback();
        }
    }

    public boolean isSDCardAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getInternalSDCardPath() {
        return internalSDCardPath;
    }

    public String getExternalSDCardPath() {
        return externalSDCardPath;
    }
}
