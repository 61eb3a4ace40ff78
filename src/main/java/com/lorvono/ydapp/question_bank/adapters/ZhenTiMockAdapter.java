/*
 * Binds each paper in the mock list to a row showing its name, info, time limit with question
 * count, and a finished label.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.module_base.entity.PaperEntity;

import java.util.List;

/**
 * 模拟列表
 */
public class ZhenTiMockAdapter extends BaseQuickAdapter<PaperEntity, BaseViewHolder> {
    public LockEntity lockEntity;
    public Context context;

    public ZhenTiMockAdapter(Context context, @Nullable List<PaperEntity> data) {
        super(R.layout.item_zhenti_mock, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, PaperEntity item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.info, item.getInfo());
        // For replyTime 90 and questionNum 100 this reads "考时90分钟   共100题".
        helper.setText(R.id.content, "考时" + item.getReplyTime() + "分钟   共" + item.getQuestionNum() + "题");
        // Only a finish value of -1 leaves the label empty; any other value, 0 included, shows
        // 已完成.
        if (item.getFinish() == -1) {
            helper.setText(R.id.type, "");
        } else {
            helper.setText(R.id.type, "已完成");
        }
    }


    /**
     * Only stores the entry; no rows are refreshed here.
     */
    public void setLockEntity(LockEntity lockEntity) {
        this.lockEntity = lockEntity;
    }


}
