/*
 * Binds delivery-address entities into item_address rows, filling in the receiver, the phone, a
 * joined address line and a default tag, and in edit mode a check mark on the address whose id
 * matches selectedId. Callers set editMode and selectedId and then refresh the list, so that
 * convert runs again with the new values.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

import com.lorvono.module_base.entity.AddressEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class Note:
 * 收货地址Adapter
 */

public class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public boolean editMode = false;
    public String selectedId;
    public Context context;

    public AddressAdapter(Context context, @Nullable List<AddressEntity> data) {
        super(R.layout.item_address, data);
        this.context = context;
    }

    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, AddressEntity item) {
        // Registers the delete and edit areas as child views, so taps on them reach the adapter's
        // child-click listener.
        holder.addOnClickListener(R.id.delete_layout);
        holder.addOnClickListener(R.id.edit_layout);
        holder.setText(R.id.name, item.getReceiver())
                .setText(R.id.phone, item.getMobile());
        String areaName = item.getAreaName();
        // An empty area name is left out, so province A, city B and street C give "A B C" and not
        // "A B  C" with a double space.
        if (TextUtils.isEmpty(areaName))
            holder.setText(R.id.address, item.getProvinceName() + " " + item.getCityName() + " " + item.getAddress());
        else holder.setText(R.id.address, item.getProvinceName() + " " + item.getCityName() + " " + areaName + " " + item.getAddress());

        // An isFirst of 0 hides the default tag and any other value shows it; both branches set
        // the view, so a recycled row never keeps the tag of the address it showed before.
        if (item.getIsFirst() == 0)
            holder.setGone(R.id.default_text, true);
        else holder.setVisible(R.id.default_text, true);

        if (editMode) {
            holder.setVisible(R.id.select_layout, true);
            // TextUtils.equals treats two nulls as equal, so while selectedId is unset only an
            // item with a null id gets the checked mark.
            if (TextUtils.equals(item.getId(), selectedId))
                holder.setImageResource(R.id.imageView, R.drawable.img_lesson_item_mark_checked);
            else
                holder.setImageResource(R.id.imageView, R.drawable.img_lesson_item_mark_unchecked);
        } else holder.setGone(R.id.select_layout, true);

    }

}
