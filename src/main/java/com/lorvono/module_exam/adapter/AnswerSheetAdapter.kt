/*
 * Binds each question of a paper to a numbered cell whose background and text colour show its
 * answer state, read from the question's record and the mode given at construction.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.util.ActivityType
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R

/**
 * Flat answer sheet of a paper: one numbered cell per question. In parse mode an answered cell is
 * green when right and red when wrong; in the other modes it is only marked as answered.
 */
class AnswerSheetAdapter(
    private val mContext: Context,
    list: MutableList<QuestionsEntity>?,
    private val mode: ActivityType?
) : BaseQuickAdapter<QuestionsEntity, BaseViewHolder>(R.layout.item_question_answer_sheet, list) {

    override fun convert(holder: BaseViewHolder, item: QuestionsEntity) {
        holder.setText(R.id.nameText, item.getDisplaySort().toString())
        val record = item.questionRecord
        // A question counts as answered only when it has a record; for types 0 and 1 the record
        // must also hold at least one chosen answer, while for any other type the record alone is
        // enough. For example, a type-2 question whose record has no choices is answered, but a
        // type-0 one is not.
        val answered = record != null &&
                (!(item.type == 0 || item.type == 1) || ListUtils.isNotEmpty(record.getUserChoiceAnswerList()))
        when {
            !answered -> {
                holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_no_select_bg)
                holder.setTextColor(R.id.nameText, ContextCompat.getColor(mContext, R.color.color_33))
            }
            // Any mode but PARSE, null included, marks an answered cell with the right-answer
            // background and gives no verdict.
            mode != ActivityType.PARSE -> {
                holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_right_bg)
                holder.setTextColor(R.id.nameText, Color.WHITE)
            }
            // This branch is reached only when the question is answered, so record is non-null
            // here, and isCorrect picks the green background over the red one.
            record!!.isCorrect -> {
                holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_right_bg)
                holder.setTextColor(R.id.nameText, Color.WHITE)
            }
            else -> {
                holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_error_bg)
                holder.setTextColor(R.id.nameText, Color.WHITE)
            }
        }
    }
}
