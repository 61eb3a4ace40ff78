/*
 * Binds live-session entries to rows showing cover image, start time, sold count, a status icon
 * and a bottom divider. One flag switches every row between two layouts of content. When
 * courseMode is true, rows show the course name and a rounded start-study label. When it is false,
 * rows show the goods name and a price. Taps on the cover and on the status icon are reported as
 * child clicks rather than as row clicks.
 */
package com.lorvono.ydapp.live.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvono.library_um.R.id as ViewIds
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.ydapp.R
import app.util.DateUtils
import api2.ApiConfig
import java.math.BigDecimal

/**
 * 近期直播
 */
class RecentLiveAdapter(val mContext: Context?, var dataList: MutableList<LiveEntity>?) :
    BaseQuickAdapter<LiveEntity, BaseViewHolder>(R.layout.item_recent_live, dataList) {
    /**
     * Read on every bind, so changing it only affects rows bound afterwards unless the list is
     * refreshed.
     */
    var courseMode = false

    init {
        // Clicks on these two views go to any item-child click listener registered on the adapter.
        addChildClickViewIds(R.id.coverImage, ViewIds.imageView)
    }

    override fun convert(holder: BaseViewHolder, item: LiveEntity) {
        val uri = Uri.parse(ApiConfig.IMAGE_BASE_URL + item.logo)
        holder.getView<SimpleDraweeView>(R.id.coverImage).setImageURI(uri, null)
        //开始时间
        holder.setText(R.id.timeTextView, DateUtils.formatMillis(item.startTime, "MM月dd日 HH:mm"))
        //已售人数
        holder.setText(R.id.sellNumberText, "已售${item.payNum}人")
        // Only liveStatus 0, 1 and 3 show an icon, each with its own drawable. Any other value,
        // for example 2, removes the icon from the layout.
        when (item.liveStatus) {
            //即将开始
            0 -> {
                holder.setVisible(ViewIds.imageView, true)
                holder.setImageResource(ViewIds.imageView, R.drawable.liveing_start_icon)
            }
            //直播中
            1 -> {
                holder.setVisible(ViewIds.imageView, true)
                holder.setImageResource(ViewIds.imageView, R.drawable.liveing_icon)
            }
            //回看
            3 -> {
                holder.setVisible(ViewIds.imageView, true)
                holder.setImageResource(ViewIds.imageView, R.drawable.look_back_icon)
            }
            else -> {
                holder.setGone(ViewIds.imageView, true)
            }
        }
        if (courseMode) {
            //直播标题
            holder.setText(R.id.titleTextView, item.courseName)
            val startStudyText = holder.getView<TextView>(R.id.startStudyText)
            holder.setVisible(R.id.startStudyText, true)
            // A new drawable is built for every bind, filled with color_fff0e5 and given a 100 px
            // corner radius, which makes a fully rounded pill for any label up to 200 px high.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE //设置形状为矩形
            // The color is looked up with the adapter's own context, not mContext.
            drawable.setColor(ContextCompat.getColor(context, R.color.color_fff0e5)) //设置颜色
            drawable.cornerRadius = 100f //设置圆角半径
            startStudyText.background = drawable
        } else {
            //直播标题
            holder.setText(R.id.titleTextView, item.goodsName)
            // Zero and negative prices both show 免费.
            if (item.labelPrice > BigDecimal.ZERO) {
                // stripTrailingZeros followed by toPlainString turns 12.50 into ¥12.5. It turns
                // 100.00 into ¥100 rather than the 1E+2 that stripping alone would print.
                holder.setText(R.id.priceText, "¥${item.labelPrice.stripTrailingZeros().toPlainString()}")
            } else {
                holder.setText(R.id.priceText, "免费")
            }
        }

        // The last row clears its divider. For example, with 5 items, position 4 gets a
        // transparent background and positions 0 to 3 get color_ee.
        if (holder.adapterPosition == dataList!!.size - 1) {
            holder.setBackgroundColor(R.id.view, Color.TRANSPARENT)
        } else {
            holder.setBackgroundColor(R.id.view, ContextCompat.getColor(mContext!!, R.color.color_ee))
        }
    }
}
