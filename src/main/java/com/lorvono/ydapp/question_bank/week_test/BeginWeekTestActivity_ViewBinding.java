/*
 * Looks up each view of BeginWeekTestActivity by id and stores it in the matching field, then
 * clears those fields on unbind so the activity no longer holds its views.
 */
package com.lorvono.ydapp.question_bank.week_test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class BeginWeekTestActivity_ViewBinding implements Unbinder {
  public BeginWeekTestActivity target;

  @UiThread
  public BeginWeekTestActivity_ViewBinding(BeginWeekTestActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeginWeekTestActivity_ViewBinding(BeginWeekTestActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.beginTest = Utils.findRequiredViewAsType(source, R.id.begin_test, "field 'beginTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeginWeekTestActivity target = this.target;
    // A second unbind throws instead of nulling the fields again. target is cleared first so the
    // binding counts as used before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.recyclerView = null;
    target.beginTest = null;
  }
}
