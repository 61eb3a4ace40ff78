/*
 * Binds hot comments into rows, and each row nests its own list of replies shown through
 * QuestionCommentChildListAdapter. convert fills the comment's own views, then builds a fresh
 * child adapter on every bind. That adapter shows all replies or only the first three, depending
 * on the item's isExpand flag, and the expand toggle flips that flag. Because the flag lives on
 * the CommentsEntity, the expanded state survives rebinding and scrolling. Reply taps are
 * forwarded through childItemClickListener together with the parent comment. The four child views
 * registered in init reach the host's item-child click listener.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtils
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_base.entity.CommentsEntity
import com.lorvono.module_exam.R
import collection.ListUtils
import api2.ApiConfig
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * @describe 热门评论
 */

class HotCommentAdapter(mContext: Context, commentList: MutableList<CommentsEntity>) //构造方法，参数是数据源
    : BaseQuickAdapter<CommentsEntity, BaseViewHolder>(R.layout.item_hot_comment_list, commentList) {
    /**
     * This field is overwritten on every convert, so it only refers to the most recently bound
     * row's child adapter. Each row's own adapter is kept in its RecyclerView tag.
     */
    private var childAdapter: QuestionCommentChildListAdapter? = null
    var childItemClickListener: ChildItemClickListener? = null

    /**
     * Receives the tapped reply's adapter, view and position, together with the parent comment
     * that owns the reply list.
     */
    interface ChildItemClickListener {
        fun onChildItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, item: CommentsEntity?, position: Int)
    }

    init {
        //添加子控件绑定点击事件
        addChildClickViewIds(R.id.more_image, //展开
                R.id.praise_layout, //点赞
                R.id.reply_layout,//回复
                R.id.collectButton //收藏
        )
    }

    /**
     * Handed to every row's nine-photo view during convert. Rows already bound keep the value they
     * were given until they bind again.
     */
    var photoDelegate: BGANinePhotoLayout.Delegate? = null

    //绑定数据
    override fun convert(holder: BaseViewHolder, item: CommentsEntity) {//隐藏回复头
        holder.setGone(R.id.replyText, true)
        Glide.with(context).load(ApiConfig.IMAGE_NET + item.avatar + "?x-oss-process=image/resize,m_fill,h_100,w_100")
            .transform(CircleCrop()).into(holder.getView<ImageView>(R.id.head_image))
        holder.setText(R.id.name, item.nickName)
        holder.setText(R.id.content, item.content)
        holder.setText(R.id.praise_number, item.praiseNum.toString())
        holder.setText(R.id.school_text, item.examSchoolName)
        holder.setText(R.id.time_text, DateUtils.formatDateOnly(item.createTime))
        val collectButton = holder.getView<ImageButton>(R.id.collectButton)
        collectButton.visibility = View.VISIBLE
        // 是否收藏
        if (item.isFavorite) {
            collectButton.setImageResource(R.drawable.c_collect_s)
        } else {
            collectButton.setImageResource(R.drawable.c_collect)
        }
        if (item.isAlreadyPraise) {
            holder.setImageResource(R.id.praise_image, R.drawable.c_praise_s)
        } else {
            holder.setImageResource(R.id.praise_image, R.drawable.c_praise)
        }
        // Uses the same rule as the collect list: each comma-separated part is prefixed with
        // IMAGE_NET_NEW unless it already contains it. An empty imgUrl clears the photo view, so
        // recycled rows drop old images.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            val imgUrlList = item.imgUrl.split(",")
            val dataList = arrayListOf<String>()
            imgUrlList.forEach {
                if (it.contains(ApiConfig.IMAGE_NET_NEW)) {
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
        //添加评论回复相应的数据
        val commentLayout = holder.getView<LinearLayout>(R.id.comment_layout)
        val commentGd = GradientDrawable()
        //设置 shape
        commentGd.shape = GradientDrawable.RECTANGLE
        // GradientDrawable takes the radius in pixels, so the visible rounding changes with screen
        // density.
        commentGd.cornerRadius = 20.toFloat()
        commentGd.setColor(ContextCompat.getColor(context, R.color.color_f6))
        commentLayout.background = commentGd
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // The reply list sits inside a scrolling parent list, so nested scrolling is turned off
        // and the outer list does all the scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val openClose = holder.getView<LinearLayout>(R.id.open_close_layout)
        val replyList = item.getReplyList()
        if (ListUtils.isNotEmpty(replyList)) {
            commentLayout.visibility = View.VISIBLE
            // Only lists longer than three replies get the toggle. For example, five replies
            // collapsed show replies 1 to 3 under "展开全部", and expanded they show all five under
            // "收起".
            if (replyList.size > 3) {
                //显示展开收起
                openClose.visibility = View.VISIBLE
                if (item.isExpand) {
                    holder.setText(R.id.open_close_text, "收起")
                    holder.setImageResource(R.id.open_close_image, R.drawable.comment_close_icon)
                    childAdapter = QuestionCommentChildListAdapter(context, replyList)
                } else {
                    holder.setText(R.id.open_close_text, "展开全部")
                    holder.setImageResource(R.id.open_close_image, R.drawable.comment_open_icon)
                    // subList returns a view backed by replyList, not a copy.
                    childAdapter = QuestionCommentChildListAdapter(context, replyList.subList(0, 3))
                }
            } else {
                //不显示展开收起
                openClose.visibility = View.GONE
                childAdapter = QuestionCommentChildListAdapter(context, replyList)
            }
        } else {
            // With no replies the grey box is hidden. An adapter is still attached so the
            // RecyclerView does not keep the previous row's adapter.
            commentLayout.visibility = View.GONE
            childAdapter = QuestionCommentChildListAdapter(context, replyList)
        }
        recyclerView.adapter = childAdapter
        // The tag ties this row's adapter to its RecyclerView. The toggle click below therefore
        // swaps data in the adapter of the same row, even after childAdapter has moved on to
        // another row.
        recyclerView.tag = childAdapter
        childAdapter?.let {
            it.setOnItemClickListener { adapter, view, position ->
                childItemClickListener?.onChildItemClick(adapter, view, item, position)
            }
        }

        // The toggle is only visible when there are more than three replies, which keeps
        // subList(0, 3) in range. Flipping item.isExpand stores the choice for the next bind.
        openClose.setOnClickListener { v ->
            val adapter = recyclerView.tag as QuestionCommentChildListAdapter
            if (item.isExpand) {
                adapter.setNewData(item.getReplyList().subList(0, 3))
                //修改成“展开全部”
                holder.setText(R.id.open_close_text, "展开全部")
                holder.setImageResource(R.id.open_close_image, R.drawable.comment_open_icon)
                item.isExpand = false
            } else {
                adapter.setNewData(item.getReplyList())
                //修改成“收起”
                holder.setText(R.id.open_close_text, "收起")
                holder.setImageResource(R.id.open_close_image, R.drawable.comment_close_icon)
                item.isExpand = true
            }
        }
    }
}
