/*
 * Connects the ten bound fields of DownLoadListActivity to views in its layout, and clears them
 * again on unbind. The constructor finds each view by id under a root view and casts it to the
 * field's type. unbind nulls the same fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

public class DownLoadListActivity_ViewBinding implements Unbinder {
  public DownLoadListActivity target;

  @UiThread
  public DownLoadListActivity_ViewBinding(DownLoadListActivity target) {
    // With no root given, lookups search the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadListActivity_ViewBinding(DownLoadListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // quoted field name appears in that error message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'allSelect'", TextView.class);
    target.selectNumber = Utils.findRequiredViewAsType(source, R.id.select_number, "field 'selectNumber'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so the check above catches any repeated
    // call.
    DownLoadListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.allSelect = null;
    target.selectNumber = null;
    target.deleteLayout = null;
    target.bottomLayout = null;
  }
}
