/*
 * Shows a collection's favorite, note or wrong-question items as an expandable list, with labels
 * and icons picked from the activity type passed in the intent. When the entity's node type is 2,
 * startup asks the presenter for test papers, which become the list's groups. Any other type loads
 * reels first and fetches a reel's papers only when its group is clicked. The presenter callbacks
 * showReels and showPagedTestPapers create or refill the shared adapter and toggle the empty
 * layout, while one-shot layout listeners size the header and set the threshold that drives the
 * title-bar fade on scroll.
 */
package com.lorvono.module_exam.activity

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import collection.ListUtils
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import kotlinx.android.synthetic.main.activity_paper_collect_note_error.*
import exam.presenter.ReelListContract
import exam.presenter.ReelListPresenterImpl
import app.exam.ui.QuestionDanCollectNoteErrorExpandAdapter
import app.util.ActivityType
import app.util.StatusBarUtils

/**
 * Serves as the presenter's view and as the list's group and child click listener, so one adapter
 * field is shared by the load callbacks and the click handlers.
 */
class QuestionDanCollectNoteErrorListActivity : BaseMvpActivity<ReelListPresenterImpl>(), ReelListContract.ReelListView, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private var enumType: ActivityType? = null
    private var reelEntity: ReelEntity? = null
    /**
     * Copied from reelEntity in initView and passed to the adapter; 2 means groups are test
     * papers, any other value means groups are reels with papers as children.
     */
    private var paperCollectionNodeType: Int = 0
    private var statusBarHeight: Int = 0
    private var titleStatusHeight: Int = 0
    /**
     * Stays 0 until the title layout listener runs, then holds nameText's top margin including the
     * status bar height.
     */
    private var scrollThreshold: Int = 0
    private var extrasBundle: Bundle? = null
    private var adapter: QuestionDanCollectNoteErrorExpandAdapter? = null
    /**
     * Set from enumType in initView and sent with every load request.
     */
    private var questionType: String = ""
    /**
     * Only filled for node type 2, from the first answer pattern's "key"; onRestart sends it
     * again.
     */
    private var answerPatternKey: String = ""

    /**
     * Replaces the reel groups: the first call creates and attaches the adapter, and later calls
     * refill it in place.
     */
    override fun showReels(items: MutableList<ReelEntity>) {
        when {
            ListUtils.isNotEmpty(items) -> {
                emptyLayout.visibility = View.GONE
                when {
                    adapter == null -> {
                        adapter = QuestionDanCollectNoteErrorExpandAdapter(this, paperCollectionNodeType)
                        adapter?.setReelList(items)
                        expandableListView.setAdapter(adapter)
                    }
                    else -> {
                        val childCount = adapter!!.groupCount
                        // Collapses groups before the list is swapped, so positions expanded for
                        // old reels do not stay open over different reels.
                        for (i in 0..childCount) {
                            expandableListView.collapseGroup(i)
                        }
                        adapter?.setReelList(items)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                emptyLayout.visibility = View.VISIBLE
                // With no reels the empty layout shows, and an existing adapter gets the empty
                // list so old rows disappear.
                if (adapter != null) {
                    adapter?.setReelList(items)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * isFlush true means the papers belong to the reel at groupPosition, as requested from
     * onGroupClick; false means the papers are the top-level groups for node type 2.
     */
    override fun showPagedTestPapers(items: MutableList<TestPaperEntity>?, isFlush: Boolean, groupPosition: Int) {
        when {
            ListUtils.isNotEmpty(items) -> {
                when {
                    isFlush -> {
                        // The cast relies on the adapter holding reels as groups, which holds
                        // whenever isFlush is true.
                        val reelEntity: ReelEntity = adapter?.getGroup(groupPosition) as ReelEntity
                        reelEntity.paperList = items
                        adapter?.notifyDataSetChanged()
                        // Expanded explicitly because the papers arrive after the click that first
                        // toggled the group.
                        expandableListView.expandGroup(groupPosition)
                    }
                    else -> {
                        emptyLayout.visibility = View.GONE
                        when {
                            adapter == null -> {
                                adapter = QuestionDanCollectNoteErrorExpandAdapter(this, paperCollectionNodeType)
                                adapter?.setPaperList(items!!)
                                expandableListView.setAdapter(adapter)
                            }
                            else -> {
                                adapter?.setPaperList(items!!)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            else -> {
                // An empty child load (isFlush true) changes nothing; an empty top-level load
                // clears the adapter's papers and shows the empty layout.
                if (!isFlush) {
                    adapter?.setPaperList(items!!)
                    emptyLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_paper_collect_note_error
    }

    override fun initPresenter() {
        presenter = ReelListPresenterImpl(this)
    }

    override fun initView() {

        // reelEntity must be in the extras: it is dereferenced with !! further down.
        enumType = intent.extras?.getSerializable("enumType") as ActivityType?

        reelEntity = intent.extras?.getSerializable("reelEntity") as ReelEntity?

        setFitsSystemWindows(null)

        // Measured once and added to the header heights and to nameText's margin below.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)

        findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_aad5ff))

        // The title bar starts fully transparent; the scroll listener in initData raises its
        // alpha.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0

        //绑定布局加载监听器
        findViewById<RelativeLayout>(R.id.relativeLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Removing the listener first makes this run once; setting layoutParams causes another
            // layout pass, which would otherwise add the status bar height again on each pass.
            override fun onGlobalLayout() {
                //移除布局加载监听器
                findViewById<RelativeLayout>(R.id.relativeLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = findViewById<RelativeLayout>(R.id.relativeLayout).layoutParams
                layoutParams.height = findViewById<RelativeLayout>(R.id.relativeLayout).height + statusBarHeight
                findViewById<RelativeLayout>(R.id.relativeLayout).layoutParams = layoutParams
            }
        })

        //绑定布局加载监听器
        findViewById<RelativeLayout>(R.id.titleStatusLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //移除布局加载监听器
                findViewById<RelativeLayout>(R.id.titleStatusLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                //状态栏高度+标题栏高度
                titleStatusHeight = findViewById<RelativeLayout>(R.id.titleLayout).height + statusBarHeight
                val layoutParams = findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams
                layoutParams.height = titleStatusHeight
                findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams = layoutParams
                val mParams = findViewById<TextView>(R.id.nameText).layoutParams as ViewGroup.MarginLayoutParams
                // With a 16px margin and a 24px status bar, the margin becomes 40 and so does
                // scrollThreshold.
                mParams.topMargin += statusBarHeight
                findViewById<TextView>(R.id.nameText).layoutParams = mParams
                scrollThreshold = mParams.topMargin
            }
        })

        // 创建一个渐变资源
        val gradientDrawable = GradientDrawable()

        gradientDrawable.shape = GradientDrawable.RECTANGLE

        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.color_aad5ff))

        // 设置四个角的半径（左上，右上，右下，左下）
         gradientDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 150f, 150f, 0f, 0f)

        // 将渐变资源设置为View的背景
        findViewById<RelativeLayout>(R.id.relativeLayout).background = gradientDrawable

        paperCollectionNodeType = reelEntity!!.paperCollectionNodeType

        contentText.text = reelEntity!!.name

        // If enumType is missing, this block is skipped, so no labels are set and nothing is
        // loaded.
        enumType?.run {
            when (this) {
                ActivityType.COLLECT -> {
                    questionType = "Favorite"
                    findViewById<TextView>(R.id.titleText).text = "收藏"
                    findViewById<TextView>(R.id.nameText).text = "收藏"
                    findViewById<AppCompatImageView>(R.id.ecnImageView).setImageResource(R.drawable.q_collect_icon)
                    findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.empty_collect_icon)
                    findViewById<TextView>(R.id.emptyText).text = "你还没有收藏试题~"
                }
                ActivityType.NOTE -> {
                    questionType = "Note"
                    findViewById<TextView>(R.id.titleText).text = "笔记"
                    findViewById<TextView>(R.id.nameText).text = "笔记"
                    findViewById<AppCompatImageView>(R.id.ecnImageView).setImageResource(R.drawable.q_note_icon)
                    findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.empty_note_icon)
                    findViewById<TextView>(R.id.emptyText).text = "你还没有笔记~"
                }
                ActivityType.ERROR -> {
                    questionType = "ErrorQuestion"
                    findViewById<TextView>(R.id.titleText).text = "错题"
                    findViewById<TextView>(R.id.nameText).text = "错题"
                    findViewById<AppCompatImageView>(R.id.ecnImageView).setImageResource(R.drawable.q_error_icon)
                    findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.empty_error_icon)
                    findViewById<TextView>(R.id.emptyText).text = "你还没有错题~"
                }
                else -> {}
            }
            // Type 2 requests papers as groups (isFlush false, group 0); other types request
            // reels.
            when (paperCollectionNodeType) {
                2 -> {
                    val examAnswerPatternList = reelEntity!!.examAnswerPatternList
                    if (ListUtils.isNotEmpty(examAnswerPatternList)) {
                        answerPatternKey = examAnswerPatternList[0]["key"].toString()
                    }
                    presenter?.loadTestPapers(questionType, reelEntity?.paperCollectionId,
                            answerPatternKey, false, 0, true)
                }
                else -> presenter?.loadReels(questionType, reelEntity?.paperCollectionId, true)
            }
        }
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        backImageButton.setOnClickListener(this)
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            // Fade the title bar in as the content scrolls towards the threshold
            if (scrollY >= scrollThreshold) {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 255
                findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
            } else if (scrollY <= 0) {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
                findViewById<TextView>(R.id.titleText).visibility = View.GONE
            } else {
                // For example, a threshold of 40 and scrollY of 10 give 0.25, so alpha is 63.
                val alpha: Double = scrollY * 1.0 / scrollThreshold
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = (alpha * 255).toInt()
                findViewById<TextView>(R.id.titleText).visibility = View.GONE
            }
        })
        expandableListView.setOnGroupClickListener(this)
        expandableListView.setOnChildClickListener(this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // The back button closes the page.
            R.id.backImageButton -> finishPage()
        }
    }

    /**
     * Paper groups open the sheet screen directly. A reel group starts a paper load only while its
     * paperList is empty, so reels already fetched are not loaded again.
     */
    override fun onGroupClick( parent: ExpandableListView?,  v: View?,  groupPosition: Int, id: Long): Boolean {
        when (paperCollectionNodeType) {
            2 -> {
                // Node type 2 fills groups via setPaperList, so a group here is a TestPaperEntity.
                val item: TestPaperEntity = adapter?.getGroup(groupPosition) as TestPaperEntity
                when (item) {
                    is TestPaperEntity -> {
                        extrasBundle = Bundle()
                        extrasBundle?.putSerializable("enumType", enumType)
                        extrasBundle?.putSerializable("paperEntity", item)
                        startPage(QuestionDanCollectNoteErrorSheetActivity::class.java, extrasBundle)
                    }
                }
            }
            else -> {
                val item: ReelEntity = adapter?.getGroup(groupPosition) as ReelEntity
                when (item) {
                    is ReelEntity -> {
                        if (ListUtils.isEmpty(item.paperList))
                            // isFlush true with the group position routes the result back into
                            // this reel in showPagedTestPapers.
                            presenter.loadTestPapers(
                                    questionType, item.id, when {
                                ListUtils.isNotEmpty(item.examAnswerPatternList) -> item.examAnswerPatternList[0]["key"].toString()
                                else -> ""
                            }, true, groupPosition, true)
                    }
                }
            }
        }
        // Returning false lets the list toggle the group itself; a reel still waiting for papers
        // is expanded again when they arrive.
        return false
    }

    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // Children only exist under reels and are test papers, which open the same sheet screen as
        // paper groups.
        val item: TestPaperEntity = adapter?.getChild(groupPosition, childPosition) as TestPaperEntity
        when (item) {
            is TestPaperEntity -> {
                extrasBundle = Bundle()
                extrasBundle?.putSerializable("enumType", enumType)
                extrasBundle?.putSerializable("paperEntity", item)
                startPage(QuestionDanCollectNoteErrorSheetActivity::class.java, extrasBundle)
            }
        }
        // Returning true marks the click as handled.
        return true
    }


    /**
     * Reloads the same data when the activity comes back to the foreground, passing false as the
     * last argument where initView passes true; reels go through showReels, which collapses every
     * group.
     */
    override fun onRestart() {
        super.onRestart()
        when (paperCollectionNodeType) {
            2 -> presenter?.loadTestPapers(questionType, reelEntity?.paperCollectionId,
                answerPatternKey, false, 0, false)
            else -> presenter?.loadReels(questionType, reelEntity?.paperCollectionId, false)
        }
    }

}
