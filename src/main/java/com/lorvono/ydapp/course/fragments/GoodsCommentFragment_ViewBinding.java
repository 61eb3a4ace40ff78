/*
 * Binds the fragment's LinearLayout, RecyclerView and TextView fields to views found by id, each
 * lookup failing if the view is missing or of another type. unbind clears target before nulling
 * the fields, so calling it twice throws.
 */
package com.lorvono.ydapp.course.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class GoodsCommentFragment_ViewBinding implements Unbinder {
  public GoodsCommentFragment target;

  @UiThread
  public GoodsCommentFragment_ViewBinding(GoodsCommentFragment target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The id look_more_text maps to the lookMoreText field that the fragment toggles.
    target.lookMoreText = Utils.findRequiredViewAsType(source, R.id.look_more_text, "field 'lookMoreText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentFragment target = this.target;
    // A second unbind finds target null and stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.recyclerView = null;
    target.lookMoreText = null;
  }
}
