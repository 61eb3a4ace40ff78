/*
 * Looks up the two required views in the source view and assigns them to the fragment's fields;
 * unbind clears those fields and drops the fragment reference.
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

public class ZXPoliticsFragment_ViewBinding implements Unbinder {
  public ZXPoliticsFragment target;

  @UiThread
  public ZXPoliticsFragment_ViewBinding(ZXPoliticsFragment target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZXPoliticsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.refreshLayout = null;
  }
}
