/*
 * Binds CoursesFragment's four view fields from the given source view and clears them on unbind.
 * refreshLayout is looked up with the module_base R id imported here, while the other three use
 * the app's own R ids written out in full.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.R;

public class CoursesFragment_ViewBinding implements Unbinder {

    public CoursesFragment target;

    @UiThread
    public CoursesFragment_ViewBinding(CoursesFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the source view or the view found has a
        // different type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.consultImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.consultImage, "field 'consultImage'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CoursesFragment target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.consultImage = null;
    }
}
