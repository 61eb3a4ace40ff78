/*
 * Connects TeacherInfoFragment's recyclerView field to the view found by id in the inflated
 * layout, and nulls it again on unbind.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TeacherInfoFragment_ViewBinding implements Unbinder {
  public TeacherInfoFragment target;

  @UiThread
  public TeacherInfoFragment_ViewBinding(TeacherInfoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherInfoFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
