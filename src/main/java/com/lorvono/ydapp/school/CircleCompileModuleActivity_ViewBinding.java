/*
 * Connects the six @BindView fields of CircleCompileModuleActivity to their views. The constructor
 * looks up each id under source, by default the window's decor view, and assigns it cast to the
 * field's type; unbind sets the fields back to null. Utils.findRequiredViewAsType throws an
 * exception naming the field when a view is missing or of another type.
 */
package com.lorvono.ydapp.school;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.school.view.DragGrid;
import com.lorvono.ydapp.school.view.OtherGridView;

public class CircleCompileModuleActivity_ViewBinding implements Unbinder {
  public CircleCompileModuleActivity target;

  @UiThread
  public CircleCompileModuleActivity_ViewBinding(CircleCompileModuleActivity target) {
    // Searching the decor view reaches every id in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleCompileModuleActivity_ViewBinding(CircleCompileModuleActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.userGridView = Utils.findRequiredViewAsType(source, R.id.userGridView, "field 'userGridView'", DragGrid.class);
    target.otherGridView = Utils.findRequiredViewAsType(source, R.id.otherGridView, "field 'otherGridView'", OtherGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCompileModuleActivity target = this.target;
    // Only one unbind is allowed: target is cleared before the fields, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.userGridView = null;
    target.otherGridView = null;
  }
}
