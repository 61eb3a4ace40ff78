/*
 * Assigns photoView from the view with that id under the fragment's root; unbind sets it back to
 * null and drops target, so a second call throws IllegalStateException.
 */
package com.lorvono.ydapp.question_bank.mindimage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorvono.ydapp.R;

public class MindImageContentFragment_ViewBinding implements Unbinder {
  public MindImageContentFragment target;

  @UiThread
  public MindImageContentFragment_ViewBinding(MindImageContentFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindImageContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
