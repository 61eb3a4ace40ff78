/*
 * Binds ChildExperienceFragment's recycler view and refresh layout from the inflated root view,
 * and clears both fields again on unbind.
 */
package com.lorvono.ydapp.school.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class ChildExperienceFragment_ViewBinding implements Unbinder {
  public ChildExperienceFragment target;

  @UiThread
  public ChildExperienceFragment_ViewBinding(ChildExperienceFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a view of another type fails here rather than
    // leaving a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildExperienceFragment target = this.target;
    // The target is dropped on the first unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
