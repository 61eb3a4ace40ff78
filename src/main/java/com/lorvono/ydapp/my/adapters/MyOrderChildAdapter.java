/*
 * Binds child order rows into item_my_order_child, showing each goods name and, when the
 * adapter-wide priceVisible flag is on, its raw price string.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyOrderChildAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {
    public Context context;

    public MyOrderChildAdapter(Context c, @Nullable List<OrderEntity> data) {
        super(R.layout.item_my_order_child, data);
        this.context = c;
    }

    /**
     * Applies to every row and is read at bind time.
     */
    public boolean priceVisible = false;

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderEntity item) {
        helper.setText(R.id.name, item.getGoodsName());
        if (priceVisible) {
            helper.setVisible(R.id.price_layout, true);
            helper.setText(R.id.price_text, item.getGoodsPrice());
        } else {
            helper.setGone(R.id.price_layout, true);
        }

    }

    /**
     * Only stores the flag; rows already on screen change once they are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setPriceVisible(boolean priceVisible) {
        this.priceVisible = priceVisible;
    }
}
