/*
 * Looks up AffirmPayActivity's eleven view fields by id under a root view and assigns them, then
 * sets them back to null on unbind.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class AffirmPayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null marks the bindings as already cleared.
     */
    public AffirmPayActivity target;

    @UiThread
    public AffirmPayActivity_ViewBinding(AffirmPayActivity target) {
        // Uses the window's decor view as the root so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AffirmPayActivity_ViewBinding(AffirmPayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if an id is missing or has the wrong view type,
        // with the field name in its message.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.balanceContent = Utils.findRequiredViewAsType(source, R.id.balance_content, "field 'balanceContent'", TextView.class);
        target.balanceImage = Utils.findRequiredViewAsType(source, R.id.balance_image, "field 'balanceImage'", ImageView.class);
        target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
        target.weixinImage = Utils.findRequiredViewAsType(source, R.id.weixin_image, "field 'weixinImage'", ImageView.class);
        target.weixinLayout = Utils.findRequiredViewAsType(source, R.id.weixin_layout, "field 'weixinLayout'", LinearLayout.class);
        target.alipayImage = Utils.findRequiredViewAsType(source, R.id.alipay_image, "field 'alipayImage'", ImageView.class);
        target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", LinearLayout.class);
        target.affirmPay = Utils.findRequiredViewAsType(source, R.id.affirm_pay, "field 'affirmPay'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AffirmPayActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference and then every field stops the binding from holding views after
        // the activity is gone.
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.money = null;
        target.balanceContent = null;
        target.balanceImage = null;
        target.balanceLayout = null;
        target.weixinImage = null;
        target.weixinLayout = null;
        target.alipayImage = null;
        target.alipayLayout = null;
        target.affirmPay = null;
    }
}
