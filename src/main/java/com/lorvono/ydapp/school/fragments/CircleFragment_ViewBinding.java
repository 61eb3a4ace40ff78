/*
 * Binds CircleFragment's tab layout, view pager, refresh layout and add button from the root view,
 * and sets all four fields back to null on unbind.
 */
package com.lorvono.ydapp.school.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.R;

public class CircleFragment_ViewBinding implements Unbinder {
  public CircleFragment target;

  @UiThread
  public CircleFragment_ViewBinding(CircleFragment target, View source) {
    this.target = target;

    // These are required lookups: each fails on a missing id or a view of the wrong type instead
    // of leaving the field null.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.addLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.add_layout, "field 'addLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // After the first unbind the target is gone, so calling unbind a second time throws rather
    // than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer holds the fragment
    // afterwards.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.refreshLayout = null;
    target.addLayout = null;
  }
}
