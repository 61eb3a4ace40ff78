/*
 * Binds recommendation rows, each showing a single image. Glide loads the image from the image
 * base URL plus the entry's imgUrl and swaps in an error drawable when loading fails. The
 * constructor's context and list are kept in public fields.
 */
package com.lorvono.module_exam.adapter

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.ReportRecommendEntity
import com.lorvono.module_exam.R

import api2.ApiConfig

/*
*@description:报告推荐
* */
class ReportRecommendAdapter(mContext:Context, recommendList: MutableList<ReportRecommendEntity>) :
    BaseQuickAdapter<ReportRecommendEntity, BaseViewHolder>(R.layout.item_report_recommend, recommendList) {
    var mContext = mContext
    var recommendList = recommendList
    override fun convert(holder: BaseViewHolder, item: ReportRecommendEntity) {
        val imageView = holder.getView<AppCompatImageView>(R.id.imageView)

        val requestOptions = RequestOptions().error(R.drawable.image_load_err)
        // Glide.with(mContext) ties the request to that context's lifecycle. Calling into on a
        // recycled ImageView replaces any request still pending for that view.
        Glide.with(mContext).load(ApiConfig.IMAGE_BASE_URL + item.imgUrl)
            .apply(requestOptions).into(imageView)
    }
}
