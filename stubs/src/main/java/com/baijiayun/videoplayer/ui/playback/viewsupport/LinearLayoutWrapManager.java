// Stand-in for Baijiayun's LinearLayoutWrapManager (com.baijiayun.videoplayer.ui.playback.viewsupport, video player UI
// SDK): a vertical linear layout manager.
package com.baijiayun.videoplayer.ui.playback.viewsupport;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearLayoutWrapManager extends LinearLayoutManager {
    public LinearLayoutWrapManager(Context context) {
        super(context);
    }
}
