// Stand-in for Baijiayun's BJYPlayerView (com.baijiayun.videoplayer.widget, video player SDK): the view a player
// is bound to; it shows nothing.
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class BJYPlayerView extends FrameLayout {
    public BJYPlayerView(Context context) {
        super(context);
    }
}
