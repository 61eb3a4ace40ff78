/*
 * Binds each ReciteEntity to an item_recite_point row that shows its name and its count. The name
 * is dimmed when the count is zero or less, so rows with nothing to open stand apart from the
 * rest.
 */
package com.lorvono.ydapp.question_bank.testrecite.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ReciteEntity;

import util.StringUtils;

import java.util.List;

/**
 * 重点考点adapter
 */

public class RecitePointAdapter extends BaseQuickAdapter<ReciteEntity, BaseViewHolder> {
    /**
     * 上下文
     */
    public Context context;


    /**
     * The context is kept only to resolve the two name colours in convert.
     */
    public RecitePointAdapter(Context context, @Nullable List<ReciteEntity> data) {
        super(R.layout.item_recite_point, data);
        this.context = context;

    }


    @Override
    public void convert(BaseViewHolder helper, ReciteEntity item) {
        // A null name shows as empty text, and the count becomes text by string concatenation, so
        // 0 shows as "0".
        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getName()))
                .setText(R.id.number, item.getNum() + "");

        if (item.getNum() > 0) {
            helper.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.black));
        } else {
            helper.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_9b));
        }
    }
}
