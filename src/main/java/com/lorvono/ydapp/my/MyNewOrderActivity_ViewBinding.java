/*
 * Binds the five view fields of MyNewOrderActivity, including the ydapp express_check checkbox, to
 * views looked up by id, and on unbind sets them back to null.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_base.R;

public class MyNewOrderActivity_ViewBinding implements Unbinder {
  public MyNewOrderActivity target;

  @UiThread
  public MyNewOrderActivity_ViewBinding(MyNewOrderActivity target) {
    // With only the activity given, views are searched in its window's decor view, which holds the
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNewOrderActivity_ViewBinding(MyNewOrderActivity target, View source) {
    this.target = target;

    target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    // This id comes from the app's own R class, while the other ids come from module_base's R, so
    // both layouts' ids must be present in the same view tree.
    target.expressCheck = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.express_check, "field 'expressCheck'", CheckBox.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Each lookup throws if the id is absent or the view has a different type, so a mismatched
    // layout fails while binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewOrderActivity target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled on the local copy after target is cleared, so the activity no longer
    // holds the views and this binding no longer holds the activity.
    target.backImageButton = null;
    target.titleText = null;
    target.expressCheck = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
