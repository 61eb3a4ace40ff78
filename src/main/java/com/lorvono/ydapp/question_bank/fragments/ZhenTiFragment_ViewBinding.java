/*
 * Connects nine views of the ZhenTiFragment layout to the fragment's public fields and releases
 * them. The constructor resolves each id in source and casts it to the field's type, throwing if a
 * view is missing or of another type. unbind nulls the same nine fields. ZhenTiFragment checks
 * only banner for null, in onPause and onResume, and uses the other fields directly.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvono.ydapp.R;
import com.lorvono.library_widget.MySwipeRefreshLayout;
import com.youth.banner.Banner;

public class ZhenTiFragment_ViewBinding implements Unbinder {
    public ZhenTiFragment target;

    @UiThread
    public ZhenTiFragment_ViewBinding(ZhenTiFragment target, View source) {
        this.target = target;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // These three entry layouts are the click targets that ZhenTiFragment.onClick dispatches
        // on by id.
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.noteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhenTiFragment target = this.target;
        // A second unbind throws, because the first call clears target; the fields are nulled only
        // after this check passes.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.collapsingToolbar = null;
        target.appbarLayout = null;
        target.banner = null;
        target.slidingTabLayout = null;
        target.viewPager = null;
        target.errorLayout = null;
        target.noteLayout = null;
        target.collectLayout = null;
    }
}
