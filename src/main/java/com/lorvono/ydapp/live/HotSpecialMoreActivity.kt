/*
 * Lists hot topics that arrive as a parcelable list under the "hotList" extra. Tapping a topic
 * opens HotSpecialDetailsActivity, or LoginActivity when no user is logged in.
 */
package com.lorvono.ydapp.live

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.LiveHotSpecialEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.live.adapter.HotSpecialMoreAdapter
import com.lorvono.ydapp.login.LoginActivity
import app.util.StatusBarUtils

class HotSpecialMoreActivity : BaseActivity() {

  var backButton: ImageButton? = null
  var titleText: TextView? = null
  var adapter: HotSpecialMoreAdapter? = null
  /**
   * Filled from the intent in initView; the adapter is built from it with a non-null assertion, so
   * a missing extra throws.
   */
  var specialList: ArrayList<LiveHotSpecialEntity>? = null

  override fun getLayoutId(): Int {
    return R.layout.activity_hot_special
  }

  override fun initView() {
    specialList = intent.getParcelableArrayListExtra("hotList")
    StatusBarUtils.setLightStatusBar(this, true)
    StatusBarUtils.setStatusBarColor(this, Color.WHITE)
    // The back button id comes from the base module's resources, which is also the id onClick
    // matches.
    backButton = findViewById<ImageButton>(com.lorvono.module_base.R.id.backImageButton)
    titleText = findViewById<TextView>(R.id.titleText)
    titleText?.text = "热点专题"
    findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
    findViewById<RecyclerView>(R.id.recyclerView)
      .layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    // The adapter is created once and its list is never refreshed while this screen is open.
    adapter = HotSpecialMoreAdapter(this, specialList!!)
    adapter?.setOnItemClickListener(this)
    findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
  }

  override fun initData() {
    backButton?.setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      com.lorvono.module_base.R.id.backImageButton -> finishPage()
    }
  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    super.onItemClick(adapter, view, position)
    // An empty login id sends the user to login instead of to the topic.
    if (TextUtils.isEmpty(getLoginUserId())) {
      startPageSimple(LoginActivity::class.java)
    } else {
      val bundle = Bundle()
      // The key must match the one HotSpecialDetailsActivity reads, where the entity is cast as
      // non-null.
      bundle.putSerializable("hotSpecialEntity", this.adapter?.getItem(position) as LiveHotSpecialEntity?)
      startPage(HotSpecialDetailsActivity::class.java, bundle)
    }
  }

}
