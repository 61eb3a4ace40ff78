/*
 * Lists entries by name and colours the one whose id matches selectedId with the main colour,
 * while all others use a neutral colour. The selection is compared on every bind, so a redraw is
 * needed after the selection changes.
 */
package com.lorvono.ydapp.question_bank.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.WeekTestEntity;

import java.util.List;

public class SmartSubjectAdapter extends BaseQuickAdapter<WeekTestEntity, BaseViewHolder> {

    public Context context;

    public String selectedId;

    public SmartSubjectAdapter(Context context, @Nullable List<WeekTestEntity> data) {
        super(R.layout.item_smart_subject, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, WeekTestEntity item) {
        helper.setText(R.id.name, item.getName());
        // TextUtils.equals treats two nulls as equal, so an item with a null id is highlighted
        // while selectedId is also null.
        if(TextUtils.equals(this.selectedId, item.getId())){
            helper.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_main));
        }else{
            helper.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.color_4a));
        }
    }

    /**
     * Only stores the id and triggers no redraw; the caller must notify the adapter for the new
     * highlight to appear.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
