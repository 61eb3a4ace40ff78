/*
 * Binds the five annotated view fields of the membership page and clears them on unbind.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.NoScrollGridView;
import com.lorvono.ydapp.views.NoScrollWebView;

public class BuyMemberActivity_ViewBinding implements Unbinder {
  public BuyMemberActivity target;

  @UiThread
  public BuyMemberActivity_ViewBinding(BuyMemberActivity target) {
    // Looks the views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyMemberActivity_ViewBinding(BuyMemberActivity target, View source) {
    this.target = target;

    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    // The web view id comes from the com.umeng R class rather than the app's own, so the layout
    // must use that id.
    target.webView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'webView'", NoScrollWebView.class);
    target.affirmPay = Utils.findRequiredViewAsType(source, R.id.affirm_pay, "field 'affirmPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyMemberActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's fields are null, so any later use of them fails.
    target.leftLayout = null;
    target.title = null;
    target.gridView = null;
    target.webView = null;
    target.affirmPay = null;
  }
}
