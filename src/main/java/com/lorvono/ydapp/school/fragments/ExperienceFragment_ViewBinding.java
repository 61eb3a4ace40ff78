/*
 * Butter Knife binding for ExperienceFragment. The constructor finds each of the six views by id
 * in the given root and assigns it to the matching field, and unbind sets them back to null.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, and the quoted field
 * name appears in the message. unbind may run only once.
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
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.AutoVerticalScrollTextView;

public class ExperienceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared, and a second
   * unbind throws.
   */
  public ExperienceFragment target;

  @UiThread
  public ExperienceFragment_ViewBinding(ExperienceFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.noticeContent = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'noticeContent'", AutoVerticalScrollTextView.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // This id comes from the base module's resources, not the app's.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.addLayout = null;
    target.noticeContent = null;
    target.noticeLayout = null;
    target.viewPager = null;
    target.refreshLayout = null;
  }
}
