/*
 * Renders a list of step titles in which the first four rows each get a fixed icon and are
 * highlighted once their step, or the step before it, is done. convert picks the row's icon by
 * adapter position and passes neighbouring done flags from the shared studyEntity to
 * updateItemStyle, which recolours the row. setStudyEntity must be called before rows are bound,
 * because convert reads studyEntity for every position from 0 to 3.
 */
package com.lorvono.ydapp.study.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;

import com.lorvono.module_base.entity.StudyEntity;

import java.util.List;

public class StudyDetailsTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;

    /**
     * Supplies the isDone1 to isDone4 flags that drive row styling; it is read on every bind, so
     * replacing it only shows after the list is rebound.
     */
    public StudyEntity studyEntity;

    public StudyDetailsTypeAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_study_details_type, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Styling depends on the adapter position, not the item text, so rows past index 3 only
        // get their title set and keep the layout's default look.
        int position = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.name);
        textView.setText(item);
        RelativeLayout relativeLayout = helper.getView(R.id.relativeLayout);
        ImageView imageView = helper.getView(R.id.imageView);
        switch (position) {
            case 0:
                // The _s icon is set first as the default; updateItemStyle swaps it for the other
                // variant when the row qualifies.
                imageView.setBackgroundResource(R.mipmap.edit_s);
                // Row 0 has no previous step, so true is passed as the previous flag and the first
                // row is always highlighted.
                updateItemStyle(position, relativeLayout, textView, imageView, true, studyEntity.isIsDone1());
                break;
            case 1:
                imageView.setBackgroundResource(R.mipmap.see_s);
                // Each later row passes the flag of the step before it and its own flag, e.g. row
                // 2 is highlighted when isDone2 or isDone3 is true.
                updateItemStyle(position, relativeLayout, textView, imageView, studyEntity.isIsDone1(), studyEntity.isIsDone2());
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.edit_s);
                updateItemStyle(position, relativeLayout, textView, imageView, studyEntity.isIsDone2(), studyEntity.isIsDone3());
                break;
            case 3:
                imageView.setBackgroundResource(R.mipmap.see_s);
                updateItemStyle(position, relativeLayout, textView, imageView, studyEntity.isIsDone3(), studyEntity.isIsDone4());
                break;
        }
    }

    private void updateItemStyle(int position, RelativeLayout relativeLayout, TextView textView, ImageView imageView, boolean isLastItemDone, boolean isItemDone) {
        // Either flag is enough, so a row turns green as soon as the previous step is finished,
        // even if its own step is not.
        if (isLastItemDone || isItemDone) {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_7ed321));
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            switch (position) {
                case 0:
                    imageView.setBackgroundResource(R.mipmap.edit);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.mipmap.see_n);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.mipmap.edit);
                    break;
                case 3:
                    imageView.setBackgroundResource(R.mipmap.see_n);
                    break;
            }
        } else {
            // Only the colours are reset in this branch; the icon keeps the default that convert
            // set just before the call.
            relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
        }
    }

    public void setStudyEntity(StudyEntity studyEntity) {
        this.studyEntity = studyEntity;
    }
}
