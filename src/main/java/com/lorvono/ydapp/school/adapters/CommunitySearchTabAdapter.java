/*
 * Binds search tag entries to labels, each showing its name on a borderless color_f5 fill.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.TabEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 社区搜索标签Adapter
 */
public class CommunitySearchTabAdapter extends BaseQuickAdapter<TabEntity, BaseViewHolder> {
    public Context context;

    public CommunitySearchTabAdapter(Context context, @Nullable List<TabEntity> list) {
        super(R.layout.item_community_tab, list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, TabEntity entity) {
        TextView textView = helper.getView(R.id.textView);
        // The cast assumes item_community_tab gives textView a shape background, i.e. a
        // GradientDrawable. setStroke(0, 0) removes its border before the fill is set.
        GradientDrawable gd = (GradientDrawable) textView.getBackground();
        gd.setStroke(0, 0);
        gd.setColor(ContextCompat.getColor(context,R.color.color_f5));
        helper.setText(R.id.textView, entity.getName());
    }
}
