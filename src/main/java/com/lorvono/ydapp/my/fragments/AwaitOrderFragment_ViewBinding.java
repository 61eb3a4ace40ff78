/*
 * Binds AwaitOrderFragment's recyclerView and refreshLayout fields to views found under the given
 * root, and unbind sets both back to null.
 */
package com.lorvono.ydapp.my.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class AwaitOrderFragment_ViewBinding implements Unbinder {
  public AwaitOrderFragment target;

  @UiThread
  public AwaitOrderFragment_ViewBinding(AwaitOrderFragment target, View source) {
    this.target = target;

    // Both ids must resolve to views of the named types in source, or findRequiredViewAsType
    // throws and binding stops.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwaitOrderFragment target = this.target;
    // Guards against unbinding twice: target is nulled just below, so a repeat call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
