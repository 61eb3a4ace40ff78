/*
 * Adds to SurfaceViewRenderer an init shortcut that binds the view to the EGL context shared
 * through VloudClient, using a plain EGL config and a new GlRectDrawer.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.EglBase;
import com.baijiayun.GlRectDrawer;
import com.baijiayun.RendererCommon;
import com.baijiayun.SurfaceViewRenderer;

public class VloudViewRenderer extends SurfaceViewRenderer {

    public VloudViewRenderer(Context context) {
        super(context);
    }

    public VloudViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * VloudClient must already hold an EglBase when this runs, because its context is read here
     * straight away.
     */
    public void initRenderer(final RendererCommon.RendererEvents rendererEvents, final String key) {
        init(VloudClient.getEglBase().getEglBaseContext(), rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer(), key);
    }

}
