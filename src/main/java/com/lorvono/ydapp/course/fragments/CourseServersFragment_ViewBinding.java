/*
 * Binds the fragment's LinearLayout and TextView fields to views found by id in the inflated
 * layout, and clears them on unbind. Each binding can be unbound only once: unbind nulls target
 * first, so a second call throws.
 */
package com.lorvono.ydapp.course.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseServersFragment_ViewBinding implements Unbinder {
  public CourseServersFragment target;

  @UiThread
  public CourseServersFragment_ViewBinding(CourseServersFragment target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.teachName = Utils.findRequiredViewAsType(source, R.id.teach_name, "field 'teachName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseServersFragment target = this.target;
    // Guards against a double unbind, which would otherwise silently null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.teachName = null;
  }
}
