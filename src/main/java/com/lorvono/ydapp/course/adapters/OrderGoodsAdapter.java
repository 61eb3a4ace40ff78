/*
 * Binds order line rows, each showing the course name and the text from getLabelPrice.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderGoodsAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;

    /**
     * The given list, which may be null, is handed to the base adapter as its data.
     */
    public OrderGoodsAdapter(Context context, @Nullable List<CourseEntity> data) {
        super(R.layout.item_order_goods, data);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseEntity item) {
        helper.setText(R.id.name, item.getName())
                .setText(R.id.price_text,item.getLabelPrice());
    }
}
