/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout by id in the inflated view and assigns
 * them to its fields when constructed; unbind clears them and keeps no target.
 */
package com.lorvono.ydapp.course.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class LiveCourseFragment_ViewBinding implements Unbinder {
  public LiveCourseFragment target;

  @UiThread
  public LiveCourseFragment_ViewBinding(LiveCourseFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
