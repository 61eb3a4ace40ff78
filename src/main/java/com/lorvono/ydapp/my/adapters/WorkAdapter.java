/*
 * Binds each WorkEntity into an item_work row, writing its name into the name text view and
 * setting nothing else on the row.
 */
package com.lorvono.ydapp.my.adapters;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.WorkEntity;
import com.lorvono.ydapp.R;

import java.util.List;

public class WorkAdapter extends BaseQuickAdapter<WorkEntity, BaseViewHolder> {
    public Context context;

    public WorkAdapter(Context c, @Nullable List<WorkEntity> data) {
        super(R.layout.item_work, data);
        this.context = c;
    }

    @Override
    public void convert(BaseViewHolder helper, WorkEntity item) {
        helper.setText(R.id.name, item.getName());
    }

}
