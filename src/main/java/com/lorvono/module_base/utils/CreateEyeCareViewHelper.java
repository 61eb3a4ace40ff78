package com.lorvono.module_base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Eye-care (night) mode: lays a translucent warm filter over the whole window of an activity and
 * takes it away again when the given lifecycle is destroyed.
 */
public class CreateEyeCareViewHelper implements LifecycleObserver {
    /**
     * Alpha 0x40 is 64 of 255, about a quarter opaque, so the content stays readable through the
     * filter.
     */
    private static final int FILTER_COLOR = Color.argb(0x40, 0xB4, 0x7A, 0x1E);

    private final Activity activity;
    private Lifecycle lifecycle;
    private View overlay;

    public CreateEyeCareViewHelper(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /**
     * Adds the filter on top of the window content, or re-adds it when it was taken away.
     */
    public void refreshOverlay() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setBackgroundColor(FILTER_COLOR);
            // Neither clickable nor focusable, so touches and key focus go through to the content
            // below.
            overlay.setClickable(false);
            overlay.setFocusable(false);
        }
        // A view that already has a parent cannot be added again, so this method can run any
        // number of times.
        if (overlay.getParent() == null) {
            decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the filter above views added to the decor after it.
        overlay.bringToFront();
    }

    /**
     * The view is kept, so a later refreshOverlay puts the same one back.
     */
    public void removeOverlay() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * Calling it again does nothing, since the lifecycle is cleared the first time.
     */
    public void detachLifecycle() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        removeOverlay();
        detachLifecycle();
    }
}
