/*
 * Binds the fragment's RecyclerView field to the view found by id and nulls it on unbind. Because
 * unbind clears target first, a second call throws rather than repeating.
 */
package com.lorvono.ydapp.course.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TodayTaskFragment_ViewBinding implements Unbinder {
  public TodayTaskFragment target;

  @UiThread
  public TodayTaskFragment_ViewBinding(TodayTaskFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayTaskFragment target = this.target;
    // Guards against unbinding the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
