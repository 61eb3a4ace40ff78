/*
 * Connects CourseNewFragment's refresh layout, tab layout and view pager to views in the inflated
 * layout by id, and clears those fields on unbind. Each lookup fails fast if the id is missing or
 * the view has another type, so the layout must hold all three.
 */
package com.lorvono.ydapp.course.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseNewFragment_ViewBinding implements Unbinder {
    public CourseNewFragment target;

    @UiThread
    public CourseNewFragment_ViewBinding(CourseNewFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseNewFragment target = this.target;
        // Guards against a second unbind: target is nulled after the first call, so a repeat
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
