package com.lorvono.module_exam.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.fragment.CollectCommentFragment
import com.lorvono.module_exam.fragment.CollectQuestionFragment
import app.util.StatusBarUtils

/**
 * 收藏本: collected questions and collected comments, one tab each; the page on show writes its
 * count through setCountText when the screen opens and when the tab changes.
 */
class CollectActivity : BaseActivity() {
    /**
     * Same order as the pages in initView: index 0 is questions and index 1 is comments.
     */
    private val tabTitles = arrayOf("题目", "评论")

    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }

    override fun initView() {
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, Color.WHITE)
        val fragments: MutableList<Fragment> = arrayListOf(CollectQuestionFragment(), CollectCommentFragment())
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // only the page on show is resumed: each page loads and writes its count as it resumes
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = tabTitles[position]
        }
        // Set after the adapter, since the tab layout builds its tabs from the adapter's count and
        // titles.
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

    /**
     * Called by the pages. The last page to resume wins, so the count follows the tab on show.
     */
    fun setCountText(text: String) {
        findViewById<TextView>(R.id.countText).text = text
    }
}
