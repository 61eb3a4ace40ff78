package com.lorvono.ydapp.main;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * In place of Robolectric's own TabHost and TabSpec shadows, which keep the tabs' indicators out of the TabWidget:
 * the real TabHost, so that the main screen's tab bar holds its tabs (the profile tab's message dot).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * This empty shadow replaces Robolectric's TabSpec shadow, so the real TabSpec methods run.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
