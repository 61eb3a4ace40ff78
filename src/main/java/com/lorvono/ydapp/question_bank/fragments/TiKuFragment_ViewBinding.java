/*
 * Assigns TiKuFragment's three view fields from the inflated layout by id and clears them on
 * unbind.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

public class TiKuFragment_ViewBinding implements Unbinder {
    public TiKuFragment target;

    @UiThread
    public TiKuFragment_ViewBinding(TiKuFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type, naming the field in the message.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TiKuFragment target = this.target;
        // target is cleared before the fields, so a second unbind call fails with this exception
        // instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
