/*
 * Lists the paper's sections, each with its own nested five-column grid adapter, and turns a tap
 * in any grid into one paper-wide question index for the listener passed to the setter.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_exam.R
import listener.OnClickAnswerSheetListener

/**
 * Answer sheet by paper section: the section name over a grid of its questions. A tapped question
 * is reported with its position in the whole paper (earlier sections counted first).
 */
class AnswerSheetExpandAdapter(
    private val mContext: Context,
    list: MutableList<PaperQuestionEntity>?,
    var mode: ActivityType?
) : BaseQuickAdapter<PaperQuestionEntity, BaseViewHolder>(R.layout.item_answer_sheet_expand, list) {

    private var onClickAnswerSheetListener: OnClickAnswerSheetListener? = null

    fun setOnClickAnswerSheetListener(listener: OnClickAnswerSheetListener?) {
        onClickAnswerSheetListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: PaperQuestionEntity) {
        holder.setText(R.id.nameText, item.name)
        // The offset is the number of questions in all sections above this one, with a null list
        // counting as zero. For example, sections of 10 and 8 questions put the third section's
        // offset at 18, so a tap at its position 2 is reported as 20.
        var offset = 0
        for (i in 0 until holder.bindingAdapterPosition) {
            offset += data[i].questionList?.size ?: 0
        }
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // A recycled row keeps its layout manager, so the manager is created only once per row
        // view, while the grid adapter is rebuilt on each bind.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = GridLayoutManager(mContext, 5)
        }
        val questionAdapter = QuestionAnswerSheetAdapter(mContext, item.questionList)
        // The listener field is read at tap time, so a listener set after binding still gets the
        // call; the offset is fixed when the row is bound.
        questionAdapter.setOnItemClickListener { _, _, position ->
            onClickAnswerSheetListener?.onAnswerSheetClick(offset + position)
        }
        recyclerView.adapter = questionAdapter
    }
}
