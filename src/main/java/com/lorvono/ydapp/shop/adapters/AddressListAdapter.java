/*
 * Fills address list rows from AddressEntity items. It joins the region parts and street into one
 * line and shows the default address with a different icon, label and text color. Clicks on the
 * default, edit and delete areas are registered so the owner's child-click listener gets them.
 */
package com.lorvono.ydapp.shop.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.ydapp.R;

import util.StringUtils;

import java.util.List;

/**
 * 地址列表
 *
 */

public class AddressListAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public Context context;

    public AddressListAdapter(Context context, @Nullable List<AddressEntity> data) {
        super(R.layout.item_address_list, data);
        this.context = context;
        // Only these three ids raise child-click events; taps elsewhere in the row do not.
        addChildClickViewIds(R.id.default_layout, R.id.edit_layout, R.id.delete_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, AddressEntity item) {
        helper.setText(R.id.name, StringUtils.safeString(item.getReceiver()));
        helper.setText(R.id.mobile, StringUtils.safeString(item.getMobile()));
        // Province, city, area and street are joined with no separator into one string, and each
        // part goes through safeString first.
        helper.setText(R.id.content, StringUtils.safeString(item.getProvinceName()) + StringUtils.safeString(item.getCityName()) +
                StringUtils.safeString(item.getAreaName()) + StringUtils.safeString(item.getAddress()));
        // Only an isFirst of exactly 1 marks the default; any other value, 0 included, shows the
        // set-as-default state.
        if (item.getIsFirst() == 1) {
            helper.setBackgroundResource(com.lorvono.library_um.R.id.imageView, R.mipmap.address_on);
            helper.setText(R.id.default_text, "默认地址");
            helper.setTextColor(R.id.default_text, ContextCompat.getColor(context, R.color.color_main));
        } else {
            helper.setBackgroundResource(com.lorvono.library_um.R.id.imageView, R.mipmap.address_off);
            helper.setText(R.id.default_text, "设为默认");
            helper.setTextColor(R.id.default_text, ContextCompat.getColor(context, R.color.black));
        }
    }
}
