/*
 * Connects ConfirmOrderActivity's view fields to views looked up by id under a root view, and
 * disconnects them in unbind. The one-argument constructor uses the activity window's decor view
 * as that root and then delegates to the two-argument one. Lookups go through
 * findRequiredViewAsType, which fails at bind time if an id is absent or the view has another
 * type. unbind clears target and the activity's fields once, and a second call throws.
 */
package com.lorvono.ydapp.courses;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    public ConfirmOrderActivity target;

    @UiThread
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        // The decor view is searched, so the activity's content layout has to be set before this
        // binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
        this.target = target;

        // The quoted field description is used in the exception message when the id is missing or
        // the view cannot be cast, so a wrong layout fails here rather than later with a
        // NullPointerException.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
        target.userInfoText = Utils.findRequiredViewAsType(source, R.id.userInfoText, "field 'userInfoText'", TextView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
        target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
        target.weixinImage = Utils.findRequiredViewAsType(source, R.id.weixin_image, "field 'weixinImage'", ImageView.class);
        target.weixinLayout = Utils.findRequiredViewAsType(source, R.id.weixin_layout, "field 'weixinLayout'", RelativeLayout.class);
        target.alipayImage = Utils.findRequiredViewAsType(source, R.id.alipay_image, "field 'alipayImage'", ImageView.class);
        target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", RelativeLayout.class);
        target.balanceContent = Utils.findRequiredViewAsType(source, R.id.balance_content, "field 'balanceContent'", TextView.class);
        target.rechargeText = Utils.findRequiredViewAsType(source, R.id.recharge_text, "field 'rechargeText'", TextView.class);
        target.balanceImage = Utils.findRequiredViewAsType(source, R.id.balance_image, "field 'balanceImage'", ImageView.class);
        target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'balanceLayout'", RelativeLayout.class);
        target.addAddressText = Utils.findRequiredViewAsType(source, R.id.add_address_text, "field 'addAddressText'", TextView.class);
        target.zongPriceText = Utils.findRequiredViewAsType(source, R.id.zong_price_text, "field 'zongPriceText'", TextView.class);
        target.discountsPriceText = Utils.findRequiredViewAsType(source, R.id.discounts_price_text, "field 'discountsPriceText'", TextView.class);
        target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", TextView.class);
        target.defaultText = Utils.findRequiredViewAsType(source, R.id.default_text, "field 'defaultText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmOrderActivity target = this.target;
        // Reading target into a local and nulling the field first makes any later unbind call hit
        // this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once unbound, the activity's view fields are null, so any code touching them after
        // unbind would throw NullPointerException.
        target.leftLayout = null;
        target.title = null;
        target.name = null;
        target.money = null;
        target.addressLayout = null;
        target.userInfoText = null;
        target.addressText = null;
        target.priceText = null;
        target.weixinImage = null;
        target.weixinLayout = null;
        target.alipayImage = null;
        target.alipayLayout = null;
        target.balanceContent = null;
        target.rechargeText = null;
        target.balanceImage = null;
        target.balanceLayout = null;
        target.addAddressText = null;
        target.zongPriceText = null;
        target.discountsPriceText = null;
        target.buyButton = null;
        target.defaultText = null;
    }
}
