/*
 * Binds today's course rows with name, teacher, a type tag and a begin button. The tag text and
 * the button's text and colours depend on the type and, for type "3", on liveStatus and
 * isIsTodayLive. Each bind first resets the button to its default look and then overrides it per
 * case.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;

import org.jetbrains.annotations.NotNull;

public class TodayCourseAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;
    /**
     * Replaced on every bind, so it only holds the drawable of the last row bound.
     */
    public GradientDrawable tagBackground;

    public TodayCourseAdapter(Context context) {
        super(R.layout.item_today_course);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CourseEntity item) {
        // A new drawable for each bind gives every row its own tag background, so no drawable
        // state is shared between rows.
        tagBackground = new GradientDrawable();
        tagBackground.setShape(GradientDrawable.RECTANGLE);
        tagBackground.setCornerRadius(100);
        tagBackground.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
        tagBackground.setColor(Color.WHITE);

        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.teacher, item.getTeacherName());
        TextView textView = helper.getView(R.id.type);
        textView.setBackground(tagBackground);


        // The button text, colour and stroke are reset here before the type checks, so a recycled
        // row that was greyed out for an earlier item returns to the main colour.
        TextView beginText = helper.getView(R.id.begin_text);
        // mutate keeps the stroke changes on this button from reaching other views that share the
        // background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) beginText.getBackground().mutate();
        gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_main));
        gradientDrawable.setColor(Color.WHITE);
        beginText.setTextColor(ContextCompat.getColor(context, R.color.color_main));
        beginText.setText("立即听课");

        // Example: type "3" with liveStatus "start" and isIsTodayLive false gives the tag "直播" and
        // a grey "未开课" button. Types other than "2" and "3" leave the tag text unchanged.
        if (TextUtils.equals(item.getType(), "2")) {
            textView.setText("录播");
        } else if (TextUtils.equals(item.getType(), "3")) {
            textView.setText("直播");
            String liveStatus = item.getLiveStatus();
            if (TextUtils.equals(liveStatus, "start")) {
                if (item.isIsTodayLive()) {
                    beginText.setText("今日开课");
                } else {
                    beginText.setText("未开课");
                }
                beginText.setTextColor(ContextCompat.getColor(context, R.color.color_9b));
                gradientDrawable.setStroke(2, ContextCompat.getColor(context, R.color.color_9b));
            } else if (TextUtils.equals(liveStatus, "back")) {
                // For "back" only the tag text changes, and the button keeps its default "立即听课"
                // look.
                textView.setText("回放");
            }
        }
    }
}
