/*
 * Looks up the four views of the expandable year screen, including the ExpandableListView, into
 * YearErrorNoteCollectExpandActivity's fields and nulls them on unbind. Binding must happen after
 * the content view is set, and a second unbind throws.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class YearErrorNoteCollectExpandActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind nulls it and uses that null to detect a repeated call.
   */
  public YearErrorNoteCollectExpandActivity target;

  @UiThread
  public YearErrorNoteCollectExpandActivity_ViewBinding(YearErrorNoteCollectExpandActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YearErrorNoteCollectExpandActivity_ViewBinding(YearErrorNoteCollectExpandActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws an exception naming the field.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YearErrorNoteCollectExpandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails the check above.
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.relativeLayout = null;
    target.expandableList = null;
  }
}
