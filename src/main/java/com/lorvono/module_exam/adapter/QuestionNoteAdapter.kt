/*
 * Shows a list of notes, each with its question number, question stem, time and note text. Long
 * notes start collapsed to five lines, and the expand toggle appears only when the text was cut
 * off. The toggle switches between five lines and no limit. Taps on the more icon and on the
 * question area are reported through the base adapter's child-click listener.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R

/**
 * 笔记适配器。
 */
class QuestionNoteAdapter(
    mContext: Context,
    mNoteList: MutableList<QuestionsEntity>?
) : BaseQuickAdapter<QuestionsEntity, BaseViewHolder>(R.layout.item_question_note, mNoteList) {

    // 上下文对象。
    var mContext: Context = mContext

    init {
        addChildClickViewIds(R.id.moreImageView, R.id.questionLayout)
    }

    override fun convert(holder: BaseViewHolder, item: QuestionsEntity) {
        // 笔记
        val noteText = holder.getView<TextView>(R.id.noteText)
        val openText = holder.getView<TextView>(R.id.openText)
        // These are reset on every bind because a recycled row may still be expanded from the item
        // it showed before.
        noteText.maxLines = 5
        openText.text = "展开"
        noteText.text = item.noteContent

        // 年份考点顺序编号
        holder.setText(R.id.yearPointSortText, "【${item.joinNo}】")

        // 题干
        holder.setText(R.id.questionStemText, item.stem)

        // 时间
        holder.setText(R.id.timeText, item.noteTime)

        // 笔记被省略时才显示展开按钮
        noteText.post {
            // The text layout exists only after measuring, which is why this check runs posted. It
            // looks at the last visible line, and a null layout or zero lines hides the toggle.
            val noteLayout = noteText.layout
            if (noteLayout != null) {
                val lineCount = noteLayout.lineCount
                if (lineCount > 0) {
                    val ellipsisCount = noteLayout.getEllipsisCount(lineCount - 1)
                    if (ellipsisCount > 0) {
                        holder.setVisible(R.id.openText, true)
                    } else {
                        holder.setGone(R.id.openText, true)
                    }
                } else {
                    holder.setGone(R.id.openText, true)
                }
            } else {
                holder.setGone(R.id.openText, true)
            }
        }

        // 展开收起
        openText.setOnClickListener { v: View? ->
            if (noteText.maxLines == 5) {
                noteText.maxLines = Integer.MAX_VALUE
                openText.text = "收起"
            } else {
                noteText.maxLines = 5
                openText.text = "展开"
            }
        }
    }
}
