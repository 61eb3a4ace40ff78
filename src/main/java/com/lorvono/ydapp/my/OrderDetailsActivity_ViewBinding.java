/*
 * Wires OrderDetailsActivity's bound view fields to the views of its layout and clears them again.
 * The constructor looks up each field's id in a source view and stores the typed result. unbind
 * later sets every one of those fields back to null. The activity is kept as target so unbind can
 * reach it, and each binding can be unbound only once.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; a null here means the bindings are already
     * cleared.
     */
    public OrderDetailsActivity target;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        // Without an explicit source the window's decor view is searched, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if an id is absent from source or the
        // view isn't of the given class. The layout must therefore contain all eighteen ids.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.orderStateText = Utils.findRequiredViewAsType(source, R.id.order_state_text, "field 'orderStateText'", TextView.class);
        target.orderStateInfo = Utils.findRequiredViewAsType(source, R.id.order_state_info, "field 'orderStateInfo'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.goodsStateText = Utils.findRequiredViewAsType(source, R.id.goods_state_text, "field 'goodsStateText'", TextView.class);
        target.salePriceText = Utils.findRequiredViewAsType(source, R.id.sale_price_text, "field 'salePriceText'", TextView.class);
        target.payPriceText = Utils.findRequiredViewAsType(source, R.id.pay_price_text, "field 'payPriceText'", TextView.class);
        target.orderNumberText = Utils.findRequiredViewAsType(source, R.id.order_number_text, "field 'orderNumberText'", TextView.class);
        target.orderTimeText = Utils.findRequiredViewAsType(source, R.id.order_time_text, "field 'orderTimeText'", TextView.class);
        target.saleInfoText = Utils.findRequiredViewAsType(source, R.id.sale_info_text, "field 'saleInfoText'", TextView.class);
        target.contactServiceText = Utils.findRequiredViewAsType(source, R.id.contact_service_text, "field 'contactServiceText'", TextView.class);
        target.cancelOrderText = Utils.findRequiredViewAsType(source, R.id.cancel_order_text, "field 'cancelOrderText'", TextView.class);
        target.lijiPayText = Utils.findRequiredViewAsType(source, R.id.liji_pay_text, "field 'lijiPayText'", TextView.class);
        target.lookOtherText = Utils.findRequiredViewAsType(source, R.id.look_other_text, "field 'lookOtherText'", TextView.class);
        target.lookExpressText = Utils.findRequiredViewAsType(source, R.id.look_express_text, "field 'lookExpressText'", TextView.class);
        target.orderInfoOne = Utils.findRequiredViewAsType(source, R.id.order_info_one, "field 'orderInfoOne'", TextView.class);
        target.orderInfoTwo = Utils.findRequiredViewAsType(source, R.id.order_info_two, "field 'orderInfoTwo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so this object no longer
        // refers to the activity afterwards.
        this.target = null;

        // Every field set in the constructor is cleared here, releasing the views; the activity
        // must not touch them after unbinding.
        target.leftLayout = null;
        target.title = null;
        target.orderStateText = null;
        target.orderStateInfo = null;
        target.recyclerView = null;
        target.goodsStateText = null;
        target.salePriceText = null;
        target.payPriceText = null;
        target.orderNumberText = null;
        target.orderTimeText = null;
        target.saleInfoText = null;
        target.contactServiceText = null;
        target.cancelOrderText = null;
        target.lijiPayText = null;
        target.lookOtherText = null;
        target.lookExpressText = null;
        target.orderInfoOne = null;
        target.orderInfoTwo = null;
    }
}
