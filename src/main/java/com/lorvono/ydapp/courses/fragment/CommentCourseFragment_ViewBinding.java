/*
 * Connects the fragment's linearLayout, recyclerView and lookMoreText fields to views found by id
 * in the given layout, failing if any is missing or of the wrong type. unbind clears all three and
 * throws if run a second time.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.nukc.stateview.R;

public class CommentCourseFragment_ViewBinding implements Unbinder {
  public CommentCourseFragment target;

  @UiThread
  public CommentCourseFragment_ViewBinding(CommentCourseFragment target, View source) {
    this.target = target;

    // The linearLayout id is taken from the StateView library's R, the other two from the app's.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lookMoreText = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.look_more_text, "field 'lookMoreText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.recyclerView = null;
    target.lookMoreText = null;
  }
}
