/*
 * Finds each view of QuestionDanBuyActivity by id and stores it in the matching field, then sets
 * those fields back to null in unbind. The one-argument constructor searches the activity's decor
 * view, and the other searches the root view it is given. unbind may run once, because it clears
 * target and a second call throws IllegalStateException.
 */
package com.lorvono.module_exam.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.module_exam.R;

public class QuestionDanBuyActivity_ViewBinding implements Unbinder {
  public QuestionDanBuyActivity target;

  @UiThread
  public QuestionDanBuyActivity_ViewBinding(QuestionDanBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDanBuyActivity_ViewBinding(QuestionDanBuyActivity target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing or the view has another class, and the
    // quoted field name appears in the error.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", Button.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
    target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDanBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the exception above.
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.webView = null;
    target.buyButton = null;
    target.collectImage = null;
    target.collectText = null;
    target.collectLayout = null;
  }
}
