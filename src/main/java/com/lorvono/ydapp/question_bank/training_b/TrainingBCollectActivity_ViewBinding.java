/*
 * Binds TrainingBCollectActivity's four views to its fields and clears them on unbind. Without a
 * root view, lookups start from the window's decor view, so the activity's content must already be
 * set. A missing id or a view of the wrong class throws an exception naming the field.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TrainingBCollectActivity_ViewBinding implements Unbinder {
  public TrainingBCollectActivity target;

  @UiThread
  public TrainingBCollectActivity_ViewBinding(TrainingBCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingBCollectActivity_ViewBinding(TrainingBCollectActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    // This id comes from module_base's R class, so the layout's SwipeRefreshLayout must use that
    // id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingBCollectActivity target = this.target;
    // unbind clears the target on its first call, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the four fields the constructor filled.
    target.leftLayout = null;
    target.title = null;
    target.expandableListView = null;
    target.refreshLayout = null;
  }
}
