/*
 * Binds the info fragment's webView field to the required view with that id, throwing if it is
 * missing or not a WebView. unbind clears the field, and a second unbind call throws
 * IllegalStateException.
 */
package com.lorvono.ydapp.courses.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.umeng.R;

public class CourseInfoFragment_ViewBinding implements Unbinder {

  public CourseInfoFragment target;

  @UiThread
  public CourseInfoFragment_ViewBinding(CourseInfoFragment target, View source) {
    this.target = target;

    WebView webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webView = webView;
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
