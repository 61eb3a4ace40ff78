/*
 * Binds each test paper as a grid tile showing its name, either a server image or one of six
 * built-in backgrounds, and a lock badge. After layout, the tile and lock image heights are set
 * from their measured widths. The badge is shown only when the lock-status map maps the paper's id
 * to false. TeachReadAdapter creates one of these for each section's inner grid.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import api2.ApiConfig
import kotlin.math.roundToInt

class SpecialDetailsAdapter(var mContext: Context, mList: MutableList<TestPaperEntity>?,
                            var paperLockStatusMap: Map<String, Boolean>?): BaseQuickAdapter<TestPaperEntity, BaseViewHolder>(R.layout.item_special_details, mList) {


    override fun convert(holder: BaseViewHolder, item: TestPaperEntity) {
        val relativeLayout = holder.getView<RelativeLayout>(R.id.relativeLayout)
        // height follows the measured width at a fixed ratio
        relativeLayout.post {
            val params = relativeLayout.layoutParams
            // Posting defers this until the view has been measured, because the width is 0 before
            // layout; a width of 300 px gives 300 * 1.158 = 347.4, which rounds to 347 px.
            params.height = (relativeLayout.width * 1.158).toFloat().roundToInt()
            relativeLayout.layoutParams = params
        }
        holder.setText(R.id.nameText, item.name)
        if (TextUtils.isEmpty(item.imgUrl)){
            // Clearing any pending Glide request on this recycled view stops an earlier row's
            // image from loading over the built-in background.
            Glide.with(context).clear(holder.getView<ImageView>(R.id.imageView))
            // The adapter position wraps every six rows: position 7 gives 7 % 6 = 1 and picks the
            // second background. A negative position matches no branch and leaves the image as it
            // was.
            setSpecialBackground(holder, holder.bindingAdapterPosition % 6)
        }else{
            // The stored path is relative and is joined to IMAGE_BASE_URL; if the load fails, the
            // error drawable is shown instead.
            val requestOptions = RequestOptions().error(R.drawable.image_load_err)
            Glide.with(context)
                .load(ApiConfig.IMAGE_BASE_URL + item.imgUrl)
                .apply(requestOptions)
                .into(holder.getView<View>(R.id.imageView) as ImageView)
        }
        val lockImage = holder.getView<ImageView>(R.id.lockImage)
        lockImage.post {
            val params = lockImage.layoutParams
            params.height = (lockImage.width * 1.158).toFloat().roundToInt()
            lockImage.layoutParams = params
        }
        // The badge is reset on every bind because holders are recycled, so a badge from an
        // earlier paper does not stay visible.
        lockImage.visibility = View.GONE
        paperLockStatusMap?.also {
            if (it.containsKey(item.id)){
                val lockStatus = it[item.id]
                // Only an explicit false shows the lock; a missing id, a true value or a null
                // value all leave it hidden.
                if (lockStatus == false){
                    lockImage.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Any value outside 0 to 5 matches no branch and leaves the image unchanged.
     */
    fun setSpecialBackground(holder: BaseViewHolder, position: Int) {
        when(position){
            0-> holder.setImageResource(R.id.imageView, R.drawable.special_one_bg)
            1-> holder.setImageResource(R.id.imageView, R.drawable.special_two_bg)
            2-> holder.setImageResource(R.id.imageView, R.drawable.special_three_bg)
            3-> holder.setImageResource(R.id.imageView, R.drawable.special_four_bg)
            4-> holder.setImageResource(R.id.imageView, R.drawable.special_five_bg)
            5-> holder.setImageResource(R.id.imageView, R.drawable.special_six_bg)
        }
    }

}
