/*
 * Binds each AddressEntity to an item_address row. The row shows the receiver and phone on one
 * line, then province, city and an optional area, then the street address. A default badge is
 * shown only when isFirst is non-zero. Taps on the edit and delete areas are reported as child
 * clicks for the host to handle.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 收获地址adapter
 */
public class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    // 选择id
    public String selectedId;
    // 是否是编辑模式
    public boolean editMode = false;
    public Context context;

    public AddressAdapter(Context context, @Nullable List<AddressEntity> data) {
        super(R.layout.item_address, data);
        this.context = context;
        // Registering these two views makes their taps arrive through the child-click listener
        // instead of the row click, so the host can tell edit from delete.
        addChildClickViewIds(R.id.editLayout, R.id.deleteLayout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AddressEntity item) {
        helper.setText(R.id.name, item.getReceiver() + "  " + item.getMobile());
        String areaName = item.getAreaName();
        // A null or empty area is left out so the line has no trailing space, e.g. "Province City"
        // rather than "Province City ".
        if (TextUtils.isEmpty(areaName)) {
            helper.setText(R.id.address, item.getProvinceName() + " " + item.getCityName());
        } else {
            helper.setText(R.id.address, item.getProvinceName() + " " + item.getCityName() + " " + areaName);
        }
        helper.setText(R.id.detail_address, item.getAddress());
        // 是否是默认地址
        if (item.getIsFirst() == 0) {
            // Both branches set the badge explicitly because a recycled row keeps whatever
            // visibility the previous address left on it.
            helper.setGone(R.id.default_text, true);
        } else {
            helper.setVisible(R.id.default_text, true);
        }
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
