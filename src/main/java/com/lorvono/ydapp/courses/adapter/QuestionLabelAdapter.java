/*
 * Shows question labels as rounded pills, adding the usage count when it is positive. In selection
 * mode, labels that `LabelStore` reports as selected get a main-colour border and text. Otherwise
 * the border blends into the fill and the text is neutral.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.module_base.entity.QuestionLabelEntity;
import com.lorvono.ydapp.R;

import labels.LabelStore;
import util.StringUtils;

import java.util.List;

public class QuestionLabelAdapter extends BaseQuickAdapter<QuestionLabelEntity, BaseViewHolder> {

    public Context context;
    /**
     * Fixed at construction. When it is false, selection state is never looked up.
     */
    public boolean selectionMode;

    public QuestionLabelAdapter(Context context, @Nullable List<QuestionLabelEntity> data,boolean selectionMode) {
        super(R.layout.item_question_label, data);
        this.context = context;
        this.selectionMode = selectionMode;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, QuestionLabelEntity item) {
        TextView label_name = baseViewHolder.getView(R.id.name);
        // A positive count is appended in brackets, for example a name with count 3 becomes "name
        // (3)". A zero count shows the name alone.
        if (item.getCount()>0){
            label_name.setText(StringUtils.formatText(item.getName())+" ("+item.getCount()+")");
        }else{
            label_name.setText(StringUtils.formatText(item.getName()));
        }
        // A new drawable is made on each bind so that each label can carry its own stroke colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(100.0F);
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f2faff));

        if (selectionMode) {
            // Selection is looked up by the key formed from `getQuestionId() + getId()`, which has
            // to match the key used when the selection is stored.
            if (LabelStore.isSelected(item.getQuestionId() + item.getId())){
                gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
                label_name.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            }else{
                // The stroke uses the fill colour, so an unselected label shows no visible border.
                gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_f2faff));
                label_name.setTextColor(ContextCompat.getColor(context, R.color.color_66));
            }
        } else {
            gradientDrawable.setStroke(1, ContextCompat.getColor(context, R.color.color_f2faff));
            label_name.setTextColor(ContextCompat.getColor(context, R.color.color_33));
        }
        label_name.setBackground(gradientDrawable);
    }
}
