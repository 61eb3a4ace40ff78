/*
 * Binds leaderboard rows, and LoadMoreModule adds the list library's load-more support. Positions
 * 0 to 2 show a medal image in place of the rank number. Later positions show a rank text padded
 * to two digits. Each row also gets an avatar loaded through Fresco from the avatar base URL, the
 * user name, the answer time rounded up to whole 分钟, and a formatted score.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.net.Uri

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvono.module_base.entity.UserRankEntity
import com.lorvono.module_exam.R

import api2.ApiConfig

import util.StringUtils

import com.chad.library.adapter.base.module.LoadMoreModule

import kotlin.math.ceil

/*
*@description:排行榜列表
* */
class RankListAdapter(context: Context?, data: MutableList<UserRankEntity.RankEntity>?) : BaseQuickAdapter<UserRankEntity.RankEntity, BaseViewHolder>(R.layout.item_rank_list, data), LoadMoreModule {
    private var mContext: Context? = context
    override fun convert(helper: BaseViewHolder, item: UserRankEntity.RankEntity) {
        val headImage = helper.getView<SimpleDraweeView>(R.id.headImage)
        // Every branch sets both the rank text and the medal image, because a recycled holder may
        // still carry the other state from its previous position.
        when (helper.bindingAdapterPosition) {
            0 -> {
                helper.setGone(R.id.rankingText,true)
                helper.setVisible(R.id.image,true)
                helper.setBackgroundResource(R.id.image, R.drawable.rank_one_icon)
            }
            1 -> {
                helper.setGone(R.id.rankingText,true)
                helper.setVisible(R.id.image,true)
                helper.setBackgroundResource(R.id.image, R.drawable.rank_two_icon)
            }
            2 -> {
                helper.setGone(R.id.rankingText,true)
                helper.setVisible(R.id.image,true)
                helper.setBackgroundResource(R.id.image, R.drawable.rank_three_icon)
            }
            else -> {
                helper.setVisible(R.id.rankingText,true)
                helper.setGone(R.id.image,true)
                // Positions 3 to 8 are ranks 4 to 9 and get a leading zero, so position 5 shows
                // "06". From position 9 the rank has two digits, so it shows "10" unpadded.
                if (helper.bindingAdapterPosition<9){
                    helper.setText(R.id.rankingText,"0"+(helper.bindingAdapterPosition+1))
                }else{
                    helper.setText(R.id.rankingText,""+(helper.bindingAdapterPosition+1))
                }

            }
        }
        // The avatar path is appended straight to the base URL, and the result is parsed into a
        // Uri for the Fresco view.
        val uri = Uri.parse(ApiConfig.AVATAR_BASE_URL + item.userAvatarUrl)
        headImage.setImageURI(uri,null)
        helper.setText(R.id.nameText,item.userName.toString())
        // Dividing by 60f gives a fraction, and ceil rounds it up: 61 gives 2, 120 gives 2, and 0
        // gives 0.
        val withUnit = "${ceil(item.userAnswerTime/60f).toInt()}" + "分钟"
        helper.setText(R.id.timeText,withUnit)
        // The "#.#" pattern is passed to StringUtils.formatDecimal, and the 分 unit is appended to
        // its result.
        helper.setText(R.id.scoreText,StringUtils.formatDecimal(item.userScore,"#.#")+"分")
    }
}
