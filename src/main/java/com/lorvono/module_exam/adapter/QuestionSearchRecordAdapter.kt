/*
 * Shows saved search records as chips, each with a delete button. Deleting removes the entry from
 * the list and writes the remaining entries back to preferences as one comma-separated string
 * under keyStr. It then redraws the list and tells the listener when no entries are left.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.util.PrefsUtils
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_exam.R

/**
 * 搜索历史适配器。
 */
class QuestionSearchRecordAdapter(
    mContext: Context,
    recordList: MutableList<String>?,
    keyStr: String?,
    listener: OnRecordListListener?
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_question_search_record, recordList) {

    // 搜索历史记录列表。
    var recordList: MutableList<String>? = recordList

    // 上下文对象，用于资源读取。
    var mContext: Context = mContext

    // 保存搜索历史记录所用的 key。
    var keyStr: String? = keyStr

    // 搜索历史为空后的通知监听器。
    var listener: OnRecordListListener? = listener

    override fun convert(holder: BaseViewHolder, item: String) {
        val linearLayout = holder.getView<LinearLayout>(R.id.linearLayout)
        val gradientDrawable = linearLayout.background as GradientDrawable

        gradientDrawable.setStroke(0, Color.TRANSPARENT)
        gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_f6f7f9))
        linearLayout.background = gradientDrawable

        // 名称
        holder.setText(R.id.nameText, item)

        val deleteButton = holder.getView<ImageButton>(R.id.deleteButton)
        deleteButton.setOnClickListener {
            // The position is read at click time, so the tapped row is removed even after earlier
            // deletions have shifted it.
            recordList?.removeAt(holder.bindingAdapterPosition)

            // 剩余记录以逗号拼接后保存
            val buffer = StringBuffer()
            // Entries are joined with a comma between them and none at the end, so [a, b, c]
            // becomes "a,c" after b is removed.
            for (i in recordList!!.indices) {
                if (i == recordList!!.size - 1) {
                    buffer.append(recordList?.get(i))
                } else {
                    buffer.append("${recordList?.get(i)},")
                }
            }

            // This uses the adapter's own context property rather than mContext.
            PrefsUtils.putPreference(context, keyStr, buffer.toString())

            // A full refresh is needed because every row after the removed one has shifted
            // position.
            notifyDataSetChanged()

            // The listener is told only when this deletion leaves no records.
            if (ListUtils.isEmpty(recordList)) {
                listener?.onRecordListEmpty()
            }
        }
    }

    interface OnRecordListListener {
        /**
         * 搜索记录全部删除。
         */
        fun onRecordListEmpty()
    }
}
