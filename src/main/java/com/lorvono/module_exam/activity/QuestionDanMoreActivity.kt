/*
 * Shows single-subject exam sections in one of two modes, chosen by the "isMore" extra. In the
 * list mode, questionDanRecyclerView is filled with exam sections through collectAdapter, and
 * collectRecyclerView gets one "我的收藏" section through examAdapter; pull to refresh reloads both.
 * Tapping a section's moreLayout reopens this same activity in the more mode with that section,
 * whose child reels then fill a three-column grid. Reel taps, from the grid or from inside a
 * section, go through one choice: paperCollectionType 1 or 2 calls buyCollection, a positive price
 * calls buyPaper, and anything else opens the single-subject detail page.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.ExamViewEntity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionDanMoreAdapter
import com.lorvono.module_exam.adapter.QuestionDanMoreChildAdapter
import kotlinx.android.synthetic.main.activity_question_dan_more.*
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import presenter.QuestionDanMoreContract
import presenter.QuestionDanMorePresenter
import app.util.StatusBarUtils
import java.math.BigDecimal
import java.util.ArrayList

/**
 * 单科更多
 */
class QuestionDanMoreActivity : BaseMvpActivity<QuestionDanMorePresenter>(),
        QuestionDanMoreContract.View, OnItemChildClickListener, QuestionDanMoreAdapter.OnItemChildItemClickListener {
    /**
     * 考试列表适配器
     */
    private var collectAdapter: QuestionDanMoreAdapter? = null

    /**
     * 我的收藏列表适配器
     */
    private var examAdapter: QuestionDanMoreAdapter? = null

    /**
     * 是否更多
     */
    private var isMore = false

    /**
     * 实体类
     */
    private var examViewEntity: ExamViewEntity? = null

    /**
     * 列表子控件点击
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The two section adapters are told apart by reference, so each must be the instance
        // attached in loadExamList or loadCollectList. Both branches pass the tapped
        // ExamViewEntity to a new instance of this activity with isMore set, and that instance
        // draws it as a grid.
        when {
            adapter == examAdapter -> {
                when (view.id) {
                    //更多布局
                    R.id.moreLayout -> {
                        val entity = examAdapter?.getItem(position)
                        val data = Bundle()
                        data.putBoolean("isMore", true)
                        data.putSerializable("examViewEntity", entity)
                        startPage(QuestionDanMoreActivity::class.java, data)
                    }
                    else -> {

                    }
                }
            }
            adapter == collectAdapter -> {
                when (view.id) {
                    //更多布局
                    R.id.moreLayout -> {
                        val entity = collectAdapter?.getItem(position)
                        val data = Bundle()
                        data.putBoolean("isMore", true)
                        data.putSerializable("examViewEntity", entity)
                        startPage(QuestionDanMoreActivity::class.java, data)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Here position1 indexes the inner reel list, not the section list. Example: a reel with
     * paperCollectionType 0 and price 0.00 falls through both checks and opens
     * QuestionDanDetailsActivity, while a price of 9.90 calls buyPaper with no paper.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, position1: Int) {
        val entity: ReelEntity? = adapter?.getItem(position1) as ReelEntity
        when {
            entity?.paperCollectionType == 1 || entity?.paperCollectionType == 2 -> presenter?.buyCollection(entity)
            // compareTo is used instead of equals so that 0 and 0.00 both count as free; only a
            // strictly positive price leads to a purchase.
            entity != null && entity.price.compareTo(BigDecimal.ZERO) > 0 -> presenter?.buyPaper(entity, null)
            else -> openDanDetails(entity)
        }
    }

    /**
     * 打开单科详情页面
     */
    private fun openDanDetails(entity: ReelEntity?) {
        val data = Bundle()
        data.putSerializable("reelEntity", entity)
        startPage(QuestionDanDetailsActivity::class.java, data)
    }

    /**
     * 打开套卷详情页面
     */
    private fun openPaperDetails(entity: ReelEntity?, paperEntity: TestPaperEntity?, isPurchased: Boolean) {
        // isPurchased is passed along with the paper, so the detail page receives the purchase
        // state that the caller decided.
        val data = Bundle()
        data.putBoolean("isPurchased", isPurchased)
        data.putSerializable("reelEntity", entity)
        data.putSerializable("paperEntity", paperEntity)
        startPage(SinglePaperDetailsActivity::class.java, data)
    }

    /**
     * Only the first paper in the result is used. A free reel opens it directly, marked as
     * purchased; a priced reel sends it to buyPaper; an empty list only shows a toast.
     */
    override fun onPapersLoaded(result: MutableList<TestPaperEntity>, reelEntity: ReelEntity) {
        if (ListUtils.isNotEmpty(result)) {
            val paperEntity: TestPaperEntity? = result[0]
            if (reelEntity.price.compareTo(BigDecimal.ZERO) > 0) presenter?.buyPaper(reelEntity, paperEntity)
            else openPaperDetails(reelEntity, paperEntity, true)
        } else showToast("暂无试卷")
    }

    /**
     * The route depends on whether a specific paper was chosen. With no paper, a purchased reel
     * opens the single-subject detail and an unpurchased one opens QuestionDanBuyActivity with its
     * paperCollectionId. With a paper, the paper detail page opens with isPurchased as given.
     */
    override fun onPaperSelected(isPurchased: Boolean, reelEntity: ReelEntity, paperEntity: TestPaperEntity?) {
        if (paperEntity == null) {
            if (isPurchased) openDanDetails(reelEntity)
            else {
                val data = Bundle()
                data.putString("paperCollectionId", reelEntity.paperCollectionId)
                data.putSerializable("reelEntity", reelEntity)
                startPage(QuestionDanBuyActivity::class.java, data)
            }
        } else openPaperDetails(reelEntity, paperEntity, isPurchased)
    }

    override fun initView() {
        //设置状态栏颜色
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, Color.WHITE)

        // A missing extras bundle leaves isMore false, so the page falls back to the list mode.
        intent.extras?.run {
            isMore = this.getBoolean("isMore", false)
        }
        // In the more mode nothing is requested from the presenter; all content comes from the
        // section passed in the intent.
        if (isMore) {
            //是否是更多页面
            swipeRefreshLayout.isEnabled = false
            collectRecyclerView.visibility = View.GONE
            // The section arrives as the Serializable that onItemChildClick put under
            // "examViewEntity".
            examViewEntity = intent.extras?.getSerializable("examViewEntity") as ExamViewEntity
            examViewEntity?.run {
                titleText.text = this.name

                val childList = this.childList
                // With an empty child list the grid gets no layout manager and no adapter, so only
                // the title is shown.
                if (ListUtils.isNotEmpty(childList)) {
                    // The margins only take effect because layoutParams is assigned back to the
                    // view, which requests a new layout.
                    val params = questionDanRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart = resources.getDimensionPixelSize(R.dimen.dp14)
                    params.marginEnd = resources.getDimensionPixelSize(R.dimen.dp14)
                    questionDanRecyclerView.layoutParams = params
                    questionDanRecyclerView.setHasFixedSize(true)
                    // The child reels are laid out three per row. Their taps arrive in onItemClick through
                    // setOnItemClickListener, not through onItemChildClick.
                    questionDanRecyclerView.layoutManager = GridLayoutManager(this@QuestionDanMoreActivity, 3)
                    questionDanRecyclerView.addItemDecoration(LinearDividerDecoration(resources.getDimensionPixelSize(R.dimen.dp11), 0))
                    val adapter = QuestionDanMoreChildAdapter(this@QuestionDanMoreActivity, childList)
                    questionDanRecyclerView.adapter = adapter
                    adapter.setOnItemClickListener(this@QuestionDanMoreActivity)
                }
            }
        } else {
            //不是更多页面
            initSwipeRefresh(swipeRefreshLayout)
            collectRecyclerView.setHasFixedSize(true)
            collectRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            collectRecyclerView.addItemDecoration(LinearDividerDecoration(resources.getDimensionPixelSize(R.dimen.dp30), 0))
            questionDanRecyclerView.setHasFixedSize(true)
            questionDanRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            questionDanRecyclerView.addItemDecoration(LinearDividerDecoration(resources.getDimensionPixelSize(R.dimen.dp20), 0))
            // The list mode starts both loads here. onRefresh repeats the same two calls, so the
            // adapters created on the first results are only refilled afterwards.
            presenter.loadExamList(subjectId)
            presenter.loadCollectionList(appType)
        }
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
        // The refresh listener is set in both modes, but in the more mode initView disabled the
        // layout, so a pull does not reach onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * The whole collection list is wrapped in one section titled "我的收藏" with displayRowNumber 1,
     * so it renders through the same section adapter as the exam list, created with the flag true.
     * Example: 5 collected reels become one section whose childList holds those 5. An empty or
     * null list clears that section if the adapter already exists.
     */
    override fun loadCollectList(list: MutableList<ReelEntity>?) {
        if (ListUtils.isNotEmpty(list)) {
            val resultList = ArrayList<ExamViewEntity>()
            val examViewEntity = ExamViewEntity()
            examViewEntity.name = "我的收藏"
            examViewEntity.displayRowNumber = 1
            examViewEntity.childList = list
            resultList.add(examViewEntity)
            // The adapter is built and attached only once; later results, such as after a refresh,
            // replace its data through setList.
            if (examAdapter == null) {
                examAdapter = QuestionDanMoreAdapter(this, true, resultList)
                collectRecyclerView.adapter = examAdapter
                examAdapter?.setOnItemChildClickListener(this@QuestionDanMoreActivity)
            } else examAdapter?.setList(resultList)
        } else examAdapter?.run { if (this != null) this.setList(null) }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            //返回键
            R.id.backImageButton -> finishPage()
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        presenter.loadExamList(subjectId)
        presenter.loadCollectionList(appType)
    }

    override fun initPresenter() {
        presenter = QuestionDanMorePresenter(this)
    }

    override fun getLayoutId() = R.layout.activity_question_dan_more

    /**
     * Exam sections go into questionDanRecyclerView through collectAdapter, which is built once
     * with the flag false. An empty result is still handed to setList, so an existing list is
     * replaced by it.
     */
    override fun loadExamList(entityList: MutableList<ExamViewEntity>?) {
        if (ListUtils.isNotEmpty(entityList)) {
            if (collectAdapter == null) {
                collectAdapter = QuestionDanMoreAdapter(this, false, entityList)
                questionDanRecyclerView.adapter = collectAdapter
                collectAdapter?.setOnItemChildClickListener(this@QuestionDanMoreActivity)
            } else collectAdapter?.setList(entityList)
        } else collectAdapter?.run { if (this != null) this.setList(entityList) }
    }

    /**
     * Clicks from the child grid adapter of the more mode arrive here. The item is cast to
     * ReelEntity and goes through the same purchase-or-open choice as the four-argument
     * onItemChildClick.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val entity = adapter.getItem(position) as ReelEntity
        if (entity.paperCollectionType == 1 || entity.paperCollectionType == 2) presenter?.buyCollection(entity)
        else if (entity.price.compareTo(BigDecimal.ZERO) > 0) presenter?.buyPaper(entity, null)
        else openDanDetails(entity)
    }
}
