/*
 * Shows each paper's name and info text in an item_subject_test_record row.
 */
package com.lorvono.ydapp.question_bank.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.PaperEntity;

import java.util.List;

public class SubjectTestRecordAdapter extends BaseQuickAdapter<PaperEntity, BaseViewHolder> {

    public SubjectTestRecordAdapter(@Nullable List<PaperEntity> data) {
        super(R.layout.item_subject_test_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PaperEntity item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.content, item.getInfo());
    }
}
