/*
 * Looks up the activity's four bound views inside a given root view, assigns them to its public
 * fields, and clears them again in unbind. The one-argument constructor uses the window's decor
 * view as the root.
 */
package com.lorvono.ydapp.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CourseSectionActivity_ViewBinding implements Unbinder {
  public CourseSectionActivity target;

  @UiThread
  public CourseSectionActivity_ViewBinding(CourseSectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseSectionActivity_ViewBinding(CourseSectionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names the
    // field.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sectionName = Utils.findRequiredViewAsType(source, R.id.sectionName, "field 'sectionName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSectionActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.sectionName = null;
    target.recyclerView = null;
  }
}
