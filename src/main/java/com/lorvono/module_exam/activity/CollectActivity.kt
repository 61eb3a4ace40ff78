package com.lorvono.module_exam.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.fragment.CollectCommentFragment
import com.lorvono.module_exam.fragment.CollectQuestionFragment
import com.lorvono.ydapp.my.adapters.CollectFragmentAdapter
import app.util.StatusBarUtils

/**
 * 收藏本: collected questions and collected comments, one tab each; the page on show writes its
 * count through setCountText.
 */
class CollectActivity : BaseActivity() {
    private val tabTitles = arrayOf("题目", "评论")

    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }

    override fun initView() {
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, Color.WHITE)
        val fragments: MutableList<Fragment> = arrayListOf(CollectQuestionFragment(), CollectCommentFragment())
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = CollectFragmentAdapter(supportFragmentManager, fragments, tabTitles)
        findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(viewPager)
    }

    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.backImageButton) {
            finishPage()
        }
    }

    fun setCountText(text: String) {
        findViewById<TextView>(R.id.countText).text = text
    }
}
