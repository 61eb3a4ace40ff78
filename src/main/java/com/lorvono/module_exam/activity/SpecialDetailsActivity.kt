/*
 * Lists the papers of one paper collection, under a header that turns into a tinted title bar as
 * the content scrolls. The collection's business type decides the layout, the loading path and
 * what a tap opens. initView reads the ReelEntity from the intent, sizes the header parts for the
 * status bar once they are laid out, and starts loading. Types 1 and 3 first fetch the unlocked
 * map, and the showPaperStatus callback then requests the papers; types 2 and 4 request papers at
 * once. Type 1 papers fill a vertical TeachReadAdapter list and the other types a three-column
 * SpecialDetailsAdapter grid. A question id returned from a detail page is saved through the
 * presenter for selectedPaper.
 */
package com.lorvono.module_exam.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.StatusBarUtils
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.SpecialDetailsAdapter
import com.lorvono.module_exam.adapter.TeachReadAdapter
import exam.presenter.ReelContract
import exam.presenter.ReelPresenter

/**
 * @title 专项练习
 */
class SpecialDetailsActivity : BaseMvpActivity<ReelPresenter>(), ReelContract.View2,
    TeachReadAdapter.OnClickTeachReadListener {
    /**
     * Read from the "reelEntity" extra; the cast in initView and the later !! uses expect it to be
     * present.
     */
    private var reelEntity: ReelEntity? = null
    /**
     * Set once in initView. 1 selects the TeachReadAdapter list, and 2 to 4 select the grid, each
     * with its own header image and click target.
     */
    private var businessType: Int = 0
    private var titleStatusHeight: Int = 0
    /**
     * Set by adjustTopLayout after layout. Until then it is 0, so any scrollY of 0 or more makes
     * titleText visible.
     */
    private var topLayoutHeight: Int = 0
    private var titleBarHeight: Int = 0
    /**
     * Maps a paper id to its unlocked flag and is filled by showPaperStatus. It is never loaded
     * for types 2 and 4, so it stays null there.
     */
    private var unlockedMap: MutableMap<String, Boolean>? = null
    private var teachReadAdapter: TeachReadAdapter? = null
    private var specialDetailsAdapter: SpecialDetailsAdapter? = null
    /**
     * The paper last tapped, kept so onActivityResult knows which paper a returned question id
     * belongs to.
     */
    private var selectedPaper: TestPaperEntity? = null
    /**
     * Used by both detail pages started for result, so onActivityResult handles returns from both
     * the same way.
     */
    private val mindMapRequestCode: Int = 100

    override fun initPresenter() {
        presenter = ReelPresenter(this)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_special_details

    /**
     * Callback of loadPaperStatus, reached only for types 1 and 3. The map is stored before the
     * papers are requested, so the adapter built from them receives it.
     */
    override fun showPaperStatus(unlockedMap: MutableMap<String, Boolean>?) {
        this.unlockedMap = unlockedMap
        if (businessType == 1) {
            presenter?.loadTestPapers(reelEntity)
        } else {
            presenter?.loadPapersByPattern(reelEntity)
        }

    }

    override fun initView() {
        setFitsSystemWindows(null)
        // 获取传递的数据
        val bundle = intent.extras
        reelEntity = bundle?.getSerializable("reelEntity") as ReelEntity

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)

        // Each post defers its adjustment until after the first layout pass, when view heights are
        // measured instead of 0.
        findViewById<RelativeLayout>(R.id.topLayout).post { adjustTopLayout(statusBarHeight) }

        //根据状态栏高度调整nameText的上边距
        findViewById<TextView>(R.id.nameText).post { adjustNameTextMargin(statusBarHeight) }

        // 根据状态栏高度调整标题状态栏高度
        findViewById<RelativeLayout>(R.id.titleLayout).post {
            adjustTitleStatusHeight(
                statusBarHeight
            )
        }

        findViewById<TextView>(R.id.nameText).text = reelEntity?.name
        findViewById<TextView>(R.id.titleText).text = reelEntity?.name
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.color_aad5ff
            )
        )

        // The colour is set first and then made fully transparent, so onScrollChanged can fade the
        // title bar in by changing alpha alone.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
        businessType = reelEntity!!.paperCollectionBusinessType
        // Any other value matches no branch, so nothing is loaded and the list stays empty.
        when (businessType) {
            1 -> {
                findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.jcjd_top_icon)
                presenter?.loadPaperStatus(reelEntity!!.paperCollectionId)
            }
            2 -> {
                setupHeader(R.drawable.kdkb_top_icon)
            }

            3 -> {
                setupHeader(R.drawable.swdt_top_icon)
            }

            4 -> {
                setupHeader(R.drawable.yptk_top_icon)
            }
        }
    }

    /**
     * Builds the adapter from the first non-empty result, with the unlockedMap current at that
     * moment; later results only replace its list. An empty or null result before any adapter
     * exists changes nothing.
     */
    override fun showTestPapers(testPapers: MutableList<TestPaperEntity>?) {
        if (ListUtils.isNotEmpty(testPapers)) {
            if (teachReadAdapter == null) {
                teachReadAdapter = TeachReadAdapter(this, testPapers, unlockedMap)
                findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    teachReadAdapter
            } else {
                teachReadAdapter?.setList(testPapers)
            }
        } else {
            teachReadAdapter?.setList(testPapers)
        }
    }

    override fun onPaperClick(testPaper: TestPaperEntity) {
        selectedPaper = testPaper
        val bundle = Bundle()
        // A paper counts as locked only when the map holds its id with the value false; a null map
        // or a missing key lets it open.
        if ((unlockedMap != null) && unlockedMap!!.containsKey(testPaper.id)) {
            if (unlockedMap!![testPaper.id] == false) {
                bundle.putString("title", testPaper.name)
                startPage(
                    UnLockActivity::class.java, bundle
                )
                return
            }
        }
        // Unlocked papers open the detail page for result, so a chosen question id can come back
        // to onActivityResult.
        bundle.putSerializable("paperEntity", testPaper)
        bundle.putInt("paperCollectionBusinessType", businessType)
        startPageForResult(
            MindMapDetailsActivity::class.java, bundle, mindMapRequestCode
        )
    }

    override fun showPapersByPattern(testPapers: MutableList<TestPaperEntity>?) {
        if (ListUtils.isNotEmpty(testPapers)) {
            if (specialDetailsAdapter == null) {
                specialDetailsAdapter = SpecialDetailsAdapter(
                    this, testPapers, unlockedMap
                )
                findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    specialDetailsAdapter
                specialDetailsAdapter?.setOnItemClickListener(this)
            } else {
                specialDetailsAdapter?.setList(testPapers)
            }
        } else {
            specialDetailsAdapter?.setList(testPapers)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        selectedPaper = specialDetailsAdapter?.getItem(position) as TestPaperEntity?
        val bundle = Bundle()
        bundle.putSerializable("paperEntity", selectedPaper)
        bundle.putInt("paperCollectionBusinessType", businessType)
        // Type 2 opens the recite page with no lock check, and type 3 uses the same lock rule as
        // onPaperClick. Type 4 has no branch, so this method starts no page for it.
        when (businessType) {
            2 -> {
                startPageForResult(
                    RecitePointDetailsActivity::class.java, bundle, mindMapRequestCode
                )
            }
            3 -> {
                //思维导图
                if (unlockedMap != null && unlockedMap!!.containsKey(selectedPaper!!.id)) {
                    if (unlockedMap!![selectedPaper!!.id] == false) {
                        bundle.putString("title", selectedPaper?.name)
                        startPage(
                            UnLockActivity::class.java, bundle
                        )
                        return
                    }
                }
                startPageForResult(
                    MindMapDetailsActivity::class.java, bundle, mindMapRequestCode
                )
            }
        }
    }

    /**
     * View.setOnScrollChangeListener is only available from API 23.
     */
    @RequiresApi(23)
    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(View.OnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(
                v, scrollX, scrollY, oldScrollX, oldScrollY
            )
        })
    }

    /**
     * 滚动时NestedScrollView滚动的效果监听
     */
    private fun onScrollChanged(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Once the content has scrolled past the full header height, the collection name moves
        // into the title bar.
        if (scrollY >= topLayoutHeight) {
            //当滑到顶部topLayout的高度时，显示内容栏中内容
            findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.titleText).visibility = View.GONE
        }
        // The title bar's background alpha follows the scroll: opaque past titleBarHeight,
        // transparent at the top, and scrollY / titleBarHeight scaled to 0..255 in between. For
        // example, a scroll of 50 against 200 gives 0.25 × 255 → 63.
        if (scrollY > titleBarHeight) {
            findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 255
        } else if (scrollY <= 0) {
            findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
        } else {
            val alpha = scrollY * 1.0 / titleBarHeight
            findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha =
                (alpha * 255).toInt()
        }
    }

    /**
     * Grows topLayout by the status bar height and records the new height as the titleText
     * threshold. With a 400 px layout and a 60 px status bar, topLayoutHeight becomes 460.
     */
    private fun adjustTopLayout(statusBarHeight: Int) {
        val topLayoutParams: ViewGroup.LayoutParams = findViewById<RelativeLayout>(R.id.topLayout).layoutParams
        topLayoutHeight = findViewById<RelativeLayout>(R.id.topLayout).height + statusBarHeight
        topLayoutParams.height = topLayoutHeight
        findViewById<RelativeLayout>(R.id.topLayout).layoutParams = topLayoutParams
    }

    /**
     * Pushes nameText down by the status bar height. The cast needs margin-capable layout params
     * from the parent, and the margin is added to the existing one rather than replacing it.
     */
    private fun adjustNameTextMargin(statusBarHeight: Int) {
        val layoutParams: ViewGroup.LayoutParams =
            findViewById<TextView>(R.id.nameText).layoutParams
        val marginLayoutParams: ViewGroup.MarginLayoutParams =
            layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin += statusBarHeight
        findViewById<TextView>(R.id.nameText).layoutParams = marginLayoutParams
    }

    /**
     * Makes titleStatusLayout as tall as titleLayout plus the status bar, read after layout so
     * titleLayout's height is real.
     */
    private fun adjustTitleStatusHeight(statusBarHeight: Int) {
        titleStatusHeight = findViewById<RelativeLayout>(R.id.titleLayout).height
        titleStatusHeight += statusBarHeight
        val titleStatusLayoutParams: ViewGroup.LayoutParams =
            findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams
        titleStatusLayoutParams.height = titleStatusHeight
        findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams =
            titleStatusLayoutParams
    }

    /**
     * Shared setup for types 2 to 4: a three-column grid, the dp11 dimension as item spacing and
     * the header image. Only type 3 fetches the unlocked map before the papers.
     */
    private fun setupHeader(headerImage: Int) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            LinearDividerDecoration(
                resources.getDimensionPixelSize(R.dimen.dp11), 0
            )
        )
        findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(
            headerImage
        )
        if (businessType == 3) {
            presenter?.loadPaperStatus(reelEntity!!.paperCollectionId)
        } else {
            presenter?.loadPapersByPattern(reelEntity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles returns from both detail pages. Nothing is saved when the result is not OK, the
        // extra is missing or empty, or no paper has been selected.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == mindMapRequestCode) {
                var questionId: String? = null
                if (data != null) {
                    questionId = data.getStringExtra("questionId")
                }
                if (!TextUtils.isEmpty(questionId)) {
                    if (selectedPaper != null) {
                        presenter.saveQuestionRecord(
                            selectedPaper?.paperCollectionId, selectedPaper?.id, questionId
                        )
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Only the back button is handled here, after the base class has seen the click.
        when (view?.id) {
            R.id.backImageButton -> {
                finishPage()
            }

        }
    }
}
