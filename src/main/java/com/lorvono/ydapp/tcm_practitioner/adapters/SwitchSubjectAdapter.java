/*
 * Binds each subject name into a row. The row whose adapter position equals selectedPosition is
 * coloured color_main and every other row color_33. selectedPosition starts at 0, so the first row
 * stands out until it is set.
 */
package com.lorvono.ydapp.tcm_practitioner.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * The pharmacist's subjects in the switch popup; the selected one stands out.
 */
public class SwitchSubjectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;
    public int selectedPosition;

    public SwitchSubjectAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_switch_subject, data);
        this.context = context;
    }

    /**
     * This only stores the value; the caller must notify the adapter before the colours change on
     * screen.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name, item);
        helper.setTextColor(R.id.name, ContextCompat.getColor(context,
                helper.getAdapterPosition() == selectedPosition ? R.color.color_main : R.color.color_33));
    }
}
