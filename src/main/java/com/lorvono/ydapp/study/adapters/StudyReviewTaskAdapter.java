/*
 * Binds each review task row: a numbered title, the task name, a status icon and text colours
 * chosen from whether the task is done or current, and a nested grid of its child points. The
 * begin-study area is registered for child clicks and shown only when the task has child points.
 * Taps in the nested grid are forwarded to pointClickListener, which must be set through
 * setPointClickListener before any point is tapped.
 */
package com.lorvono.ydapp.study.adapters;

import android.content.Context;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.NoScrollGridView;

import app.core.main.study.adapter.StudyPointAdapter;
import com.lorvono.module_base.entity.StudyEntity;

import java.util.List;

public class StudyReviewTaskAdapter extends BaseQuickAdapter<StudyEntity, BaseViewHolder> {

    public Context context;
    /**
     * One listener serves the grids of all rows and receives the tapped child point.
     */
    public PointClickListener pointClickListener;

    public StudyReviewTaskAdapter(Context context, @Nullable List<StudyEntity> data) {
        super(R.layout.item_study_review_task, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, StudyEntity item) {
        int position = helper.getAdapterPosition();
        // Registers begin_study_layout for the adapter's child-click callback, so the host can
        // react to the start area of a specific row.
        helper.addOnClickListener(R.id.begin_study_layout);

        // The title number is the adapter position, e.g. the row at position 2 reads 任务2.
        helper.setText(R.id.taskName, "任务" + position);
        helper.setText(R.id.pointName, item.getName());

        // Only the row at position 1 gets a white top strip; every other row uses color_de.
        if (position == 1) {
            helper.setBackgroundColor(R.id.topView, ContextCompat.getColor(context, R.color.white));
        } else {
            helper.setBackgroundColor(R.id.topView, ContextCompat.getColor(context, R.color.color_de));
        }

        GridView gridView = (NoScrollGridView) helper.getView(R.id.gridView);
        List<StudyEntity> childPointListMap = item.getChildPointListMap();
        if (null != childPointListMap && childPointListMap.size() > 0) {
            helper.setVisible(R.id.begin_study_layout, true);
        } else {
            // setGone collapses the start area so rows without child points keep no space for it.
            helper.setGone(R.id.begin_study_layout, true);
        }
        //复习题已完成
        if (item.isIsDo()) {
            helper.setImageResource(R.id.review_circle, R.mipmap.review_finish);
            helper.setTextColor(R.id.taskName, ContextCompat.getColor(context, R.color.color_4a));
            helper.setTextColor(R.id.pointName, ContextCompat.getColor(context, R.color.color_4a));
        } else {
            // For a task not yet done, isCurrent equal to 1 marks the one open now and shows it in
            // the main colour with the unfinished icon; any other task gets the grey icon.
            if (item.getIsCurrent() == 1) {//复习题当前可以进行
                helper.setImageResource(R.id.review_circle, R.mipmap.review_unfinish);
                helper.setTextColor(R.id.taskName, ContextCompat.getColor(context, R.color.color_main));
                helper.setTextColor(R.id.pointName, ContextCompat.getColor(context, R.color.color_main));
            } else {
                helper.setImageResource(R.id.review_circle, R.mipmap.review_gray);
                helper.setTextColor(R.id.taskName, ContextCompat.getColor(context, R.color.color_4a));
                helper.setTextColor(R.id.pointName, ContextCompat.getColor(context, R.color.color_4a));
            }
        }
        // A new point adapter is built on each bind, so a recycled grid shows this item's children
        // rather than those of the row it last held.
        StudyPointAdapter pointAdapter = new StudyPointAdapter(context, childPointListMap);
        gridView.setAdapter(pointAdapter);
        // position1 keeps the grid position apart from the row position; the tapped entity is read
        // back from pointAdapter so it matches what the grid shows.
        gridView.setOnItemClickListener((parent, view, position1, id) -> pointClickListener.onPointClick((StudyEntity) pointAdapter.getItem(position1)));
    }

    public void setPointClickListener(PointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    public interface PointClickListener {
        void onPointClick(StudyEntity pointItem);
    }
}
