/*
 * Binds views for TiKuSubjectTestFragment: the constructor looks up the refresh layout and list by
 * id in source, and unbind nulls both fields, throwing IllegalStateException if called again.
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

public class TiKuSubjectTestFragment_ViewBinding implements Unbinder {
  public TiKuSubjectTestFragment target;

  @UiThread
  public TiKuSubjectTestFragment_ViewBinding(TiKuSubjectTestFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type throws, naming the quoted field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiKuSubjectTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
