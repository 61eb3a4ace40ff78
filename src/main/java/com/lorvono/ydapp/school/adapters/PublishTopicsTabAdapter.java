/*
 * Binds each topic-tag string to one chip in item_community_tab and colours it by whether it is in
 * selectedTags. Selected tags get the main colour with white text; all others get a light fill
 * with dark text.
 */
package com.lorvono.ydapp.school.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import java.util.List;

public class PublishTopicsTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;
    /**
     * Tags to highlight, matched with List.contains (equals). Null means no chip is highlighted.
     */
    public List<String> selectedTags;

    public PublishTopicsTabAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_community_tab, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView tvName = helper.getView(R.id.textView);
        // mutate() gives this chip its own copy of the background drawable, so setting its colour
        // does not recolour other chips that share the same drawable state.
        GradientDrawable drawable = (GradientDrawable) tvName.getBackground().mutate();
        drawable.setStroke(0, 0);

        if (selectedTags != null && selectedTags.contains(item)) {
            drawable.setColor(ContextCompat.getColor(context, R.color.color_main));
            helper.setTextColor(R.id.textView, ContextCompat.getColor(context, R.color.white));
        } else {
            drawable.setColor(ContextCompat.getColor(context, R.color.color_f5));
            helper.setTextColor(R.id.textView, ContextCompat.getColor(context, R.color.color_4a));
        }
        helper.setText(R.id.textView, item);
    }

    /**
     * Only stores the list reference. Chips show the new selection the next time convert runs for
     * them, for example after the adapter is notified.
     */
    public void setSelectedTags(List<String> tags) {
        this.selectedTags = tags;
    }
}
