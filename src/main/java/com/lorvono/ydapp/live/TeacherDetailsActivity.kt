/*
 * Shows one teacher's profile page: a collapsing header with photo, name, tags and description,
 * above a list of that teacher's live sessions obtained through LivePresenter. initView reads the
 * TeacherEntity from the intent, fills the header and asks the presenter for lives, and showLives
 * fills or refreshes the list. Tapping a live item either requests play verification or opens
 * LiveCourseDetailsActivity. onPlayVerified then plays the item, creates a free order, or opens
 * the details page, and onOrderCreated asks for verification again.
 */
package com.lorvono.ydapp.live

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.download.DownloadManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import com.lorvono.module_base.entity.TeacherEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.live.adapter.RecentLiveAdapter
import com.lorvono.ydapp.live.adapter.TeacherTabAdapter
import app.live.mvp.LiveContract
import app.live.mvp.LivePresenter
import app.util.StatusBarUtils
import collection.ListUtils
import api2.ApiConfig
import delegate.ActivityDelegate
import java.math.BigDecimal
import java.util.LinkedHashMap

class TeacherDetailsActivity : BaseMvpActivity<LivePresenter>(), LiveContract.LiveView, ActivityDelegate {
    /**
     * Half the teacher header's height in pixels. It stays 0 until calculateScrollThreshold runs
     * after layout.
     */
    private var scrollThreshold = 0
    private var teacherEntity: TeacherEntity? = null
    private var recentLiveAdapter: RecentLiveAdapter? = null
    /**
     * 初始化View
     */
    override fun initView() {
        // The caller must put a TeacherEntity under "teacherEntity", as TeacherSpecialMoreActivity
        // does. The non-null cast throws if the extra is missing, and later lines rely on the
        // entity with !!.
        teacherEntity = intent.getSerializableExtra("teacherEntity") as TeacherEntity
        StatusBarUtils.setStatusBarLightMode(this, true)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_b2dbff))
        findViewById<AppBarLayout>(R.id.appbarLayout).outlineProvider = null
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).outlineProvider = ViewOutlineProvider.BOUNDS
        // The read is posted so the header's height is taken after it has been laid out. Read
        // directly here, the height would still be 0.
        findViewById<RelativeLayout>(R.id.teacherLayout).post { calculateScrollThreshold() }
        findViewById<RecyclerView>(R.id.tabRecyclerView)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.tabRecyclerView)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val space = resources.getDimensionPixelSize(R.dimen.dp7)
        findViewById<RecyclerView>(R.id.tabRecyclerView)?.addItemDecoration(LinearDividerDecoration(space, 0))
        findViewById<RecyclerView>(R.id.liveRecyclerView)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.liveRecyclerView)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<TextView>(R.id.titleText).text = "名师详情"
        findViewById<TextView>(R.id.teacherNameText).text = teacherEntity?.name
        Glide.with(this).load(ApiConfig.IMAGE_BASE_URL + teacherEntity?.detailImgUrl).into(findViewById<AppCompatImageView>(R.id.teacherImageView))
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded, by 40 px.
        background.cornerRadii = floatArrayOf(40f, 40f, 40f, 40f, 0f, 0f, 0f, 0f)
        background.setColor(ContextCompat.getColor(this, R.color.color_f5f9fc))
        findViewById<TextView>(R.id.teacherInfoText).background = background
        findViewById<TextView>(R.id.teacherInfoText).text = teacherEntity?.description
        findViewById<RecyclerView>(R.id.tabRecyclerView).adapter = TeacherTabAdapter(this, teacherEntity!!.tagList)
        presenter.loadLivesByTopic(teacherEntity!!.id)
    }

    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        // Each change of the app bar offset checks again whether the title should be shown.
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> updateTitleVisibility(appBarLayout, verticalOffset) })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        if (id != null) when (id) {
            com.lorvono.module_base.R.id.backImageButton ->
                finishPage()
        }
    }

    override fun onPlayVerified(liveEntity: LiveEntity, verifyEntity: PlayVerifyEntity?) {
        // verifyEntity must be non-null here. When verification passes, playback goes to
        // handlePlayVerify with this activity's download manager.
        if(verifyEntity!!.isIsOk) {
            handlePlayVerify(4, verifyEntity, null, DownloadManager.getInstance(this@TeacherDetailsActivity))
        } else {
            // When verification fails, a free order is created only if the label price is zero or
            // less and post is false. For example, price 0.00 with post false creates an order.
            // Price 0 with post true, or any positive price, opens the course details page
            // instead.
            if(liveEntity.labelPrice.compareTo(BigDecimal.ZERO) <= 0 && !liveEntity.post) {
                val params = LinkedHashMap<String, String?>()
                params["userId"] = userId
                params["goodsId"] = liveEntity.goodsId
                presenter!!.createOrder(liveEntity, params)
            } else {
                startPage(LiveCourseDetailsActivity::class.java, Bundle().apply {
                    putString("goodsId", liveEntity.goodsId)
                })
            }
        }
    }

    override fun onOrderCreated(liveEntity: LiveEntity, orderEntity: OrderEntity?) {
        // After an order is created, verification is requested again for the same item. The order
        // entity itself is not used.
        presenter?.verifyPlay(userId, liveEntity)
    }

    override fun showLives(list: List<LiveEntity>?) {
        // The first result creates the adapter and registers this activity for item and child
        // clicks. Later results only replace the adapter's data.
        if (recentLiveAdapter == null) {
            recentLiveAdapter = RecentLiveAdapter(this@TeacherDetailsActivity, list as MutableList<LiveEntity>?)
            recentLiveAdapter?.setOnItemClickListener(this@TeacherDetailsActivity)
            recentLiveAdapter?.setOnItemChildClickListener(this@TeacherDetailsActivity)
            findViewById<RecyclerView>(R.id.liveRecyclerView)?.adapter = recentLiveAdapter
        } else {
            recentLiveAdapter?.setList(list)
        }
        // A null or empty list removes the white rounded background and sets the empty layout. A
        // later non-empty result puts the background back.
        if (ListUtils.isEmpty(list)) {
            findViewById<ViewGroup>(R.id.liveRecyclerView)?.background = null
            recentLiveAdapter?.setEmptyView(R.layout.empty_live_layout)
        } else {
            findViewById<ViewGroup>(R.id.liveRecyclerView)?.background =
                ContextCompat.getDrawable(this@TeacherDetailsActivity, R.drawable.rectangle_white_radius20_bg)
        }
    }

    override fun getLayoutId() = R.layout.activity_teacher_details

    override fun initPresenter() {
        presenter = LivePresenter(this@TeacherDetailsActivity)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val liveEntity = recentLiveAdapter?.getItem(position)
        // Statuses 1 and 3 go through play verification. Any other status opens the course details
        // page by goodsId. The item at the position must exist, because it is unwrapped with !!.
        if (liveEntity!!.liveStatus == 1 || liveEntity.liveStatus == 3) {
            presenter?.verifyPlay(userId, liveEntity)
        } else {
            startPage(LiveCourseDetailsActivity::class.java, Bundle().apply {
                putString("goodsId", recentLiveAdapter?.getItem(position)!!.goodsId)
            })
        }
    }

    /**
     * A child view click skips the status check and always opens the course details page.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        startPage(LiveCourseDetailsActivity::class.java, Bundle().apply {
            putString("goodsId", recentLiveAdapter?.getItem(position)!!.goodsId)
        })
    }

    private fun calculateScrollThreshold() {
        // For example, a 400 px header gives a threshold of 200.
        scrollThreshold = findViewById<RelativeLayout>(R.id.teacherLayout).height / 2
    }

    private fun updateTitleVisibility(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when the app bar is fully expanded and becomes negative as it
        // collapses. With a threshold of 200, an offset of -201 shows the title and -200 hides it.
        if (-verticalOffset > scrollThreshold) {
            findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.titleText).visibility = View.GONE
        }
    }
}
