/*
 * Attaches the fragment's tab strip and view pager from the inflated view, failing if either id is
 * absent, and unbind clears both fields. target is null after unbind, so a second call throws
 * instead of clearing again.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

public class ZhuanXiangFragment_ViewBinding implements Unbinder {
    public ZhuanXiangFragment target;

    @UiThread
    public ZhuanXiangFragment_ViewBinding(ZhuanXiangFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhuanXiangFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
