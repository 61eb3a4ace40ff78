/*
 * Shows each teacher in the item_teacher_more_special layout, with an image from the image base
 * URL plus imgUrl. The first two tags are written into two fixed tag views.
 */
package com.lorvono.ydapp.live.adapter

import android.content.Context
import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvono.library_um.R.id as ViewIds
import com.lorvono.module_base.entity.TeacherEntity
import com.lorvono.ydapp.R
import api2.ApiConfig
import collection.ListUtils

/**
 * 名师优课
 */
class TeacherSpecialMoreAdapter(val mContext: Context?, mData: ArrayList<TeacherEntity>) :
    BaseQuickAdapter<TeacherEntity, BaseViewHolder>(R.layout.item_teacher_more_special, mData) {
    override fun convert(holder: BaseViewHolder, item: TeacherEntity) {
        val uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + item.imgUrl)
        holder.getView<SimpleDraweeView>(ViewIds.imageView).setImageURI(uri, null)
        val tagList = item.tagList
        // Only the first two tags are shown. Tag views with no matching entry are cleared.
        holder.setText(R.id.tagOneText, "")
        holder.setText(R.id.tagTwoText, "")
        if (ListUtils.isNotEmpty(tagList)) {
            // The two size checks decide how many views get text. For example, two or more tags
            // fill both views, while one tag fills only tagOneText.
            if (tagList.size > 0) {
                holder.setText(R.id.tagOneText, tagList[0])
            }
            if (tagList.size > 1) {
                holder.setText(R.id.tagTwoText, tagList[1])
            }
        }
    }
}
