/*
 * Fills a tab list in which every row shows the same fixed title, 心态, whatever string the row's
 * item holds.
 */
package com.lorvono.ydapp.live.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.ydapp.R

/**
 * 老师详情tab
 */
class TeacherDetailsTabAdapter(val mContext: Context?, mData: MutableList<String?>?) :
    BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_teacher_details_tab, mData) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(R.id.titleTextView, "心态")
    }

}
