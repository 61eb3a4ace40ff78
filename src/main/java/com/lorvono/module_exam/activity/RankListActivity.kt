/*
 * Shows a mock-exam ranking screen for the TestPaperEntity in the launching intent. initView sizes
 * the title area once layout is known and builds either three tabs over a ViewPager or a single
 * page, depending on the paper type. initData links the tab bar and pager both ways and wires the
 * back and state buttons. A refresh goes to the current RankListFragment, and setTitleCount puts a
 * headcount in the title.
 */
package com.lorvono.module_exam.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.CommonTabEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.RankListFragmentAdapter
import com.lorvono.module_exam.fragment.RankListFragment
import kotlinx.android.synthetic.main.activity_rank_list.*
import app.util.StatusBarUtils

/**
 * desc   : 模考排行榜
 */
class RankListActivity : BaseActivity() {
    private var statusBarHeight: Int = 0
    private var titleBarHeight: Int = 0
    private var tabEntries: MutableList<CustomTabEntity>? = null
    private val tabTitles: Array<String> = arrayOf("总排名", "考研院校", "考研专业")
    private var pagerAdapter: RankListFragmentAdapter? = null
    private var paperEntity: TestPaperEntity? = null

    /**
     * Holds paperCollectionId and paperId once initView has run; it stays empty before that, or if
     * no paper was read.
     */
    var params = mutableMapOf<String, Any>()

    override fun initView() {
        // The intent must carry a TestPaperEntity under "paperEntity"; the non-null cast throws if
        // it is absent.
        paperEntity = intent.extras?.getSerializable("paperEntity") as TestPaperEntity
        paperEntity?.let {
            params["paperCollectionId"] = it.paperCollectionId
            params["paperId"] = it.id
        }
        setFitsSystemWindows(null)
        StatusBarUtils.setLightStatusBar(this, false)
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // titleLayout has no height until a layout pass. The listener removes itself first so it
        // runs only once. It then sets titleStatusLayout to the title height plus the status bar
        // height, e.g. 48 + 24 = 72 px.
        titleStatusLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleStatusLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                titleBarHeight = titleLayout.height + statusBarHeight
                val layoutParams: ViewGroup.LayoutParams = titleStatusLayout.layoutParams
                layoutParams.height = titleBarHeight
                titleStatusLayout.layoutParams = layoutParams
            }
        })

        // Paper types 1 and 2 get the three ranking tabs. Any other type hides the tab bar and
        // shows one page.
        when (paperEntity?.type) {
            1, 2 -> {
                tabEntries = ArrayList()
                for (item in tabTitles) {
                    tabEntries?.add(CommonTabEntity(item))
                }
                tabLayout.setTabData(tabEntries as ArrayList<CustomTabEntity>?)
                pagerAdapter = RankListFragmentAdapter(supportFragmentManager, 1, 3)
                viewPager.adapter = pagerAdapter
                // With a limit of 3 and three pages, every tab's fragment stays alive while
                // switching.
                viewPager.offscreenPageLimit = tabTitles.size
                // Bolds the first tab's title at start; onPageSelected sets it back to normal once
                // another page is chosen.
                tabLayout.getChildAt(0).findViewById<TextView>(R.id.tv_tab_title)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            else -> {
                tabLayout.visibility = View.GONE
                pagerAdapter = RankListFragmentAdapter(supportFragmentManager, 1, 1)
                viewPager.adapter = pagerAdapter
            }
        }
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
        stateImageButton.setOnClickListener(this)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab bar in step with swipes, mirroring onTabSelect above.
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
                if (position != 0) {
                    tabLayout.getChildAt(0).findViewById<TextView>(R.id.tv_tab_title)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backImageButton -> finishPage()
            R.id.stateImageButton -> startPageSimple(RankStateActivity::class.java)
        }
    }

    /**
     * Forwards the refresh to the fragment on the visible page. The cast assumes the adapter
     * returns a RankListFragment there.
     */
    override fun onRefresh() {
        super.onRefresh()
        (pagerAdapter?.getItem(viewPager.currentItem) as RankListFragment).onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rank_list
    }

    /**
     * For a total of 25 the title reads 排行榜(25人).
     */
    fun setTitleCount(total: Int) {
        titleText.text = "排行榜(${total}人)"
    }
}
