/*
 * Binds the three views that CirclePreviewActivity declares with @BindView. It looks each one up
 * by id in a root view, casts it and stores it in the activity, and clears the same fields on
 * unbind.
 */
package com.lorvono.ydapp.school;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CirclePreviewActivity_ViewBinding implements Unbinder {
  public CirclePreviewActivity target;

  @UiThread
  public CirclePreviewActivity_ViewBinding(CirclePreviewActivity target) {
    // The single-argument form searches the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CirclePreviewActivity_ViewBinding(CirclePreviewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // a different type.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above and throws
    // instead of touching the activity twice.
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
  }
}
