/*
 * Butter Knife binding for TiKuCaseFragment. The constructor looks up refreshLayout and
 * expandableListView by id in the inflated view and assigns them to the fragment's fields; it
 * fails if either view is absent or of another type.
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

public class TiKuCaseFragment_ViewBinding implements Unbinder {
  public TiKuCaseFragment target;

  @UiThread
  public TiKuCaseFragment_ViewBinding(TiKuCaseFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiKuCaseFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call; the fragment's view
    // fields are then cleared so they no longer hold the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.expandableListView = null;
  }
}
