/*
 * Shows a list of named entries, pairing each name with the drawable at the same index in
 * programImageArray.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_exam.R

class ProgramAdapter(mContext: Context?, list: MutableList<String?>?, programImageArray: Array<Int>) :
    //构造方法，参数是数据源
    BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_program, list) {

    private var programImages = programImageArray

    /**
     * 设置item子项的内容
     */
    override fun convert(holder: BaseViewHolder, s: String?) {
        // The image array is indexed by adapter position, so it needs at least as many entries as
        // the list. The items at positions 1 and 5 also show the hot badge.
        holder.setImageResource(R.id.imageView, programImages[holder.bindingAdapterPosition])
        holder.setText(R.id.name, s)
        if (holder.bindingAdapterPosition == 1 || holder.bindingAdapterPosition == 5) {
            holder.setVisible(R.id.hotImage, true)
        } else {
            holder.setGone(R.id.hotImage, true)
        }
    }
}
