/*
 * Binds reel entries as image rows. Glide loads each image from the image base URL plus the
 * entry's imgUrl, with a rounded placeholder shown on failure. A separate strip with its own
 * rounded background is hidden on every bind. It is shown again only on the final row, and only
 * when the list holds at least six entries.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_exam.R

import api2.ApiConfig

class QuestionTiDanAdapter(mContext: Context?, data: MutableList<ReelEntity>) : BaseQuickAdapter<ReelEntity, BaseViewHolder>(R.layout.item_question_ti_dan, data) {
    private var mContext:Context?=mContext
    override fun convert(holder: BaseViewHolder, item: ReelEntity) {
        val options = RequestOptions().error(R.drawable.rectangle_df_radius30_bg)
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(mContext!!).load(ApiConfig.IMAGE_BASE_URL+item.imgUrl).apply(options)
        requestBuilder.into(holder.getView<ImageView>(R.id.imageView))
        // The strip is hidden first on every bind because holders are recycled. Otherwise a view
        // that once showed it as the last row would keep it at another position.
        holder.setGone(R.id.linearLayout,true)
        // Both conditions must hold. With 6 items, position 5 is the last and is at least 5, so
        // the strip shows; with 5 items, the last position is 4 and nothing shows.
        if (holder.adapterPosition>=5&&holder.adapterPosition==data.size-1){
            val linearLayout = holder.getView<LinearLayout>(R.id.linearLayout)
            val shapeDrawable = GradientDrawable()
            shapeDrawable.shape = GradientDrawable.RECTANGLE
            shapeDrawable.setColor(ContextCompat.getColor(mContext!!, R.color.color_f8f9f9))
            // These are x,y radius pairs in the order top-left, top-right, bottom-right,
            // bottom-left. The top-left corner is rounded by 30, the bottom-left by 20, and the
            // right side stays square.
            shapeDrawable.cornerRadii = floatArrayOf(30f,30f, 0f, 0f, 0f, 0f,20f, 20f)
            linearLayout.background = shapeDrawable
            holder.setVisible(R.id.linearLayout,true)
        }

    }
}
