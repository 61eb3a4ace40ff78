package com.baijiayun.liveuibase.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.baijiayun.glide.Glide
import com.baijiayun.livecore.ppt.photoview.PhotoView
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils

/**
 * 图片预览
 */
internal class PictureWatcherFragment() : BaseDialogFragment() {
    private val pictureUrls: List<String> get() = requireArguments().getStringArrayList("pictureUrls")!!
    val position: Int get() = requireArguments().getInt("position")
    val isShowPage: Boolean get() = requireArguments().getBoolean("isShowPage")

    constructor(pictureUrls: List<String>, position: Int, isShowPage: Boolean) : this() {
        arguments = Bundle().apply {
            putStringArrayList("pictureUrls", ArrayList(pictureUrls))
            putInt("position", position)
            putBoolean("isShowPage", isShowPage)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_picture_watcher
    }

    public override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideBackground().contentBackgroundColor(ContextCompat.getColor(requireContext(), R.color.base_transparent))
        val tvPage = contentView.findViewById<TextView>(R.id.tv_page)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val viewpager = contentView.findViewById<PreviewViewpager>(R.id.picture_view_page)
        viewpager.adapter = PicturePagerAdapter(pictureUrls)
        if (isShowPage) {
            ivClose.visibility = View.VISIBLE
            ivClose.setOnClickListener { dismissAllowingStateLoss() }
            tvPage.visibility = View.VISIBLE
            tvPage.text = (position + 1).toString() + "/" + pictureUrls.size
            viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(i: Int) {
                    tvPage.text = (i + 1).toString() + "/" + pictureUrls.size
                }
            })
        } else {
            tvPage.visibility = View.GONE
            ivClose.visibility = View.GONE
        }
        viewpager.currentItem = position
    }

    override fun onDestroy() {
        (`$`.id(R.id.picture_view_page).view() as PreviewViewpager).clearOnPageChangeListeners()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setWindowParams(layoutParams: WindowManager.LayoutParams?) {
        layoutParams!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.dimAmount = 0.85f
        layoutParams.windowAnimations = R.style.BJYViewBigPicAnim
    }

    inner class PicturePagerAdapter(val urls: List<String>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == (`object` as ViewHolder).rootView
        }

        override fun getCount(): Int {
            return urls.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = requireContext()
            val rootView = LayoutInflater.from(context).inflate(R.layout.bjy_base_item_picture_watcher, container, false)
            val viewHolder = ViewHolder(rootView)
            val imgurl = AliCloudImageUtil.getScaledUrl(urls[position], "m_mfit",
                    DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context))
            Glide.with(context)
                    .load(imgurl)
                    .into(viewHolder.photoView)
            viewHolder.photoView.setOnClickListener {
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
            }

            container.addView(viewHolder.rootView)
            return viewHolder
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val viewHolder = `object` as ViewHolder
            Glide.with(requireContext()).clear(viewHolder.photoView)
            container.removeView(viewHolder.rootView)
        }
    }

    internal class ViewHolder(val rootView: View) {
        val photoView: PhotoView = rootView.findViewById(R.id.item_photo_view)

    }
}
