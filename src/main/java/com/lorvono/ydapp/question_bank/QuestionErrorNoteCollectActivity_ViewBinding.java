/*
 * Finds the four views of the error, note and collect screen by id and assigns them to the
 * activity's fields, then nulls them again on unbind.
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

public class QuestionErrorNoteCollectActivity_ViewBinding implements Unbinder {
  public QuestionErrorNoteCollectActivity target;

  /**
   * Searches the activity's window decor view, so the content view must already be set when this
   * is called.
   */
  @UiThread
  public QuestionErrorNoteCollectActivity_ViewBinding(QuestionErrorNoteCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionErrorNoteCollectActivity_ViewBinding(QuestionErrorNoteCollectActivity target, View source) {
    this.target = target;

    // An absent id or a view of another class throws here, so the layout must declare all four
    // ids.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionErrorNoteCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeated unbind throw above.
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.expandableList = null;
    target.relativeLayout = null;
  }
}
