/*
 * Binds each MindImagesEntity to an item_mind_image_child row that shows a one-based index and the
 * entity's name.
 */
package com.lorvono.ydapp.question_bank.mindimages.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.MindImagesEntity;

import util.StringUtils;

import java.util.List;

public class MindImagesChildAdapter extends BaseQuickAdapter<MindImagesEntity, BaseViewHolder> {

    public MindImagesChildAdapter(@Nullable List<MindImagesEntity> data) {
        super(R.layout.item_mind_image_child, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MindImagesEntity item) {
        // The adapter position starts at zero, so the first row reads "1." and the fifth reads
        // "5.". The number comes from the row position, not from any field of the entity.
        helper.setText(R.id.currentNumber, helper.getAdapterPosition() + 1 + ".");
        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getName()));
    }
}
