/*
 * Binds weekly test entries to item_week_test rows. Each row shows a time formatted from the
 * entry's name, plus a status label whose text and color depend on the entry's status code. The
 * context passed in is kept only to resolve those colors.
 */
package com.lorvono.ydapp.question_bank.week_test.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.WeekTestEntity;

import util.StringUtils;

import java.util.List;

/**
 * 每周一测列表界面Adapter
 */
public class WeekListAdapter extends BaseQuickAdapter<WeekTestEntity, BaseViewHolder> {
    /**
     * Used by ContextCompat.getColor in convert, so it must be non-null before any row with status
     * 0, 1 or 2 is bound.
     */
    public Context context;

    public WeekListAdapter(Context context, @Nullable List<WeekTestEntity> data) {
        super(R.layout.item_week_test, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, WeekTestEntity item) {
        helper.setText(R.id.time, StringUtils.formatTime(item.getName()));
        // Status 0 shows the start prompt in color_main, while 1 and 2 show their labels in
        // color_4bc428. Any other code matches no case and sets neither text nor color.
        switch (item.getStatus()) {
            case 0:
                helper.setText(R.id.content, "开始测试");
                helper.setTextColor(R.id.content, ContextCompat.getColor(context, R.color.color_main));
                break;
            case 1:
                helper.setText(R.id.content, "已完成");
                helper.setTextColor(R.id.content, ContextCompat.getColor(context, R.color.color_4bc428));
                break;
            case 2:
                helper.setText(R.id.content, "已点评");
                helper.setTextColor(R.id.content, ContextCompat.getColor(context, R.color.color_4bc428));
                break;
        }
    }
}
