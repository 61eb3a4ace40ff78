/*
 * Looks up four required views by id inside a source view, stores them in the activity's fields,
 * and clears those fields again on unbind. The one-argument constructor searches the window's
 * decor view, so it must run after the activity's layout has been set. The target field is the
 * only state, and it lets unbind run exactly once.
 */
package com.lorvono.module_exam.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_exam.R;

public class TeacherQRCodeActivity_ViewBinding implements Unbinder {
  public TeacherQRCodeActivity target;

  @UiThread
  public TeacherQRCodeActivity_ViewBinding(TeacherQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherQRCodeActivity_ViewBinding(TeacherQRCodeActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherQRCodeActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so the activity is no longer held even if
    // clearing a field below were to fail.
    this.target = null;

    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.mWebView = null;
  }
}
