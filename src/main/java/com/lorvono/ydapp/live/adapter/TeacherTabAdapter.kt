/*
 * Shows each string in the list as the title of a teacher tab row, using the item_teacher_tab
 * layout.
 */
package com.lorvono.ydapp.live.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.ydapp.R

/**
 * 名师tab
 */
class TeacherTabAdapter(val mContext: Context?, mData: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_teacher_tab, mData) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The string is written unchanged into the row's title view.
        holder.setText(R.id.titleTextView, item)
    }

}
