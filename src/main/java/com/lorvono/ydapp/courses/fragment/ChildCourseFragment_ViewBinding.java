/*
 * Connects the fragment's recyclerView and refreshLayout fields to views found by id in the given
 * layout, failing if either is missing or of the wrong type. unbind clears both fields and can run
 * only once, throwing on a second call.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class ChildCourseFragment_ViewBinding implements Unbinder {
  public ChildCourseFragment target;

  @UiThread
  public ChildCourseFragment_ViewBinding(ChildCourseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The refresh layout id comes from the base module's R, the list id from the app's.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
