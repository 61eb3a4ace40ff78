/*
 * Binds the views of TrainingBCacheActivity's layout to that activity's fields, and clears those
 * fields again on unbind. The one-argument constructor searches under the window's decor view,
 * while the two-argument one accepts any root view. Each lookup throws an exception naming the
 * field if the id is missing or the view has another class. unbind releases the target and nulls
 * every bound field, and it can succeed only once per binding object.
 */
package com.lorvono.ydapp.question_bank.training_b;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class TrainingBCacheActivity_ViewBinding implements Unbinder {
  public TrainingBCacheActivity target;

  @UiThread
  public TrainingBCacheActivity_ViewBinding(TrainingBCacheActivity target) {
    // The decor view holds the layout only after the activity has set its content, so this
    // constructor must run after that; otherwise the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingBCacheActivity_ViewBinding(TrainingBCacheActivity target, View source) {
    // The target is stored before any lookup, and unbind later uses it to tell a live binding from
    // a cleared one.
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    // This id is read from the stateview library's R class rather than the app's, so the layout
    // view must carry that id.
    target.linearLayout = Utils.findRequiredViewAsType(source, com.github.nukc.stateview.R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.allSelect = Utils.findRequiredViewAsType(source, R.id.all_select, "field 'allSelect'", TextView.class);
    target.selectNumber = Utils.findRequiredViewAsType(source, R.id.select_number, "field 'selectNumber'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingBCacheActivity target = this.target;
    // The first unbind nulls this field, so a second call always ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds any of these ten views through its
    // fields.
    target.leftLayout = null;
    target.title = null;
    target.rightText = null;
    target.rightLayout = null;
    target.linearLayout = null;
    target.expandableListView = null;
    target.allSelect = null;
    target.selectNumber = null;
    target.deleteLayout = null;
    target.bottomLayout = null;
  }
}
