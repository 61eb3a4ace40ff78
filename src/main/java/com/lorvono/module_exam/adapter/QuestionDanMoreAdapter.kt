/*
 * Shows a list of groups, each with its name, a three-column grid of child items built by
 * QuestionDanMoreChildAdapter, and a "see more" entry that appears only when the group has more
 * children than its row limit allows. The Context passed in is also the listener. A tap on a child
 * is reported back with both the group position and the child position. Taps on the more entry go
 * through the base adapter's child-click mechanism registered in init. Each bind builds a fresh
 * child adapter, so the grid always shows the current group's list.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.entity.ExamViewEntity
import com.lorvono.module_exam.R

/**
 * 分组列表适配器，每组显示子项网格和“查看更多”入口。
 */
class QuestionDanMoreAdapter(
    mContext: Context,
    // 是否为收藏列表。
    var isFavorite: Boolean, 
    // 分组列表，每个元素包含子项列表和展示行数。
    var examViewList: MutableList<ExamViewEntity>?
) : BaseQuickAdapter<ExamViewEntity, BaseViewHolder>(R.layout.item_question_dan_more, examViewList) {

    // 上下文对象，用于点击回调和资源读取。
    var mContext: Context = mContext

    // 子项点击监听器，由传入的 Context 实现。
    var childItemClickListener: OnItemChildItemClickListener?

    init {
        addChildClickViewIds(R.id.moreLayout)
        // The Context must implement OnItemChildItemClickListener; any other Context makes this
        // cast throw ClassCastException when the adapter is created.
        childItemClickListener = mContext as OnItemChildItemClickListener
    }

    override fun convert(holder: BaseViewHolder, item: ExamViewEntity) {
        // 查看更多
        val moreLayout = holder.getView<LinearLayout>(R.id.moreLayout)
        // Restyles the layout's existing background in place to a transparent fill with a 1-pixel
        // border in color_e5, which requires that background to be a GradientDrawable.
        val gradientDrawable = moreLayout.background as GradientDrawable

        gradientDrawable.setColor(Color.TRANSPARENT)
        gradientDrawable.setStroke(1, ContextCompat.getColor(mContext, R.color.color_e5))
        moreLayout.background = gradientDrawable

        // 模块
        holder.setText(R.id.nameText, item.name)

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)

        val layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = layoutManager

        // The tag marks a RecyclerView that already has its divider, so a recycled row does not
        // stack another decoration each time it is rebound.
        if (recyclerView.tag == null) {
            val linearDividerDecoration = LinearDividerDecoration(
                    mContext.resources.getDimensionPixelSize(R.dimen.dp6),
                    Color.TRANSPARENT
            )
            recyclerView.addItemDecoration(linearDividerDecoration)
            recyclerView.tag = linearDividerDecoration
        }

        val childAdapter: QuestionDanMoreChildAdapter
        val childList = item.childList
        if (ListUtils.isNotEmpty(childList)) {
            val displayRowNumber = item.displayRowNumber
            if (displayRowNumber > 0) {
                // Each grid row holds three cells, so the limit is displayRowNumber * 3. For
                // example, with 2 rows and 7 children the first 6 are shown through a subList view
                // and the more entry appears. With 6 children all of them are shown and the entry
                // is hidden.
                if (childList.size > displayRowNumber * 3) {
                    holder.setVisible(R.id.moreLayout, true)
                    childAdapter = QuestionDanMoreChildAdapter(mContext, childList.subList(0, displayRowNumber * 3))
                } else {
                    holder.setGone(R.id.moreLayout, true)
                    childAdapter = QuestionDanMoreChildAdapter(mContext, childList)
                }
            } else {
                holder.setGone(R.id.moreLayout, true)
                childAdapter = QuestionDanMoreChildAdapter(mContext, childList)
            }
        } else {
            holder.setGone(R.id.moreLayout, true)
            childAdapter = QuestionDanMoreChildAdapter(mContext, childList)
        }

        recyclerView.adapter = childAdapter
        // bindingAdapterPosition is read when the click happens, not at bind time, so the group
        // index stays current after the outer list changes.
        childAdapter.setOnItemClickListener { adapter, view, childPosition ->
            childItemClickListener?.onItemChildClick(adapter, view, holder.bindingAdapterPosition, childPosition)
        }
    }

    interface OnItemChildItemClickListener {
        /**
         * 点击分组中的子项。
         *
         * @param adapter 子项适配器。
         * @param view 被点击的子项视图。
         * @param position 分组下标。
         * @param childPosition 子项下标。
         */
        fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int,
                childPosition: Int
        )
    }
}
