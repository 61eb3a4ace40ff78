/*
 * Renders combo option tags with one highlighted position. The selected tag gets a filled red
 * background with white text, and every other tag gets a red outline on white. convert reads
 * selectedPosition only when a row binds, so the owner must change it and then refresh the list.
 */
package com.lorvono.ydapp.shop.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.ModelEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 商品界面套餐标签
 *
 */
public class CommodityComboTagAdapter extends BaseQuickAdapter<ModelEntity, BaseViewHolder> {
    public Context context;
    /**
     * Index of the highlighted tag; 0 highlights the first item until changed, and an index
     * outside the list highlights none.
     */
    public int selectedPosition = 0;//默认选中下标

    public CommodityComboTagAdapter(Context context, @Nullable List<ModelEntity> data) {
        super(R.layout.item_commodity_combo_tab, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ModelEntity item) {
        TextView tv = helper.getView(R.id.textView);
        tv.setText(item.getDescribe());
        // The background must be a GradientDrawable, or this cast throws. It is mutated so changes
        // stay on this tag.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
        // Compares the holder's adapter position; with selectedPosition 2, only the third tag
        // takes the filled style.
        if (helper.getAdapterPosition() == selectedPosition) {
            // A width of 0 removes the outline so the filled tag shows no border.
            drawable.setStroke(0, 0);
            drawable.setColor(ContextCompat.getColor(context, R.color.color_ff2a20));
            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            drawable.setStroke(2, ContextCompat.getColor(context, R.color.color_ff2a20));
            drawable.setColor(ContextCompat.getColor(context, R.color.white));
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff2a20));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; rows keep their old look until the adapter is notified and they
        // rebind.
        this.selectedPosition = selectedPosition;
    }
}
