/*
 * Connects OpinionFeedbackActivity to its layout by finding seven views by id and storing them in
 * the activity's public fields. The one-argument constructor searches the activity window's decor
 * view, while the other searches whatever root view it is given. unbind sets all seven fields back
 * to null so the activity no longer refers to the views after teardown.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class OpinionFeedbackActivity_ViewBinding implements Unbinder {
  public OpinionFeedbackActivity target;

  @UiThread
  public OpinionFeedbackActivity_ViewBinding(OpinionFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpinionFeedbackActivity_ViewBinding(OpinionFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class, so the layout
    // must provide all seven ids with matching types.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.inputNumber = Utils.findRequiredViewAsType(source, R.id.inputNumber, "field 'inputNumber'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionFeedbackActivity target = this.target;
    // target doubles as the unbound flag: the first unbind sets it to null, and any later call
    // throws here instead of touching the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.rightImage = null;
    target.rightLayout = null;
    target.editText = null;
    target.inputNumber = null;
    target.relativeLayout = null;
  }
}
