/*
 * Assigns TestReciteCollectActivity's back layout, title and list fields from views found by id in
 * a source view, and nulls them in unbind. The one-argument constructor uses the activity window's
 * decor view, so the layout must already be set. Utils.findRequiredViewAsType throws if an id is
 * missing or its view has another type.
 */
package com.lorvono.ydapp.question_bank.test_recite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TestReciteCollectActivity_ViewBinding implements Unbinder {
  public TestReciteCollectActivity target;

  @UiThread
  public TestReciteCollectActivity_ViewBinding(TestReciteCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestReciteCollectActivity_ViewBinding(TestReciteCollectActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestReciteCollectActivity target = this.target;
    // Single use: target is nulled here, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.recyclerView = null;
  }
}
