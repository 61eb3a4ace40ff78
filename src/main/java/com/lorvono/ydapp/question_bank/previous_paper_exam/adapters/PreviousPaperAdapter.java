/*
 * Binds each paper-year entry to an item_previous_paper row, setting only its name text; list
 * storage and recycling come from BaseQuickAdapter.
 */
package com.lorvono.ydapp.question_bank.previous_paper_exam.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.PaperYearListEntity;

import java.util.List;

/**
 * 历年真题适配器
 */
public class PreviousPaperAdapter extends BaseQuickAdapter<PaperYearListEntity, BaseViewHolder> {
    public PreviousPaperAdapter(@Nullable List<PaperYearListEntity> data) {
        super(R.layout.item_previous_paper, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PaperYearListEntity item) {
        // Rows are recycled while scrolling, so the name is set again on every bind.
        helper.setText(R.id.name, item.getName());
    }
}
