/*
 * Assigns PolyvLiveActivity's WebView, video container and back header from views found by id in
 * the activity's decor view. unbind nulls these fields and throws if it is called a second time.
 */
package com.lorvono.ydapp.course;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.umeng.R;

public class PolyvLiveActivity_ViewBinding implements Unbinder {
  public PolyvLiveActivity target;

  @UiThread
  public PolyvLiveActivity_ViewBinding(PolyvLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolyvLiveActivity_ViewBinding(PolyvLiveActivity target, View source) {
    this.target = target;

    // The WebView id is resolved from the imported R class, while the other two use the app's own
    // R, matching the fields' @BindView ids.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.videoLayout, "field 'videoLayout'", RelativeLayout.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, com.lorvono.ydapp.R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolyvLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind hits the check above.
    this.target = null;

    target.webView = null;
    target.videoLayout = null;
    target.leftLayout = null;
  }
}
