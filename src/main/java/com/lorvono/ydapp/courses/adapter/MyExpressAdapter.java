/*
 * Shows shipping records with the goods name, the receiver and phone, and the address, and reveals
 * the logistics section only for items already sent. Taps on the "view express" text are passed on
 * as child clicks for the host to handle.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.ExpressEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyExpressAdapter extends BaseQuickAdapter<ExpressEntity, BaseViewHolder> {


    public Context context;

    public MyExpressAdapter(Context context, @Nullable List<ExpressEntity> data) {
        super(R.layout.item_my_express, data);
        this.context = context;
        // Registered so that the host's child click listener receives taps on this view.
        addChildClickViewIds(R.id.look_express_text);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExpressEntity item) {
        helper.setText(R.id.course_name, item.getGoodsName())
                .setText(R.id.user_info_text, item.getReceiver() + "   " + item.getMobile())
                .setText(R.id.address_text, item.getAddress());
        // A sent item shows its logistics text. An unsent item hides the whole section, so a
        // recycled holder does not show an earlier row's tracking text.
        if (item.isIsSend()) {
            helper.setVisible(R.id.express_layout, true);
            helper.setText(R.id.request_text, item.getLogistics());
        } else {
            helper.setGone(R.id.express_layout, true);
        }


    }
}
