/*
 * Binds the fragment's refreshLayout and recyclerView fields to views in the inflated layout; a
 * missing view or a wrong type fails inside the constructor. unbind clears both fields and drops
 * the target.
 */
package com.lorvono.ydapp.question_bank.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ZhenTiMockFragment_ViewBinding implements Unbinder {
  public ZhenTiMockFragment target;

  @UiThread
  public ZhenTiMockFragment_ViewBinding(ZhenTiMockFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhenTiMockFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
