/*
 * Lists account history entries, with load-more paging from the library's module. Each row shows
 * the time, a signed amount and a label chosen from the entry's history type.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.GoldEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class MyGoldAdapter extends BaseQuickAdapter<GoldEntity, BaseViewHolder> implements LoadMoreModule {

    public Context context;

    public MyGoldAdapter(Context context, @Nullable List<GoldEntity> data) {
        super(R.layout.item_account_history, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GoldEntity item) {
        helper.setText(R.id.time, StringUtils.toText(item.getCreateTime()));

        String actHistoryType = StringUtils.toText(item.getActHistoryType());
        String trxAmount = StringUtils.toText(item.getTrxAmount());

        // Defaults to a credit: a plus sign in color_22d321, which only SALES overrides.
        helper.setText(R.id.money_text, "+" + trxAmount);
        helper.setTextColor(R.id.money_text, ContextCompat.getColor(context, R.color.color_22d321));
        // SALES is a spend: e.g. amount "10" shows "-10" in color_f3798d. REFUND, CASHLOAD, VMLOAD
        // and AWARDLOAD keep the plus amount and only set a label; any other type sets no label.
        if ("SALES".equals(actHistoryType)) {
            helper.setText(R.id.content, "消费");
            helper.setText(R.id.money_text, "-" + trxAmount);
            helper.setTextColor(R.id.money_text, ContextCompat.getColor(context, R.color.color_f3798d));
        } else if ("REFUND".equals(actHistoryType)) {
            // 退款
            helper.setText(R.id.content, "退款");
        } else if ("CASHLOAD".equals(actHistoryType)) {
            // 现金充值
            helper.setText(R.id.content, "现金充值");
        } else if ("VMLOAD".equals(actHistoryType)) {
            // 充值卡充值
            helper.setText(R.id.content, "充值卡充值");
        } else if ("AWARDLOAD".equals(actHistoryType)) {
            // 活动奖励
            helper.setText(R.id.content, "活动奖励");
        }
    }
}
