/*
 * Fills SelectCircleClassifyActivity's view fields by looking up each ID under a root view, by
 * default the window's decor view. A missing view or a wrong type throws an error that names the
 * field. unbind sets each field and the stored target back to null, and throws if called a second
 * time.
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

public class SelectCircleClassifyActivity_ViewBinding implements Unbinder {
  public SelectCircleClassifyActivity target;

  @UiThread
  public SelectCircleClassifyActivity_ViewBinding(SelectCircleClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCircleClassifyActivity_ViewBinding(SelectCircleClassifyActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCircleClassifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.recyclerView = null;
  }
}
