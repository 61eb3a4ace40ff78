/*
 * Binds the order-details screen's views into the activity's public fields and clears them again.
 * The one-argument constructor passes the window's decor view as the search root to the
 * two-argument constructor. That constructor looks up each view by id and assigns it;
 * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong type. unbind()
 * is meant to run once after binding; it drops the activity reference first, so a second call
 * throws.
 */
package com.lorvono.ydapp.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;

public class ShopOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    public ShopOrderDetailsActivity activity;

    @UiThread
    public ShopOrderDetailsActivity_ViewBinding(ShopOrderDetailsActivity target) {
        // Searching from the decor view needs the activity's content view to be set already,
        // otherwise the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopOrderDetailsActivity_ViewBinding(ShopOrderDetailsActivity activity, View source) {
        this.activity = activity;
        // The quoted string only names the field in the exception message when the view is
        // missing.
        activity.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        activity.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        activity.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
        activity.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
        activity.addressEditLayout = Utils.findRequiredViewAsType(source, R.id.address_edit_layout, "field 'addressEditLayout'", LinearLayout.class);
        // This id comes from the library_um module's R class rather than this app's, so the layout
        // must contain a view with that library id.
        activity.imageView = Utils.findRequiredViewAsType(source, com.lorvono.library_um.R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
        activity.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        activity.singleMoney = Utils.findRequiredViewAsType(source, R.id.single_money, "field 'singleMoney'", TextView.class);
        activity.minusText = Utils.findRequiredViewAsType(source, R.id.minus_text, "field 'minusText'", TextView.class);
        activity.countText = Utils.findRequiredViewAsType(source, R.id.count_text, "field 'countText'", TextView.class);
        activity.addText = Utils.findRequiredViewAsType(source, R.id.add_text, "field 'addText'", TextView.class);
        activity.expressMoney = Utils.findRequiredViewAsType(source, R.id.express_money, "field 'expressMoney'", TextView.class);
        activity.discountText = Utils.findRequiredViewAsType(source, R.id.discount_text, "field 'discountText'", TextView.class);
        activity.paymentText = Utils.findRequiredViewAsType(source, R.id.payment_text, "field 'paymentText'", TextView.class);
        activity.submitOrder = Utils.findRequiredViewAsType(source, R.id.submit_order, "field 'submitOrder'", TextView.class);
        activity.remarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'remarkEdit'", EditText.class);
        activity.expressName = Utils.findRequiredViewAsType(source, R.id.express_name, "field 'expressName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopOrderDetailsActivity activity = this.activity;
        // A repeated unbind, or one on a binder that was never bound, is reported instead of being
        // ignored.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call.
        this.activity = null;
        // Each field is nulled so the activity keeps no references to the views after unbinding.
        activity.leftLayout = null;
        activity.title = null;
        activity.userName = null;
        activity.userPhone = null;
        activity.userAddress = null;
        activity.addressEditLayout = null;
        activity.imageView = null;
        activity.bookName = null;
        activity.singleMoney = null;
        activity.minusText = null;
        activity.countText = null;
        activity.addText = null;
        activity.expressMoney = null;
        activity.discountText = null;
        activity.paymentText = null;
        activity.submitOrder = null;
        activity.remarkEdit = null;
        activity.expressName = null;
    }
}
