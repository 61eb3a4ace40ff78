/*
 * Shows each paper's name, info and description in an item_tiku_subject_test row, passing each
 * field through StringUtils.formatText before it is displayed.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.PaperEntity;

import util.StringUtils;

import java.util.List;

public class TiKuSubjectTestAdapter extends BaseQuickAdapter<PaperEntity, BaseViewHolder> {

    public Context context;

    public TiKuSubjectTestAdapter(Context context, @Nullable List<PaperEntity> data) {
        super(R.layout.item_tiku_subject_test, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, PaperEntity item) {

        // Each text goes through StringUtils.formatText rather than being set from the raw entity
        // value.
        helper.setText(R.id.name, StringUtils.formatText(item.getName()));
        helper.setText(R.id.info, StringUtils.formatText(item.getInfo()));
        helper.setText(R.id.content, StringUtils.formatText(item.getDescribe()));
    }
}
