/*
 * Shows each hot-specialty entry as an image-only row, using the item_hot_special layout. The
 * image address is the shared image base URL followed by the entry's imgUrl.
 */
package com.lorvono.ydapp.live.adapter

import android.content.Context
import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvono.library_um.R.id as ViewIds
import com.lorvono.module_base.entity.LiveHotSpecialEntity
import com.lorvono.ydapp.R
import api2.ApiConfig

/**
 * 热门专业列表
 */
class HotSpecialAdapter(val mContext: Context?, mData: ArrayList<LiveHotSpecialEntity>) :
    BaseQuickAdapter<LiveHotSpecialEntity, BaseViewHolder>(R.layout.item_hot_special, mData) {
    override fun convert(holder: BaseViewHolder, item: LiveHotSpecialEntity) {
        // The address is built by plain string concatenation, so imgUrl is used as a path relative
        // to ApiConfig.IMAGE_BASE_URL.
        val uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + item.imgUrl)
        // The image view id comes from the library_um module's R class, imported here as ViewIds.
        holder.getView<SimpleDraweeView>(ViewIds.imageView).setImageURI(uri, null)
    }
}
