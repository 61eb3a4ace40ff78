/*
 * Shows the favourited questions of one test paper as an expandable catalogue and opens a detail
 * page for a tapped question. initView reads the paper and business type from the intent, sizes
 * the header and title bar once layout has measured them, and asks the presenter to load
 * questions, which come back through showPaperQuestions. The title bar's opacity follows the
 * scroll position measured against scrollThreshold, which stays 0 until the title layout listener
 * has run. onRestart reloads the list each time the activity restarts, such as on return from a
 * detail page.
 */
package com.lorvono.module_exam.activity

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ExpandableListView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.exam.ui.MindMapCatalogueAdapter
import app.util.StatusBarUtils
import collection.ListUtils
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import kotlinx.android.synthetic.main.activity_mind_map_favorite.*
import exam.presenter.PaperQuestionContract
import exam.presenter.PaperQuestionPresenter

class MindMapFavoriteActivity : BaseMvpActivity<PaperQuestionPresenter>(),
    PaperQuestionContract.View2, ExpandableListView.OnChildClickListener {

    var statusBarHeight = 0
    private var titleHeight = 0
    /**
     * Scroll offset at which the title bar becomes fully opaque; it is set to nameText's adjusted
     * top margin during the first layout pass.
     */
    private var scrollThreshold = 0
    private var paperEntity: TestPaperEntity? = null
    private var businessType = 0
    private var adapter: MindMapCatalogueAdapter? = null

    override fun initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_aad5ff))
        // The intent must carry a "paperEntity" extra, because a null result fails this
        // non-nullable cast.
        paperEntity = intent.extras?.getSerializable("paperEntity") as TestPaperEntity
        // Falls back to 0 both when the key is absent and when the intent has no extras.
        businessType = intent.extras?.getInt("paperCollectionBusinessType", 0)
            ?: 0
        contentText.text = paperEntity?.name
        titleText.text = "收藏夹"
        setFitsSystemWindows(null)
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        titleStatusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        // The background starts fully transparent, and the scroll listener later sets its alpha
        // between 0 and 255.
        titleStatusLayout.background?.alpha = 0
        relativeLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the resize run once, because setting
                // layoutParams causes another layout pass that would otherwise add statusBarHeight
                // again each time.
                relativeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = relativeLayout.layoutParams
                layoutParams.height = relativeLayout.height + statusBarHeight
                relativeLayout.layoutParams = layoutParams
            }
        })
        titleStatusLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleStatusLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                titleHeight = titleLayout.height + statusBarHeight
                val statusLayoutParams = titleStatusLayout.layoutParams
                statusLayoutParams.height = titleHeight
                titleStatusLayout.layoutParams = statusLayoutParams
                val layoutParams = nameText.layoutParams as ViewGroup.MarginLayoutParams
                // Pushes nameText below the status bar; for example, a 40px margin with a 24px
                // status bar becomes 64, and scrollThreshold takes that 64.
                layoutParams.topMargin += statusBarHeight
                nameText.layoutParams = layoutParams
                scrollThreshold = layoutParams.topMargin
            }
        })
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom-right corner is rounded, with a radius of 150px.
        gradientDrawable.cornerRadii = floatArrayOf(0F, 0F, 0F, 0F, 150F, 150F, 0F, 0F)
        relativeLayout.background = gradientDrawable
        presenter.loadPaperQuestions(paperEntity)
    }

    override fun showPaperQuestions(paperQuestionList: List<PaperQuestionEntity>?) {
        if (ListUtils.isNotEmpty(paperQuestionList)) {
            // The adapter is created on the first non-empty load, and later loads swap the new
            // list into it and refresh.
            if (adapter == null) {
                adapter = MindMapCatalogueAdapter(this, paperQuestionList!!, null)
                expandableListView.setAdapter(adapter)
            } else {
                adapter?.paperQuestionList = paperQuestionList!!
                adapter?.notifyDataSetChanged()
            }
        } else {
            // A null or empty list hides the catalogue and shows the empty layout instead.
            expandableListView.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * View.setOnScrollChangeListener needs API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        backImageButton.setOnClickListener(this)
        expandableListView.setOnChildClickListener(this)
        // Fade the title bar in as the content scrolls up to the name text
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v: View,
                                                                          scrollX: Int,
                                                                          scrollY: Int,
                                                                          oldScrollX: Int,
                                                                          oldScrollY: Int ->
            if (scrollY >= scrollThreshold) {
                titleStatusLayout.background?.alpha = 255
                titleText.visibility = View.VISIBLE
            } else if (scrollY <= 0) {
                titleStatusLayout.background?.alpha = 0
                titleText.visibility = View.GONE
            } else {
                // A partial scroll maps linearly to alpha: with a threshold of 64 and scrollY of
                // 32 the ratio is 0.5, which gives a background alpha of 127.
                val alpha = scrollY * 1.0 / scrollThreshold
                titleStatusLayout.background?.alpha = (alpha * 255).toInt()
                titleText.visibility = View.GONE
            }
        })
    }

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // Each child is expected to be a QuestionsEntity, and a null adapter fails this cast.
        val questionsEntity = adapter?.getChild(
            groupPosition,
            childPosition
        ) as QuestionsEntity
        val bundle = Bundle()
        bundle.putSerializable("paperEntity", paperEntity)
        bundle.putInt("paperCollectionBusinessType", businessType)
        bundle.putBoolean("isFavorite", true)
        bundle.putString("questionId", questionsEntity.id)
        // Business type 2 opens the recite-point detail page, and any other value, including the
        // default 0, opens the mind-map page with the same bundle.
        when (businessType) {
            2 -> {
                startPage(RecitePointDetailsActivity::class.java, bundle)
            }
            else -> {
                startPage(MindMapDetailsActivity::class.java, bundle)
            }
        }
        // Returning true marks the click as handled.
        return true
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backImageButton -> {
                finishPage()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        presenter.loadPaperQuestions(paperEntity)
    }

    override fun initPresenter() {
        presenter = PaperQuestionPresenter(this)
    }

    override fun getLayoutId() = R.layout.activity_mind_map_favorite
}
