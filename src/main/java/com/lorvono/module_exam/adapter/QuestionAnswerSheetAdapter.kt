/*
 * Draws the answer sheet, with one cell per question showing its display sort number. The cell's
 * background and text color come from the question's answer record. A missing record, or an empty
 * choice list for types 0 and 1, counts as unanswered. Answered questions of those types show a
 * right or wrong background with white text. When outOrder is set, unanswered cells take a hint
 * background and their number is blanked.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import collection.ListUtils

class QuestionAnswerSheetAdapter(mContext: Context, mQuestionList: MutableList<QuestionsEntity>?) :
    BaseQuickAdapter<QuestionsEntity, BaseViewHolder>(R.layout.item_question_answer_sheet, mQuestionList) {
    var mContext = mContext
    /**
     * 是否乱序
     */
     var outOrder: Boolean = false

    //构造方法，参数是数据源
    constructor(mContext: Context, mQuestionList: MutableList<QuestionsEntity>?, isOutOrder: Boolean) : this(mContext, mQuestionList) {
        // Only this constructor can turn on shuffled mode; the two-argument constructor leaves
        // outOrder false.
        this.outOrder = isOutOrder
    }

    override fun convert(holder: BaseViewHolder, item: QuestionsEntity) {
        // The number is set first on every bind, so a cell blanked by the out-of-order branch gets
        // its number back when it is recycled for another question.
        holder.setText(R.id.nameText, item.getDisplaySort().toString())
        val questionRecord = item.questionRecord
        if (questionRecord == null) {
            //未答题
            if (outOrder) {
                holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_hint_bg)
                holder.setText(R.id.nameText, "")
            } else {
                holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_no_select_bg)
                holder.setTextColor(R.id.nameText, ContextCompat.getColor(mContext, R.color.color_33))
            }
        } else {
            val type = item.type
            // Only types 0 and 1 are styled by answer state. Other types with a record get the
            // plain unselected background and text color.
            if (type == 0 || type == 1) {
                // An existing record with no chosen answers is treated the same as having no
                // record at all.
                if (ListUtils.isEmpty(questionRecord.getUserChoiceAnswerList())) {
                    //未答题
                    if (outOrder) {
                        holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_hint_bg)
                        holder.setText(R.id.nameText, "")
                    } else {
                        holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_no_select_bg)
                        holder.setTextColor(R.id.nameText, ContextCompat.getColor(mContext, R.color.color_33))
                    }
                } else {
                    if (questionRecord.isCorrect) {
                        //正确
                        holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_right_bg)
                        holder.setTextColor(R.id.nameText, Color.WHITE)
                    } else {
                        //错误
                        holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_error_bg)
                        holder.setTextColor(R.id.nameText, Color.WHITE)
                    }
                }
            } else {
                holder.setBackgroundResource(R.id.nameText, R.drawable.answer_sheet_no_select_bg)
                holder.setTextColor(R.id.nameText, ContextCompat.getColor(mContext, R.color.color_33))
            }
        }
    }

}
