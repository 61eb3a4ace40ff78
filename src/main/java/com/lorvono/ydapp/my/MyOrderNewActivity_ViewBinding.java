/*
 * Assigns MyOrderNewActivity's five view fields from views found under a root view, and unbind
 * sets them back to null. unbind may be called only once.
 */
package com.lorvono.ydapp.my;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MyOrderNewActivity_ViewBinding implements Unbinder {
  public MyOrderNewActivity activity;

  @UiThread
  public MyOrderNewActivity_ViewBinding(MyOrderNewActivity activity) {
    // Uses the window's decor view as the default search root.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderNewActivity_ViewBinding(MyOrderNewActivity activity, View source) {
    this.activity = activity;

    // A missing id, or a view of another class, throws IllegalStateException at bind time and
    // names the quoted field.
    activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Bound as a CheckBox, which the activity reads with isChecked for its isSend filter.
    activity.expressCheck = Utils.findRequiredViewAsType(source, R.id.express_check, "field 'expressCheck'", CheckBox.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderNewActivity activity = this.activity;
    // Throws if unbind already ran, because that call set the activity reference to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Keep this list matching the assignments in the constructor.
    activity.leftLayout = null;
    activity.title = null;
    activity.expressCheck = null;
    activity.recyclerView = null;
    activity.refreshLayout = null;
  }
}
