// Stand-in for the Polyv VOD SDK's PolyvSDKClient (com.easefun.polyv:polyvPlayer): the SDK's settings and download folders; no Polyv server or player here.
package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class PolyvSDKClient {
    private static PolyvSDKClient instance;

    private String configString;
    private String aesKey;
    private String iv;
    private Context context;
    private File downloadDir;
    private final ArrayList<File> subDirList = new ArrayList<>();

    private PolyvSDKClient() {
    }

    public static synchronized PolyvSDKClient getInstance() {
        if (instance == null) {
            instance = new PolyvSDKClient();
        }
        return instance;
    }

    /** Keeps the account's encrypted config string with the key and IV that open it. */
    public void settingsWithConfigString(String configString, String aesKey, String iv) {
        this.configString = configString;
        this.aesKey = aesKey;
        this.iv = iv;
    }

    public void initSetting(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setSubDirList(ArrayList<File> subDirList) {
        this.subDirList.clear();
        if (subDirList != null) {
            this.subDirList.addAll(subDirList);
        }
    }
}
