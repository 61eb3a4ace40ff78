/*
 * Binds the course screen's five view fields to views found by ID under a given root view, and
 * clears them on unbind. The refresh layout ID comes from the base module's R class, which is
 * imported here as R, while the other four IDs are fully qualified with the app's own R.
 */
package com.lorvono.ydapp.course.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.R;

public class CourseFragment_ViewBinding implements Unbinder {
  public CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, and names the field in the
    // message.
    target.tabLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.consultImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.consultImage, "field 'consultImage'", ImageView.class);
    target.downloadImage = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.download_image, "field 'downloadImage'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // Calling unbind twice throws. The target is released before its view fields are nulled, so
    // nothing here keeps the fragment reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.refreshLayout = null;
    target.consultImage = null;
    target.downloadImage = null;
  }
}
