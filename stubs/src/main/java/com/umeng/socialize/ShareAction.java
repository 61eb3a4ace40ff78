// Stand-in for Umeng share's ShareAction (com.umeng.umsdk:share-core): the share board and the share; no platform app on the JVM, so a share ends cancelled unless a test sets shareSucceeds.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    /** What a share to a platform answers: false (the default) = cancelled by the user, true = shared. Tests set it. */
    public static volatile boolean shareSucceeds = false;

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    /** Shows the board with the display list; picking a platform shares to it. */
    public void open(ShareBoardConfig config) {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = displayList[i].getLabel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(config.getTitleText())
                .setItems(labels, (dialog, which) -> setPlatform(displayList[which]).share());
        if (config.isCancelButtonVisible()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener == null || target == null || web == null) {
            return;
        }
        // Only onResult or onCancel follow, never onError, which the SDK calls when a share fails.
        final boolean shared = shareSucceeds;
        listener.onStart(target);
        // the platform answers later, on the main thread, as the real SDK does after its app returns
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shared) {
                listener.onResult(target);
            } else {
                listener.onCancel(target);
            }
        });
    }
}
