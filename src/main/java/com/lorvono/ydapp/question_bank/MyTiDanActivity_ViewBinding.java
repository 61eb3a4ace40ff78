/*
 * Connects MyTiDanActivity's four @BindView fields to views looked up by id under a root view, the
 * decor view by default, and sets them back to null on unbind. A missing view or a view of the
 * wrong type makes findRequiredViewAsType fail with the field name in its message.
 */
package com.lorvono.ydapp.question_bank;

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

public class MyTiDanActivity_ViewBinding implements Unbinder {
  public MyTiDanActivity target;

  @UiThread
  public MyTiDanActivity_ViewBinding(MyTiDanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTiDanActivity_ViewBinding(MyTiDanActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTiDanActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
