/*
 * Binds the title bar, list and refresh layout of the test record screen to the activity's fields
 * and nulls them again on unbind.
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

public class SubjectTestRecordActivity_ViewBinding implements Unbinder {
  public SubjectTestRecordActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must be set first.
   */
  @UiThread
  public SubjectTestRecordActivity_ViewBinding(SubjectTestRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectTestRecordActivity_ViewBinding(SubjectTestRecordActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Each required lookup throws if the id is missing or the view has another class, so the
    // layout must declare all four ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectTestRecordActivity target = this.target;
    // Dropping the target before clearing the fields makes a repeated unbind throw above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
