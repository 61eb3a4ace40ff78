/*
 * ButterKnife binding for CommodityFragment: the constructor fills the fragment's 19 view fields
 * from the inflated layout, and unbind sets all of them back to null.
 */
package com.lorvono.ydapp.shop.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.ydapp.R;

public class CommodityFragment_ViewBinding implements Unbinder {

    /**
     * The fragment currently bound. It becomes null after unbind, which is how a second unbind is
     * detected and rejected.
     */
    public com.lorvono.ydapp.shop.fragments.CommodityFragment target;

    @UiThread
    public CommodityFragment_ViewBinding(com.lorvono.ydapp.shop.fragments.CommodityFragment target, View source) {
        // Each findRequiredViewAsType call throws if its id is missing from source or the view has
        // a different type. Every id below must therefore exist in the layout, with the matching
        // widget class.
        this.target = target;
        target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
        target.salesPrice = Utils.findRequiredViewAsType(source, R.id.sales_price, "field 'salesPrice'", TextView.class);
        target.buyNumber = Utils.findRequiredViewAsType(source, R.id.buy_number, "field 'buyNumber'", TextView.class);
        target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
        target.hourText = Utils.findRequiredViewAsType(source, R.id.hour_text, "field 'hourText'", TextView.class);
        target.minuteText = Utils.findRequiredViewAsType(source, R.id.minute_text, "field 'minuteText'", TextView.class);
        target.secondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'secondText'", TextView.class);
        target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_layout, "field 'promotionLayout'", LinearLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recyclerCombo = Utils.findRequiredViewAsType(source, R.id.recyclerCombo, "field 'recyclerCombo'", RecyclerView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        target.goodText = Utils.findRequiredViewAsType(source, R.id.good_text, "field 'goodText'", TextView.class);
        target.goodLayout = Utils.findRequiredViewAsType(source, R.id.good_layout, "field 'goodLayout'", LinearLayout.class);
        target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'recyclerViewComment'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fragment reachable so its fields can still be cleared after
        // this.target is set to null.
        com.lorvono.ydapp.shop.fragments.CommodityFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // After this, any further unbind finds target null and throws.
            this.target = null;
            // The views are released so the fragment does not hold the destroyed layout; the
            // fields stay null until a new binding fills them.
            target.draweeView = null;
            target.salesPrice = null;
            target.buyNumber = null;
            target.originalPrice = null;
            target.hourText = null;
            target.minuteText = null;
            target.secondText = null;
            target.promotionLayout = null;
            target.name = null;
            target.info = null;
            target.money = null;
            target.count = null;
            target.recyclerView = null;
            target.recyclerCombo = null;
            target.commentCount = null;
            target.goodText = null;
            target.goodLayout = null;
            target.recyclerViewComment = null;
            target.refreshLayout = null;
        }
    }
}
