/*
 * Binds the four views MyTopicNewActivity needs, found by id in either the window's decor view or
 * a given root, to its public fields, and sets them back to null on unbind. A missing or wrongly
 * typed view makes the constructor throw. A second unbind throws because target is already null.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MyTopicNewActivity_ViewBinding implements Unbinder {
  public MyTopicNewActivity target;

  @UiThread
  public MyTopicNewActivity_ViewBinding(MyTopicNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTopicNewActivity_ViewBinding(MyTopicNewActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // This id comes from the base module's R class rather than this app's, so the layout must
    // include a view with that id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTopicNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
