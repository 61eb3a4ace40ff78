/*
 * Shows plain string tags, each drawn with a 2-pixel red outline on a white fill.
 */
package com.lorvono.ydapp.shop.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 商品标签
 *
 */

public class CommodityTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    public CommodityTagAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_commodity_tab, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.textView);
        // The cast needs the layout's background to be a GradientDrawable, otherwise it throws
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground();
        // The stroke width is given in pixels, not dp.
        drawable.setStroke(2, ContextCompat.getColor(context, R.color.color_ff2a20));
        drawable.setColor(ContextCompat.getColor(context, R.color.white));
        helper.setText(R.id.textView, item);
    }
}
