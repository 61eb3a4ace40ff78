/*
 * Shows each community as a row with its name and a radio button, checked only for the one whose
 * id equals selectedId.
 */
package com.lorvono.ydapp.school.adapters;

import android.text.TextUtils;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.CommunityEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class CircleSelectClassifyAdapter extends BaseQuickAdapter<CommunityEntity, BaseViewHolder> {

    public String selectedId;

    public CircleSelectClassifyAdapter(@Nullable List<CommunityEntity> data) {
        super(R.layout.item_circle_select_classify, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityEntity item) {
        helper.setText(R.id.name, item.getName());
        RadioButton radioButton = helper.getView(R.id.radioButton);
        radioButton.setSelected(false);
        // Both branches set the checked state so a recycled row never keeps the mark of a previous
        // item; a null selectedId matches only items whose id is also null.
        if (TextUtils.equals(item.getId(), selectedId)) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
    }


    /**
     * Only rows bound afterwards see the new id, so the list must be refreshed to move the mark.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
