/*
 * Binds course entities into item_course_child rows that show the name, the labels, the price and
 * a limit-versus-sold line. Each row's nested horizontal RecyclerView is filled with a
 * TeacherHeadAdapter over that course's teachers. A tap on any teacher head is passed on, together
 * with the whole course, to the listener set through setOnClickTeacherHeadListener.
 */
package com.lorvono.ydapp.course.adapters;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.library_widget.LinearDividerDecoration;

import java.util.List;

import util.StringUtils;

/**
 * Class Note:
 * 课程分类子页面
 */

public class CourseChildAdapter extends BaseQuickAdapter<CourseEntity, BaseViewHolder> {

    public Context context;
    public OnTeacherHeadClickListener teacherHeadClickListener;

    public CourseChildAdapter(Context context, @Nullable List<CourseEntity> data) {
        super(R.layout.item_course_child, data);
        this.context = context;
    }

    public void setOnClickTeacherHeadListener(OnTeacherHeadClickListener teacherHeadClickListener) {
        this.teacherHeadClickListener = teacherHeadClickListener;
    }

    @Override
    public void convert(BaseViewHolder holder, final CourseEntity item) {
        holder.setText(R.id.name, StringUtils.formatText(item.getName()));
        holder.setText(R.id.professionName, StringUtils.formatText(item.getLabelList()));
        holder.setText(R.id.time, StringUtils.formatText(item.getLabels()));
        String labelPrice = item.getLabelPrice();
        // labelPrice must be empty or numeric, because parseDouble throws on anything else. "0" or
        // "0.00" shows the free label with no money icon, and "9.9" shows the icon and 9.9.
        if (!TextUtils.isEmpty(labelPrice) && Double.parseDouble(labelPrice) > 0) {
            holder.setVisible(R.id.money_image, true);
            holder.setText(R.id.money, labelPrice);
        } else {
            holder.setGone(R.id.money_image, true);
            holder.setText(R.id.money, "免费");
        }
        // A limit of 50 with 12 sold gives "限售50人  已售12人".
        holder.setText(R.id.content, "限售" + item.getLimitSellNum() + "人  已售" + item.getStudyNum() + "人");

        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // The tag marks a nested list that has already been set up. The layout manager and the
        // 30-unit divider are added only on the first bind of that view, so recycling the row does
        // not stack another divider each time.
        if (recyclerView.getTag() == null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(30);
            recyclerView.addItemDecoration(linearDividerDecoration);
            recyclerView.setTag(linearDividerDecoration);
        }
        // A new child adapter is made on every bind, so the nested list always shows the teachers
        // of the course that is bound now.
        TeacherHeadAdapter adapter = new TeacherHeadAdapter(context, item.getTeacherList());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; the tapped teacher's position is not passed on.
            if (teacherHeadClickListener != null) teacherHeadClickListener.onTeacherHeadClick(item);
        });
    }

    public interface OnTeacherHeadClickListener {
        void onTeacherHeadClick(CourseEntity entity);
    }


}
