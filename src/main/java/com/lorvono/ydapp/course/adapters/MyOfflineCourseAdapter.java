/*
 * Binds downloaded-course rows: the course name and a count of successful downloads with the
 * number coloured. In edit mode each row also shows a check mark chosen by whether its course id
 * is in selectedIds. The setters only store state, so the caller rebinds rows to show a change.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyOfflineCourseAdapter extends BaseQuickAdapter<DownloadEntity, BaseViewHolder> {

    public Context context;
    public boolean editMode = false;
    /**
     * Holds course ids compared against getCourseId. Null or empty counts as nothing selected.
     */
    public List<String> selectedIds;

    public MyOfflineCourseAdapter(Context context) {
        super(R.layout.item_my_offline_course);
        this.context = context;
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, DownloadEntity item) {
        // Registers relativeLayout as a child-click target, so taps on it reach the adapter's
        // child click listener.
        helper.addOnClickListener(R.id.relativeLayout);
        helper.setText(R.id.name, item.getCourseName());
        int size = item.getDownloadSuccessList().size();
        SpannableString spannableString = new SpannableString("已下载 " + size + " 个文件");
        // "已下载 " is four characters, so for a size of 12 the span covers indices 4 to 6, the
        // digits "12".
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 4, 4 + ("" + size).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.content, spannableString);
        if (editMode) {
            helper.setVisible(R.id.select_image, true);
            if (selectedIds != null && selectedIds.size() > 0 && selectedIds.contains(item.getCourseId())) {
                helper.setImageResource(R.id.select_image, R.drawable.img_lesson_item_mark_checked);
            } else {
                helper.setImageResource(R.id.select_image, R.drawable.img_lesson_item_mark_unchecked);
            }
        } else {
            // Outside edit mode the mark is hidden whatever selectedIds holds.
            helper.setGone(R.id.select_image, true);
        }
    }

}
