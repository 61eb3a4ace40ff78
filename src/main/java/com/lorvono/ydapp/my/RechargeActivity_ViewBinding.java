/*
 * Connects RechargeActivity's view fields to the views in its layout by id, and later clears them.
 * The one-argument constructor searches the activity's decor view; the two-argument one searches
 * any given root view. Each lookup throws with the field's name when the id is missing or the view
 * has a different class. unbind sets every field to null and can run only once.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind detects that null and throws.
     */
    public RechargeActivity target;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // The activity's content must already be set, because the lookups search its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        this.target = target;

        // Every lookup is required, so a missing or mistyped view fails when binding instead of
        // leaving a null field for later.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.priceOne = Utils.findRequiredViewAsType(source, R.id.price_one, "field 'priceOne'", TextView.class);
        target.priceTwo = Utils.findRequiredViewAsType(source, R.id.price_two, "field 'priceTwo'", TextView.class);
        target.priceThree = Utils.findRequiredViewAsType(source, R.id.price_three, "field 'priceThree'", TextView.class);
        target.priceFour = Utils.findRequiredViewAsType(source, R.id.price_four, "field 'priceFour'", TextView.class);
        target.priceFive = Utils.findRequiredViewAsType(source, R.id.price_five, "field 'priceFive'", TextView.class);
        target.priceSix = Utils.findRequiredViewAsType(source, R.id.price_six, "field 'priceSix'", TextView.class);
        target.inputPrice = Utils.findRequiredViewAsType(source, R.id.input_price, "field 'inputPrice'", EditText.class);
        target.wxpayImage = Utils.findRequiredViewAsType(source, R.id.wxpay_image, "field 'wxpayImage'", ImageView.class);
        target.wxpayLayout = Utils.findRequiredViewAsType(source, R.id.wxpay_layout, "field 'wxpayLayout'", LinearLayout.class);
        target.alipayImage = Utils.findRequiredViewAsType(source, R.id.alipay_image, "field 'alipayImage'", ImageView.class);
        target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", LinearLayout.class);
        target.confirmOrder = Utils.findRequiredViewAsType(source, R.id.confirm_order, "field 'confirmOrder'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding stops holding the activity even though the
        // field list below follows.
        this.target = null;

        // After this, the activity's click handlers and the initView code would hit null views, so
        // unbind must come after the last use of the page's views.
        target.leftLayout = null;
        target.title = null;
        target.priceOne = null;
        target.priceTwo = null;
        target.priceThree = null;
        target.priceFour = null;
        target.priceFive = null;
        target.priceSix = null;
        target.inputPrice = null;
        target.wxpayImage = null;
        target.wxpayLayout = null;
        target.alipayImage = null;
        target.alipayLayout = null;
        target.confirmOrder = null;
    }
}
