/*
 * Binds each ExpressEntity to one item_my_express row showing goods name, receiver with mobile,
 * and address, plus a logistics section that appears only for items already sent; clicks on
 * look_express_text are registered so a child-click listener on the adapter receives them.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

import com.lorvono.module_base.entity.ExpressEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyExpressAdapter extends
        BaseQuickAdapter<ExpressEntity, BaseViewHolder> {

    public Context context;

    public MyExpressAdapter(Context context, @Nullable List<ExpressEntity> data) {
        super(R.layout.item_my_express, data);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExpressEntity item) {
        helper.addOnClickListener(R.id.look_express_text);
        helper.setText(R.id.course_name, item.getGoodsName())
                .setText(R.id.user_info_text,
                        item.getReceiver() + "   " + item.getMobile())
                .setText(R.id.address_text, item.getAddress());

        // Both branches are needed because rows are recycled: without setGone, a reused row that
        // showed logistics for a sent item would keep showing it for an unsent one.
        if (item.isIsSend()) {
            helper.setVisible(R.id.express_layout, true);
            helper.setText(R.id.request_text, item.getLogistics());
        } else {
            helper.setGone(R.id.express_layout, true);
        }
    }
}
