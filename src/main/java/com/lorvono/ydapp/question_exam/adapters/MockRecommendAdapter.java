/*
 * Fills each row of the item_mock_commentd layout from one recommended school entry, showing the
 * school name (blank when null), its minimum admission score, and the admission chance as a
 * percentage.
 */
package com.lorvono.ydapp.question_exam.adapters;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ApplyExamInfoEntity;

import util.StringUtils;

import java.util.List;

/**
 * 填报推荐的院校
 */
public class MockRecommendAdapter extends BaseQuickAdapter<ApplyExamInfoEntity, BaseViewHolder> {

    public Context  context;

    public MockRecommendAdapter(Context context, @Nullable List<ApplyExamInfoEntity> data) {
        super(R.layout.item_mock_commentd, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ApplyExamInfoEntity item) {
        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getSchoolName()));
        helper.setText(R.id.content, "录取最低分  " + item.getMinScore() + "分");
        // Chances is shown as given with a percent sign, so 72 appears as "72%".
        helper.setText(R.id.probability_text, item.getChances() + "%");
    }
}
