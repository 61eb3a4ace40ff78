/*
 * Connects WebViewActivity's back layout, back image, title and WebView fields to their layout
 * views and clears them in unbind.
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

public class WebViewActivity_ViewBinding implements Unbinder {  public WebViewActivity target;  @UiThread  public WebViewActivity_ViewBinding(WebViewActivity target) {    this(target, target.getWindow().getDecorView());  }  @UiThread  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {    this.target = target;    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);    target.webView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'webView'", WebView.class);  }  @Override  @CallSuper  public void unbind() {    WebViewActivity target = this.target;    if (target == null) throw new IllegalStateException("Bindings already cleared.");    this.target = null;    target.leftImage = null;    target.leftLayout = null;    target.title = null;    target.webView = null;  }}
