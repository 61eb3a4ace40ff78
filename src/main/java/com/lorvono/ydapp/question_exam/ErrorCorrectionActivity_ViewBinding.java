/*
 * Binds the five annotated view fields of the correction page and clears them on unbind.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ErrorCorrectionActivity_ViewBinding implements Unbinder {
  public ErrorCorrectionActivity target;

  @UiThread
  public ErrorCorrectionActivity_ViewBinding(ErrorCorrectionActivity target) {
    // Uses the decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorCorrectionActivity_ViewBinding(ErrorCorrectionActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Both text fields have to be EditText views in the layout, or the lookup throws.
    target.errorOne = Utils.findRequiredViewAsType(source, R.id.error_one, "field 'errorOne'", EditText.class);
    target.errorTwo = Utils.findRequiredViewAsType(source, R.id.error_two, "field 'errorTwo'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCorrectionActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released after unbind.
    target.leftLayout = null;
    target.title = null;
    target.errorOne = null;
    target.errorTwo = null;
    target.submit = null;
  }
}
