/*
 * Looks up eleven payment-screen views by id under a root view and stores each in the matching
 * field of a PaymentCenterActivity, then clears those fields again in unbind. The constructors run
 * the lookups, and unbind nulls every field it set and the target reference. unbind may run only
 * once per instance.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class PaymentCenterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as already cleared.
   */
  public PaymentCenterActivity target;

  @UiThread
  public PaymentCenterActivity_ViewBinding(PaymentCenterActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // content view must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentCenterActivity_ViewBinding(PaymentCenterActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not the given class; the quoted field name appears
    // in that error.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
    target.balanceContent = Utils.findRequiredViewAsType(source, R.id.balance_content, "field 'balanceContent'", TextView.class);
    target.balanceImage = Utils.findRequiredViewAsType(source, R.id.balance_image, "field 'balanceImage'", ImageView.class);
    target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
    target.wechatImage = Utils.findRequiredViewAsType(source, R.id.wechat_image, "field 'wechatImage'", ImageView.class);
    target.wechatLayout = Utils.findRequiredViewAsType(source, R.id.wechat_layout, "field 'wechatLayout'", LinearLayout.class);
    target.alipayIamge = Utils.findRequiredViewAsType(source, R.id.alipay_iamge, "field 'alipayIamge'", ImageView.class);
    target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", LinearLayout.class);
    target.payButton = Utils.findRequiredViewAsType(source, R.id.pay_button, "field 'payButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentCenterActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding views after unbinding.
    target.leftLayout = null;
    target.title = null;
    target.priceText = null;
    target.balanceContent = null;
    target.balanceImage = null;
    target.balanceLayout = null;
    target.wechatImage = null;
    target.wechatLayout = null;
    target.alipayIamge = null;
    target.alipayLayout = null;
    target.payButton = null;
  }
}
