/*
 * Binds the fragment's refresh layout, expandable list and state view from the inflated layout,
 * and clears them again when unbound.
 */
package com.lorvono.ydapp.course.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.R;
import com.lorvono.ydapp.views.ExpandableRefreshLayout;

/**
 * 课程内容
 */
public class CourseChildFragment_ViewBinding implements Unbinder {
  public CourseChildFragment target;

  @UiThread
  public CourseChildFragment_ViewBinding(CourseChildFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the refresh
    // layout id comes from the base module's resources.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", ExpandableRefreshLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.stateView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.stateView, "field 'stateView'", StateView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CourseChildFragment target = this.target;
    // A second unbind call throws, because the target was already set to null by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields lets fragment code such as onLoadComplete detect an unbound view.
    target.refreshLayout = null;
    target.expandableListView = null;
    target.stateView = null;
  }
}
