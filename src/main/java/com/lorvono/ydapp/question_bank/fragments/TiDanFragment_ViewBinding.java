/*
 * Butter Knife binding for TiDanFragment. The constructor looks up recyclerView and refreshLayout
 * by id in the inflated view and assigns them to the fragment's fields; it fails if either view is
 * absent or of another type.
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

public class TiDanFragment_ViewBinding implements Unbinder {
  public TiDanFragment target;

  @UiThread
  public TiDanFragment_ViewBinding(TiDanFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiDanFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call; the fragment's view
    // fields are then cleared so they no longer hold the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
