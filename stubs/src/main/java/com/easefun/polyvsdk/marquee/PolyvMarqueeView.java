// Stand-in for the Polyv VOD SDK's PolyvMarqueeView (com.easefun.polyv:polyvPlayer): the scrolling watermark over the video; nothing scrolls here.
package com.easefun.polyvsdk.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PolyvMarqueeView extends FrameLayout {
    public PolyvMarqueeView(Context context) {
        super(context);
    }

    public PolyvMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
