/*
 * Fills each item_mock_commentd row from an ApplyExamInfoEntity with the school name, the lowest
 * admission score and the admission chance as a percentage.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ApplyExamInfoEntity;

import java.util.List;

import util.StringUtils;

public class MockRecommendAdapter extends BaseQuickAdapter<ApplyExamInfoEntity, BaseViewHolder
        > {

    public Context context;

    public MockRecommendAdapter(Context context, @Nullable List<ApplyExamInfoEntity> data) {
        super(R.layout.item_mock_commentd, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ApplyExamInfoEntity item) {
        // A null school name goes through nullToEmpty before it is set.
        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getSchoolName()));
        // The score is concatenated into the label, e.g. a minimum score of 520 gives "录取最低分
        // 520分".
        helper.setText(R.id.content, "录取最低分  " + item.getMinScore() + "分");
        // A chance of 85 is shown as "85%".
        helper.setText(R.id.probability_text, item.getChances() + "%");
    }
}
