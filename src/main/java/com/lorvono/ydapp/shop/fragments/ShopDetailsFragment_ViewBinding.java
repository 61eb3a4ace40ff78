/*
 * Binds ShopDetailsFragment.webView to the WebView with id webView under the given root, failing
 * if it is missing or of another type, and sets it back to null in unbind. unbind works once; a
 * second call throws IllegalStateException because target is cleared first.
 */
package com.lorvono.ydapp.shop.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.umeng.R;

public class ShopDetailsFragment_ViewBinding implements Unbinder {
  public ShopDetailsFragment target;

  @UiThread
  public ShopDetailsFragment_ViewBinding(ShopDetailsFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
