/*
 * Shows each hot-specialty entry as a row with its name and image, using the item_hot_more_special
 * layout. The image is loaded from the shared image base URL followed by the entry's imgUrl.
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
 * 热门专业更多
 */
class HotSpecialMoreAdapter(val mContext: Context?, mData: ArrayList<LiveHotSpecialEntity>) :
    BaseQuickAdapter<LiveHotSpecialEntity, BaseViewHolder>(R.layout.item_hot_more_special, mData) {
    override fun convert(holder: BaseViewHolder, item: LiveHotSpecialEntity) {
        // The title view id comes from this app's R, while the image id below comes from
        // library_um's R.
        holder.setText(R.id.titleTextView, item.name)
        val uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + item.imgUrl)
        holder.getView<SimpleDraweeView>(ViewIds.imageView).setImageURI(uri, null)
    }
}
