/*
 * Assigns the fragment's WebView and test button fields from the given root view by id, and sets
 * both back to null in unbind. A missing id, or one with the wrong view type, makes the
 * constructor throw.
 */
package com.lorvono.ydapp.study.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class StudyTextBookFragment_ViewBinding implements Unbinder {
  public StudyTextBookFragment target;

  @UiThread
  public StudyTextBookFragment_ViewBinding(StudyTextBookFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.testButton = Utils.findRequiredViewAsType(source, R.id.testButton, "field 'testButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTextBookFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.testButton = null;
  }
}
