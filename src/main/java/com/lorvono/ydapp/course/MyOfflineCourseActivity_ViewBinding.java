/*
 * Connects MyOfflineCourseActivity's annotated view fields to the views of its layout and clears
 * them again. The constructor looks up each id in a view tree and assigns the typed view to the
 * matching field. unbind must run at most once and nulls the same fields. Both constructors run on
 * the UI thread.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MyOfflineCourseActivity_ViewBinding implements Unbinder {
  public MyOfflineCourseActivity target;

  @UiThread
  public MyOfflineCourseActivity_ViewBinding(MyOfflineCourseActivity target) {
    // With no view given, the activity window's decor view is searched, so setContentView must
    // have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOfflineCourseActivity_ViewBinding(MyOfflineCourseActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when its id is missing or has
    // another view type, instead of leaving a null field.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.downMessageLayout = Utils.findRequiredViewAsType(source, R.id.down_message_layout, "field 'downMessageLayout'", LinearLayout.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.numberText = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'numberText'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.select_image, "field 'selectImage'", ImageView.class);
    target.selectText = Utils.findRequiredViewAsType(source, R.id.select_text, "field 'selectText'", TextView.class);
    target.selectAllLayout = Utils.findRequiredViewAsType(source, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'deleteText'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOfflineCourseActivity target = this.target;
    // A second unbind throws, because the target reference is cleared here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected, so after unbind the activity must not touch
    // them.
    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.downMessageLayout = null;
    target.rightText = null;
    target.rightLayout = null;
    target.numberText = null;
    target.pbProgress = null;
    target.selectImage = null;
    target.selectText = null;
    target.selectAllLayout = null;
    target.deleteText = null;
    target.bottomLayout = null;
    target.linearLayout = null;
  }
}
