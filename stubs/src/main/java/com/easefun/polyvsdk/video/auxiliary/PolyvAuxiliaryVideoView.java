// Stand-in for the Polyv VOD SDK's PolyvAuxiliaryVideoView (com.easefun.polyv:polyvPlayer): the view that plays the ads and teaser before a video.
package com.easefun.polyvsdk.video.auxiliary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PolyvAuxiliaryVideoView extends FrameLayout {
    private View bufferingIndicator;

    public PolyvAuxiliaryVideoView(Context context) {
        super(context);
    }

    public PolyvAuxiliaryVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerBufferingIndicator(View indicator) {
        // The indicator is only kept here and never shown; the SDK's view shows it while the ad or
        // teaser buffers.
        this.bufferingIndicator = indicator;
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
