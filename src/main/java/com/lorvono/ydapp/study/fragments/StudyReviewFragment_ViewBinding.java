/*
 * Assigns the fragment's progress bar, progress label and list fields from the view passed to the
 * constructor, looked up by id, and sets them back to null in unbind. Utils.findRequiredViewAsType
 * throws if an id is absent or has the wrong view type.
 */
package com.lorvono.ydapp.study.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class StudyReviewFragment_ViewBinding implements Unbinder {
  public StudyReviewFragment target;

  @UiThread
  public StudyReviewFragment_ViewBinding(StudyReviewFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyReviewFragment target = this.target;
    // unbind can run only once per binding: the first call nulls target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressText = null;
    target.recyclerView = null;
  }
}
