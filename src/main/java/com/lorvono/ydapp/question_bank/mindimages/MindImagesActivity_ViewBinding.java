/*
 * Looks up the six views that MindImagesActivity uses by id, from its window's decor view or from
 * a given root, and stores them in its public fields; unbind sets them back to null.
 */
package com.lorvono.ydapp.question_bank.mindimages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MindImagesActivity_ViewBinding implements Unbinder {
  public MindImagesActivity target;

  @UiThread
  public MindImagesActivity_ViewBinding(MindImagesActivity target) {
    // The decor view is the root, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindImagesActivity_ViewBinding(MindImagesActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view has another type.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.leftSwitchText = Utils.findRequiredViewAsType(source, R.id.left_switch_text, "field 'leftSwitchText'", TextView.class);
    target.rightSwitchText = Utils.findRequiredViewAsType(source, R.id.right_switch_text, "field 'rightSwitchText'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'switchLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindImagesActivity target = this.target;
    // A second unbind throws; target is cleared first so the binding no longer reaches the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.leftSwitchText = null;
    target.rightSwitchText = null;
    target.rightImage = null;
    target.rightLayout = null;
    target.switchLayout = null;
  }
}
