/*
 * Binds the fragment's photoView field to the view with that id inside the given root, and clears
 * it on unbind.
 */
package com.lorvono.ydapp.question_bank.mindimages;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorvono.ydapp.R;

public class MindImagesContentFragment_ViewBinding implements Unbinder {
  public MindImagesContentFragment target;

  @UiThread
  public MindImagesContentFragment_ViewBinding(MindImagesContentFragment target, View source) {
    this.target = target;

    // Throws if the layout has no photoView id or that view is not a PhotoView.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindImagesContentFragment target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
