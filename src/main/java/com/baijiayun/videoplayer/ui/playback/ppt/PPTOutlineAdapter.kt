/*
 * Shows the entries of a TripartiteScreen's txt.content as a list, one row per entry, and keeps
 * one row marked checked through each entry's isChecked flag and the index field. setData replaces
 * the list and puts the check on row 0. setChecked moves the check to follow the playback time.
 * Tapping a row moves the check and passes that entry's time to the listener. Each of these three
 * paths clears the old row, sets the new one, updates index and calls notifyItemChanged on both
 * rows so they rebind.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.playback.util.DisplayUtils
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.ui.R

/**
 * When hasImg is true, each row also shows a page image loaded with Glide.
 */
class PPTOutlineAdapter(
    private val hasImg: Boolean = false,
) : RecyclerView.Adapter<PPTOutlineAdapter.PPTOutlineViewHolder>() {
    /**
     * Null until setData is called; getItemCount reports 0 and setChecked does nothing until then.
     */
    private var tripartiteScreen: TripartiteScreen? = null

    /**
     * Called with the time of a tapped entry.
     */
    private var listener: ((Int) -> Unit)? = null

    /**
     * Position of the checked row; the old row is unchecked through this value, so it must match
     * the entry whose isChecked is true.
     */
    private var index = 0

    // Moves the check mark to the outline entry whose time range contains curTime.
    fun setChecked(curTime: Int) {
        val list = tripartiteScreen
        // Stops on missing or empty content, so the code below always has at least one entry.
        if (list == null || list.txt?.content.isNullOrEmpty()) {
            return
        }
        // Example: entry times [0, 10, 20] with curTime 15: row 0 fails because 0 < 15 and 10 > 15
        // is false; row 1 matches because 10 <= 15 and 20 > 15, giving 1.
        val index = tripartiteScreen!!.txt.content.indexOfFirst {
            // The row that is already checked is skipped, so only a different row can match; -1
            // means no other row matches.
            if (this.index == tripartiteScreen!!.txt.content.indexOf(it)) {
                return@indexOfFirst false
            }

            return@indexOfFirst if (tripartiteScreen!!.txt.content.indexOf(it) == 0) {
                // The first entry matches while curTime is before the second entry's start time, so
                // playback before the first outline stays on row 0.
                it.time >= curTime || tripartiteScreen!!.txt.content.size == 1 ||
                    tripartiteScreen!!.txt.content[1].time > curTime
            } else if (tripartiteScreen!!.txt.content.indexOf(it) == tripartiteScreen!!.txt.content.size - 1) {
                // The last entry has no upper bound, so it matches from its own start time onward.
                it.time <= curTime
            } else {
                it.time <= curTime && tripartiteScreen!!.txt.content[tripartiteScreen!!.txt.content.indexOf(it) + 1].time > curTime
            }
        }
        // No match, or the same row again, leaves the check and the views as they are.
        if (index == -1 || this.index == index) {
            return
        } else {
            this.tripartiteScreen?.txt!!.content[this.index].isChecked = false
            this.tripartiteScreen?.txt!!.content[index].isChecked = true
            // Both the old and the new row are rebound so that their selected state is redrawn.
            notifyItemChanged(this.index)
            notifyItemChanged(index)
            this.index = index
        }
    }

    fun setData(tripartiteScreen: TripartiteScreen) {
        this.tripartiteScreen = tripartiteScreen
        this.index = 0
        if (tripartiteScreen.txt.content.isNotEmpty()) {
            // Row 0 starts checked, matching index, which is reset to 0 here.
            tripartiteScreen.txt.content.forEach { it.isChecked = false }
            tripartiteScreen.txt.content[0].isChecked = true
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return tripartiteScreen?.txt?.content?.size ?: 0
    }

    override fun onBindViewHolder(holder: PPTOutlineViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val tripartiteScreen = this.tripartiteScreen ?: return

        val item = tripartiteScreen.txt.content[position]
        // With no outline text, the row title is built from the page number.
        holder.contentTv.text = if (TextUtils.isEmpty(item.outline)) {
            holder.itemView.context.getString(R.string.bjy_player_video_ppt_page_title, item.page)
        } else {
            item.outline
        }

        if (hasImg) {
            holder.playContentIv.visibility = View.VISIBLE
            // The image URL is baseUrl, "/", fid, "_", sn, "_", page, ".png"; for example, fid 7,
            // sn 3 and page 2 give baseUrl/7_3_2.png.
            val url = StringBuilder().append(tripartiteScreen.ppt.url.baseUrl).append("/")
                .append(tripartiteScreen.ppt.fid).append("_").append(tripartiteScreen.ppt.sn).append("_")
                .append(item.page).append(".png").toString()

            Glide.with(holder.itemView.context).load(url).apply(
                RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dip2px(holder.itemView.context, 4F)))
            ).into(holder.playContentIv)
        }

        // The selected state follows isChecked on the row, its text and its status icon.
        holder.itemView.isSelected = item.isChecked
        holder.contentTv.isSelected = item.isChecked
        holder.playStatusIv.isSelected = item.isChecked

        holder.itemView.setOnClickListener {
            // Tapping the row that is already checked changes nothing and does not call the
            // listener.
            if (this.index != position) {
                tripartiteScreen.txt.content[this.index].isChecked = false
                item.isChecked = true
                notifyItemChanged(this.index)
                notifyItemChanged(position)
                this.index = position
                // The listener runs only after the check has moved, and it receives the entry's
                // time.
                this.listener?.invoke(item.time)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PPTOutlineViewHolder {
        return PPTOutlineViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_outline_triple, parent, false)
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    inner class PPTOutlineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentTv: TextView = itemView.findViewById(R.id.content_tv)
        val playStatusIv: ImageView = itemView.findViewById(R.id.play_status_iv)
        val playContentIv: ImageView = itemView.findViewById(R.id.play_content_iv)
    }
}
