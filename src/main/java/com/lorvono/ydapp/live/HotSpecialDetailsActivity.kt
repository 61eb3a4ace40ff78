/*
 * Shows one hot topic's image, name and description, and lists the live sessions that belong to
 * it. The topic comes in through the intent, initView fills the header, and initView also asks
 * LivePresenter for the topic's lives, which come back through showLives. Tapping a live either
 * sends it for play verification or opens its course detail page. onPlayVerified then plays it,
 * opens the detail page, or creates an order. A created order comes back through onOrderCreated,
 * which runs the verification again.
 */
package com.lorvono.ydapp.live

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collection.ListUtils
import com.baijiayun.download.DownloadManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.nukc.stateview.StateView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.LiveHotSpecialEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.live.adapter.RecentLiveAdapter
import api2.ApiConfig
import delegate.ActivityDelegate
import app.live.mvp.LiveContract
import app.live.mvp.LivePresenter
import app.util.StatusBarUtils
import java.math.BigDecimal

class HotSpecialDetailsActivity : BaseMvpActivity<LivePresenter>(), LiveContract.LiveView, ActivityDelegate {

  /**
   * Built on the first showLives call and reused afterwards, so later results only replace its
   * list.
   */
  private var recentAdapter: RecentLiveAdapter? = null
  /**
   * Read from the "hotSpecialEntity" extra in initView; its id keys the lives request.
   */
  private var specialEntity: LiveHotSpecialEntity? = null

  override fun getLayoutId(): Int {
    return R.layout.activity_hot_special_details
  }

  override fun initPresenter() {
    presenter = LivePresenter(this)
  }

  override fun initView() {
    // The cast is to a non-null type, so a missing extra throws here before any view is set up.
    specialEntity = intent.getSerializableExtra("hotSpecialEntity") as LiveHotSpecialEntity
    StatusBarUtils.setLightStatusBar(this, true)
    StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_f5f9fc))
    // The state view wraps the list container and is passed to the base class with false.
    stateView = StateView.inject(findViewById<LinearLayout>(R.id.liveRecyclerViewLayout))
    setStateView(stateView, false)
    val appbarLayout = findViewById<AppBarLayout>(R.id.appbarLayout)
    // Clearing the outline provider removes the app bar's elevation shadow, while the collapsing
    // toolbar keeps a bounds outline.
    appbarLayout.outlineProvider = null
    val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
    collapsingToolbar.outlineProvider = ViewOutlineProvider.BOUNDS
    findViewById<RecyclerView>(R.id.liveRecyclerView)?.setHasFixedSize(true)
    findViewById<RecyclerView>(R.id.liveRecyclerView)
      ?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    Glide.with(this)
      .load(ApiConfig.imgUrlPrefix + specialEntity?.imgUrl)
      .into(findViewById<AppCompatImageView>(R.id.imageView))
    findViewById<TextView>(R.id.nameText).text = specialEntity?.name
    findViewById<TextView>(R.id.specialInfoText).text = specialEntity?.description
    // Must run after specialEntity is assigned above; the answer arrives later through showLives.
    presenter.loadLivesByTopic(specialEntity!!.id)
  }

  override fun initData() {
    findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      com.lorvono.module_base.R.id.backImageButton -> finishPage()
    }
  }

  /**
   * The first call creates the adapter and wires item and child clicks to this activity; later
   * calls only swap the data through setList.
   */
  override fun showLives(recentEntities: List<LiveEntity>?) {
    if (recentAdapter == null) {
      recentAdapter = RecentLiveAdapter(this, recentEntities as MutableList<LiveEntity>?)
      recentAdapter!!.setOnItemClickListener(this)
      recentAdapter!!.setOnItemChildClickListener(this)
      findViewById<RecyclerView>(R.id.liveRecyclerView)?.adapter = recentAdapter
    } else {
      recentAdapter!!.setList(recentEntities)
    }
    // An empty or null list drops the white rounded background and shows the empty layout instead;
    // otherwise the rounded background is restored.
    if (ListUtils.isEmpty(recentEntities)) {
      findViewById<ViewGroup>(R.id.liveRecyclerView)?.background = null
      recentAdapter?.setEmptyView(R.layout.empty_live_layout)
    } else {
      findViewById<ViewGroup>(R.id.liveRecyclerView)?.background =
        ContextCompat.getDrawable(this, R.drawable.rectangle_white_radius20_bg)
    }
  }

  /**
   * Called after a free course's order is created, so verification runs again and can now succeed.
   */
  override fun onOrderCreated(liveEntity: LiveEntity, orderEntity: OrderEntity?) {
    presenter?.verifyPlay(userId, liveEntity)
  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val liveEntity = recentAdapter!!.getItem(position)
    // Status 1 or 3 goes to play verification; any other value, for example 2, opens the detail
    // page by goodsId.
    when (liveEntity.liveStatus) {
      1, 3 -> {
        presenter?.verifyPlay(userId, liveEntity)
      }
      else -> {
        val bundle = Bundle()
        bundle.putString("goodsId", (recentAdapter?.getItem(position) as LiveEntity).goodsId)
        startPage(LiveCourseDetailsActivity::class.java, bundle)
      }
    }
  }

  /**
   * A child-view click always opens the detail page, whatever the live status.
   */
  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    super.onItemChildClick(adapter, view, position)
    val bundle = Bundle()
    bundle.putString("goodsId", (recentAdapter?.getItem(position) as LiveEntity).goodsId)
    startPage(LiveCourseDetailsActivity::class.java, bundle)
  }

  override fun onPlayVerified(liveEntity: LiveEntity, playVerifyEntity: PlayVerifyEntity?) {
    // The non-null assertion throws if the presenter reports no verification result.
    playVerifyEntity!!.let {
      if (it.isIsOk) {
        // With a positive result, playback is handed to the base handlePlayVerify together with
        // the download manager.
        handlePlayVerify(4, it, null, DownloadManager.getInstance(this))
      } else {
        // Paid or shipped courses open the detail page; free ones get an order right away
        if (liveEntity.labelPrice > BigDecimal.ZERO || liveEntity.post) {
          val bundle = Bundle()
          bundle.putString("goodsId", liveEntity.goodsId)
          startPage(LiveCourseDetailsActivity::class.java, bundle)
        } else {
          val params = mutableMapOf<String, String?>().apply {
            put("userId", userId)
            put("goodsId", liveEntity.goodsId)
          }
          presenter!!.createOrder(liveEntity, params)
        }
      }
    }
  }

}
