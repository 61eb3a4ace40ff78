/*
 * Binds MyExpressActivity's four view fields to views found under a root view, and unbind sets
 * them back to null.
 */
package com.lorvono.ydapp.my;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MyExpressActivity_ViewBinding implements Unbinder {
  public MyExpressActivity activity;

  @UiThread
  public MyExpressActivity_ViewBinding(MyExpressActivity activity) {
    // Uses the whole window's decor view as the search root.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyExpressActivity_ViewBinding(MyExpressActivity activity, View source) {
    this.activity = activity;

    // A missing id, or a view of another class, throws at bind time with the quoted field name in
    // the message.
    activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExpressActivity activity = this.activity;
    // unbind works only once: a previous call left the activity reference null, so a repeat call
    // throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.leftLayout = null;
    activity.title = null;
    activity.refreshLayout = null;
    activity.recyclerView = null;
  }
}
