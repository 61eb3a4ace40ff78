/*
 * Binds one child cell, showing an image loaded from the server and the item's name, and sets the
 * image height from its width.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import api2.ApiConfig
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_exam.R
import kotlin.math.roundToInt

/**
 * 分组子项适配器，显示图片和名称。
 */
class QuestionDanMoreChildAdapter(
    mContext: Context,
    reelList: MutableList<ReelEntity>?
) : BaseQuickAdapter<ReelEntity, BaseViewHolder>(R.layout.item_child_question_dan_more, reelList) {

    // 上下文对象，用于加载图片。
    var mContext: Context = mContext

    override fun convert(holder: BaseViewHolder, item: ReelEntity) {
        // 图片
        val imageView = holder.getView<ImageView>(R.id.imageView)
        // Posting waits until the view is laid out so its width is known. The height becomes width
        // * 1.13, so a 300 px wide image gets 339 px of height. The cast assumes the image sits in
        // a LinearLayout.
        imageView.post {
            val linearParams = imageView.layoutParams as LinearLayout.LayoutParams
            linearParams.height = (imageView.width * 1.13).toFloat().roundToInt()
            imageView.layoutParams = linearParams
        }

        val requestOptions = RequestOptions().error(R.drawable.image_load_err)
        // The image URL is ApiConfig.imgBaseUrl followed by the item's relative imgUrl; a failed
        // load shows image_load_err instead.
        Glide.with(mContext)
                .load(ApiConfig.imgBaseUrl + item.imgUrl)
                .apply(requestOptions)
                .into(imageView)

        // 名称
        holder.setText(R.id.nameText, item.name)
    }
}
