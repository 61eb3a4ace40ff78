/*
 * Looks up the four views of the year list screen by id, stores them in
 * YearErrorNoteCollectActivity's fields and nulls them again on unbind. Binding must follow
 * setting the content view, and a second unbind throws.
 */
package com.lorvono.ydapp.question_bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class YearErrorNoteCollectActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; nulled by unbind and checked there to detect a repeated call.
   */
  public YearErrorNoteCollectActivity target;

  @UiThread
  public YearErrorNoteCollectActivity_ViewBinding(YearErrorNoteCollectActivity target) {
    // The search root is the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YearErrorNoteCollectActivity_ViewBinding(YearErrorNoteCollectActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws, with the field named in the message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YearErrorNoteCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails the check above.
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.relativeLayout = null;
    target.recyclerView = null;
  }
}
