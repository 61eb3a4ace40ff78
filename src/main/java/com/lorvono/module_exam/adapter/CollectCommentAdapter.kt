/*
 * Binds each collected comment into a list row: the avatar, author, school, text, attached images,
 * the question's number and stem, the time and the favorite state. BaseQuickAdapter calls convert
 * for each item as its row is bound. Taps on the collect button are only registered here; they
 * reach whichever item-child click listener the host sets on the adapter. photoDelegate is handed
 * to each row's nine-photo view when the row binds, so it should be assigned before rows are
 * bound.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import app.util.DateUtils
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.CommentsEntity
import com.lorvono.module_exam.R
import api2.ApiConfig
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * @describe 答题收藏评论列表适配器
 */

class CollectCommentAdapter(mContext: Context, mList: MutableList<CommentsEntity>)  //构造方法，参数是数据源
    : BaseQuickAdapter<CommentsEntity, BaseViewHolder>(R.layout.item_collect_comment, mList) {

    var mContext = mContext
    var commentList = mList

    var photoDelegate: BGANinePhotoLayout.Delegate? = null

    init {
        //添加子控件绑定点击事件
        addChildClickViewIds(R.id.collectButton)
    }
    //绑定数据
    override fun convert(holder: BaseViewHolder, item: CommentsEntity) {
        Glide.with(context).load(ApiConfig.IMAGE_NET + item.avatar + "?x-oss-process=image/resize,m_fill,h_100,w_100").transform(CircleCrop()).into(holder.getView<ImageView>(R.id.head_image))
        holder.setText(R.id.name, item.nickName)
        holder.setText(R.id.school_text, item.examSchoolName)
        holder.setText(R.id.content, item.content)
        // An empty imgUrl still assigns an empty list below, so a recycled row does not keep the
        // previous comment's photos.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            // imgUrl holds comma-separated parts, and each part gets IMAGE_NET_NEW prepended
            // unless it already contains it. For example, "a.jpg," + IMAGE_NET_NEW + "b.jpg" gives
            // two full URLs.
            val imgUrlList = item.imgUrl.split(",")
            val dataList = arrayListOf<String>()
            imgUrlList.forEach {
                if(it.contains(ApiConfig.IMAGE_NET_NEW)) {
                    dataList.add(it)
                } else {
                    dataList.add(ApiConfig.IMAGE_NET_NEW + it)
                }
            }
            holder.getView<BGANinePhotoLayout>(R.id.npl_item_moment_photos).apply {
                setDelegate(photoDelegate)
                data = dataList
            }
        } else {
            holder.getView<BGANinePhotoLayout>(R.id.npl_item_moment_photos).data = arrayListOf()
        }
        holder.setText(R.id.yearPointSortText, "【"+item.joinNo+"】")
        holder.setText(R.id.questionStemText, item.stem)
        holder.setText(R.id.time_text, DateUtils.formatMillis(item.createTime, "yyyy-MM-dd HH:mm"))
        // Both branches set an icon, so a recycled row never shows a stale favorite state.
        if (item.isFavorite) {
            holder.setImageResource(R.id.collectButton, R.drawable.c_collect_s)
        } else {
            holder.setImageResource(R.id.collectButton, R.drawable.c_collect)
        }
    }
}
