/*
 * Binds and clears TextBookContentFragment's photoView field. Unlike the activity binding, it has
 * only the constructor taking an explicit source view. unbind nulls the stored target on its first
 * call, so a second call throws.
 */
package com.lorvono.ydapp.question_bank.textbook;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorvono.ydapp.R;

public class TextBookContentFragment_ViewBinding implements Unbinder {
  public TextBookContentFragment target;

  @UiThread
  public TextBookContentFragment_ViewBinding(TextBookContentFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBookContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
