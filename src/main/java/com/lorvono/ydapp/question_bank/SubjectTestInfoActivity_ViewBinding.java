/*
 * Binds the five views of the paper introduction screen to the activity's fields and nulls them
 * again on unbind.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class SubjectTestInfoActivity_ViewBinding implements Unbinder {
  public SubjectTestInfoActivity target;

  /**
   * Looks the views up in the window's decor view, so the content view must be set beforehand.
   */
  @UiThread
  public SubjectTestInfoActivity_ViewBinding(SubjectTestInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectTestInfoActivity_ViewBinding(SubjectTestInfoActivity target, View source) {
    this.target = target;

    // Every lookup is required: an absent id or a view of another class throws instead of leaving
    // a field null.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.beginTest = Utils.findRequiredViewAsType(source, R.id.begin_test, "field 'beginTest'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectTestInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind reaches the check above and throws.
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.name = null;
    target.info = null;
    target.beginTest = null;
  }
}
