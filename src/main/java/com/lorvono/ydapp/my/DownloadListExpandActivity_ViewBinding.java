/*
 * Links each view field of DownloadListExpandActivity to its view in the layout, and clears the
 * fields again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument constructor looks up each id under the given root and casts it to the field's type.
 * unbind nulls the fields and the stored target, so a second call throws IllegalStateException.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class DownloadListExpandActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  public DownloadListExpandActivity target;

  @UiThread
  public DownloadListExpandActivity_ViewBinding(DownloadListExpandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadListExpandActivity_ViewBinding(DownloadListExpandActivity target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType fails when the id is not found or the
    // view has the wrong type, and its message names the field.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    // This id comes from the StateView library's R class, not the app's, matching the @BindView
    // annotation on the field.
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
    DownloadListExpandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind reaches the exception above.
    this.target = null;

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
