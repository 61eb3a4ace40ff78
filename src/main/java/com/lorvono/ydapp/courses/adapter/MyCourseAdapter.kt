/*
 * Binds a user's course entries into one row layout showing the name, study progress, a horizontal
 * list of teacher heads and a restyled start button. Each bind creates a new teacher adapter,
 * while the list's layout manager and divider are configured once per recycled row, with the tag
 * as the marker.
 */
package com.lorvono.ydapp.courses.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.entity.CourseEntity
import com.lorvono.ydapp.R

class MyCourseAdapter(val mContext: Context) :
    BaseQuickAdapter<CourseEntity, BaseViewHolder>(R.layout.item_my_course) {


    override fun convert(holder: BaseViewHolder, item: CourseEntity) {
        holder.setText(R.id.course_name, item.name)

        // Progress is hours studied over total hours; studyHour 3 and classHour 10 give "已学 3/10".
        val format = "${item.studyHour}/${item.classHour}"
        holder.setText(R.id.content, "已学 $format")


        //老师
        val teachersView = holder.getView<RecyclerView>(R.id.teacher_head)
        // On a recycled row the tag already holds the divider, so setup is skipped and dividers do
        // not accumulate.
        if (teachersView.tag == null) {
            teachersView.setHasFixedSize(true) //防止不必要的父布局重新验证
            teachersView.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val divider = LinearDividerDecoration(
                context.resources.getDimensionPixelSize(R.dimen.dp16),
                0
            )
            teachersView.addItemDecoration(divider)
            teachersView.tag = divider //标记已添加
        }
        val blockAdapter =
            TeacherHeadAdapter(mContext, item.teacherList)
        teachersView.adapter = blockAdapter
        //解决冲突
        teachersView.setOnTouchListener { v, event ->
            forwardTouchForTeachers(
                holder,
                v,
                event
            )
        }



        val beginStudy = holder.getView<TextView>(R.id.begin_study)
        val background = beginStudy.background
        // The cast requires the button's background to be a GradientDrawable; any other background
        // throws here.
        val gradientDrawable = background as GradientDrawable
        gradientDrawable.setColor(Color.WHITE)
        // White fill with a 2-pixel stroke in the main color.
        gradientDrawable.setStroke(2, ContextCompat.getColor(mContext, R.color.color_main))

    }


    private fun forwardTouchForTeachers(
        holder: BaseViewHolder,
        v: View,
        event: MotionEvent
    ): Boolean {
        return holder.itemView.onTouchEvent(event)
    }


}
