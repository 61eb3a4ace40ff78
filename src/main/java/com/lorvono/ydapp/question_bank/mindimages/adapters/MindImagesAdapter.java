/*
 * Binds each MindEntity to an item_mind_image row that shows its name and count, and greys the
 * name when the count is zero or below.
 */
package com.lorvono.ydapp.question_bank.mindimages.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.MindEntity;

import util.StringUtils;

import java.util.List;

public class MindImagesAdapter extends BaseQuickAdapter<MindEntity, BaseViewHolder> {

    /**
     * Only used to resolve colour resources in convert, so it must be non-null before any row
     * binds.
     */
    public Context context;

    public MindImagesAdapter(Context context,@Nullable List<MindEntity> data) {
        super(R.layout.item_mind_image, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, MindEntity item) {
        // A null name shows as empty text instead of failing.
        helper.setText(R.id.name,StringUtils.nullToEmpty(item.getName()));
        int num = item.getNum();
        helper.setText(R.id.number,num+"");
        // A positive count, such as 2, draws the name in black, while 0 or a negative count draws
        // it in color_9b.
        if (num > 0) {
            helper.setTextColor(R.id.name, ContextCompat.getColor(context,R.color.black));
        }else {
            helper.setTextColor(R.id.name,ContextCompat.getColor(context,R.color.color_9b));
        }
    }
}
