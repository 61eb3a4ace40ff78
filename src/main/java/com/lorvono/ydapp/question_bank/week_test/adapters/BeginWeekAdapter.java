/*
 * Binds a list of WeekTestEntity items to rows of the item_begin_week layout through
 * BaseQuickAdapter, showing only each entry's name.
 */
package com.lorvono.ydapp.question_bank.week_test.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.WeekTestEntity;

import java.util.List;

/**
 * 每周一测开始界面Adapter
 */
public class BeginWeekAdapter extends BaseQuickAdapter<WeekTestEntity, BaseViewHolder> {

    public BeginWeekAdapter(@Nullable List<WeekTestEntity> data) {
        super(R.layout.item_begin_week, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WeekTestEntity item) {
        // BaseQuickAdapter calls this once per bound row, and the entity's name is the only value
        // written.
        helper.setText(R.id.name, item.getName());
    }
}
