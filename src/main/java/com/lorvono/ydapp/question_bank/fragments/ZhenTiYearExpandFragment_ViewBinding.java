/*
 * Connects the fragment's two annotated view fields to the inflated layout. The constructor looks
 * up the refresh layout and the expandable list under source and assigns them to target; a missing
 * view or a wrong type throws. unbind sets both fields and target to null.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ZhenTiYearExpandFragment_ViewBinding implements Unbinder {
  public ZhenTiYearExpandFragment target;

  @UiThread
  public ZhenTiYearExpandFragment_ViewBinding(ZhenTiYearExpandFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhenTiYearExpandFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.expandableList = null;
  }
}
