/*
 * Binds each question as one underlined line made of its joinNo in square brackets followed by its
 * remark.
 */
package com.lorvono.module_exam.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R

/*
*@description:背诵重点
* */
class RecitePointQuestionAdapter(questionList: MutableList<QuestionsEntity>?) : BaseQuickAdapter<QuestionsEntity, BaseViewHolder>(R.layout.item_recite_point_question,  questionList) {
    var questionList = questionList
    override fun convert(holder: BaseViewHolder, item: QuestionsEntity) {
        val textView=holder.getView<TextView>(R.id.nameText)
        textView.text="["+item.joinNo+"]"+item.remark
        // The flags are assigned rather than combined, so the paint ends up with only
        // UNDERLINE_TEXT_FLAG set. For example, the row reads "[12]…" underlined.
        textView.paint.flags=Paint.UNDERLINE_TEXT_FLAG
    }
}
