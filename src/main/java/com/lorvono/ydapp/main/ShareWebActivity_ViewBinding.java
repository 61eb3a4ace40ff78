/*
 * Binds ShareWebActivity's back layout, title, WebView and consult image from either the window's
 * decor view or a given root. A missing or mistyped view throws, and unbind nulls the target first
 * so a repeat call throws.
 */
package com.lorvono.ydapp.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ShareWebActivity_ViewBinding implements Unbinder {
  public ShareWebActivity target;

  @UiThread
  public ShareWebActivity_ViewBinding(ShareWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareWebActivity_ViewBinding(ShareWebActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The WebView's id comes from another package's R class, so the layout must use that package's
    // id for the view.
    target.webView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'webView'", WebView.class);
    target.consultImage = Utils.findRequiredViewAsType(source, R.id.consultImage, "field 'consultImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.webView = null;
    target.consultImage = null;
  }
}
