/*
 * Binds ConfirmOrderActivity's view fields to views found by id, and clears them again.
 * Construction looks up each id under a root view and writes the typed result straight into the
 * activity's fields, which is why those fields must not be private. unbind nulls the same fields
 * and the stored activity reference. Construction must happen before the activity touches any
 * bound field, and unbind may run only once.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields were bound. unbind sets it to null, and that null also marks the
     * binding as already cleared.
     */
    public ConfirmOrderActivity activity;

    /**
     * Uses the window's decor view as the search root, so every id must be somewhere in the
     * activity's window hierarchy.
     */
    @UiThread public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity activity, View source) {
        this.activity = activity;
        // Each lookup is required: a missing id or a view of another type fails here, naming the
        // quoted field in the error, rather than surfacing later as a null field.
        activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        activity.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
        activity.deliverTimeLayout = Utils.findRequiredViewAsType(source, R.id.deliver_time_layout, "field 'deliverTimeLayout'", LinearLayout.class);
        activity.userInfoText = Utils.findRequiredViewAsType(source, R.id.userInfoText, "field 'userInfoText'", TextView.class);
        activity.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
        activity.shopContent = Utils.findRequiredViewAsType(source, R.id.shop_content, "field 'shopContent'", TextView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.allPriceText = Utils.findRequiredViewAsType(source, R.id.all_price_text, "field 'allPriceText'", TextView.class);
        activity.applyPriceText = Utils.findRequiredViewAsType(source, R.id.apply_price_text, "field 'applyPriceText'", TextView.class);
        activity.applyPriceLayout = Utils.findRequiredViewAsType(source, R.id.apply_price_layout, "field 'applyPriceLayout'", LinearLayout.class);
        activity.applyDetailsPriceText = Utils.findRequiredViewAsType(source, R.id.apply_details_price_text, "field 'applyDetailsPriceText'", TextView.class);
        activity.applyDetailsPriceLayout = Utils.findRequiredViewAsType(source, R.id.apply_details_price_layout, "field 'applyDetailsPriceLayout'", LinearLayout.class);
        activity.actualPriceText = Utils.findRequiredViewAsType(source, R.id.actual_price_text, "field 'actualPriceText'", TextView.class);
        activity.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
        activity.salePriceText = Utils.findRequiredViewAsType(source, R.id.sale_price_text, "field 'salePriceText'", TextView.class);
        activity.submitOrderButton = Utils.findRequiredViewAsType(source, R.id.submit_order_button, "field 'submitOrderButton'", Button.class);
        activity.deliverTimeText = Utils.findRequiredViewAsType(source, R.id.deliver_time_text, "field 'deliverTimeText'", TextView.class);
    }

    @Override @CallSuper public void unbind() {
        ConfirmOrderActivity activity = this.activity;
        // A second unbind throws instead of silently doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding stops holding the
        // activity. The field nulls below stop the activity from holding its views.
        this.activity = null;
        activity.leftLayout = null;
        activity.title = null;
        activity.addressLayout = null;
        activity.deliverTimeLayout = null;
        activity.userInfoText = null;
        activity.addressText = null;
        activity.shopContent = null;
        activity.recyclerView = null;
        activity.allPriceText = null;
        activity.applyPriceText = null;
        activity.applyPriceLayout = null;
        activity.applyDetailsPriceText = null;
        activity.applyDetailsPriceLayout = null;
        activity.actualPriceText = null;
        activity.priceText = null;
        activity.salePriceText = null;
        activity.submitOrderButton = null;
        activity.deliverTimeText = null;
    }
}
