/*
 * Shows a paper's questions as mind-map image pages in a ViewPager, with a presenter that loads
 * the data and calls back into the View2 methods. In normal mode, initView creates a paper record
 * and loads the full question list with answers. In favorites mode it loads only the saved
 * questions. Both load callbacks flatten the chapters into questionList, build the adapter, show
 * the first page and then jump to questionId if one matches. The bottom bar is drawn from
 * currentQuestion by showQuestion, and a favorite tap sends save or remove, whose reply flips the
 * flag on the question that was sent.
 */
package com.lorvono.module_exam.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.viewpager.widget.ViewPager

import collection.ListUtils
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionBusinessEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.MindImageFragmentAdapter
import app.dialog.CatalogueDialog
import kotlinx.android.synthetic.main.activity_mind_map_details.*
import exam.presenter.TestPaperContract
import exam.presenter.TestPaperPresenter

/**
 * 思维导图详解
 */
class MindMapDetailsActivity : BaseMvpActivity<TestPaperPresenter>(), TestPaperContract.View2, ViewPager.OnPageChangeListener, CatalogueDialog.OnCatalogueSelectListener {

    /**
     * The non-null cast at initView fails if the bundle or this extra is missing, so later code
     * reads it with !!.
     */
    private var paperEntity: TestPaperEntity? = null//试卷数据
    private var questionId: String? = null
    private var favoriteOnly = false
    /**
     * Passed unchanged to the adapter for every page.
     */
    private var collectionBusinessType = 0
    private var paperQuestions: MutableList<PaperQuestionEntity>? = null//试卷数据集合
    private var adapter: MindImageFragmentAdapter? = null//适配器
    private var currentQuestion: QuestionsEntity? = null//当前选中的试题
    /**
     * The question the latest favorite request was sent for, kept so the reply updates that
     * question even after the user has paged away.
     */
    private var favoriteQuestion: QuestionsEntity? = null
    private var businessLoaded = false//业务信息是否已经加载
    /**
     * Created on the first catalog tap and then reused, so it keeps the paperQuestions list it was
     * built with.
     */
    var catalogDialog: CatalogueDialog? = null//习题目录弹窗

    override fun getLayoutId(): Int {
        return R.layout.activity_mind_map_details
    }

    override fun initPresenter() {
        presenter = TestPaperPresenter(this)
    }

    override fun initView() {
        setFitsSystemWindows(null)
        val extras = intent.extras
        paperEntity = extras?.getSerializable("paperEntity") as TestPaperEntity
        // Once the cast above succeeds, extras is known to be non-null, so these calls need no
        // safe-call.
        collectionBusinessType = extras.getInt("paperCollectionBusinessType", 0)
        favoriteOnly = extras.getBoolean("isFavorite", false)

        // Base keys for the favorite request; entityId is added on each collect tap.
        favoriteParams["type"] = 0
        favoriteParams["firstNodeId"] = paperEntity!!.paperCollectionId
        favoriteParams["secondNodeId"] = paperEntity!!.id
        if (favoriteOnly) {
            titleText.setText("收藏夹")
            // Optional id of the question to open first; it is only read after the list arrives in
            // showPaperQuestions.
            questionId = extras.getString("questionId")
            presenter.loadPaperQuestions(paperEntity)
        } else {
            titleText.text = paperEntity?.name ?: null
            // Normal mode: the list arrives in showQuestionList, and needAnswerAndAnalysis asks
            // for answers along with the questions.
            presenter.createPaperRecord(paperEntity)
            paperParams["paperId"] = paperEntity!!.id
            paperParams["paperCollectionId"] = paperEntity!!.paperCollectionId
            paperParams["needAnswerAndAnalysis"] = true
            presenter.loadQuestionList(paperParams)
        }
    }

    /**
     * Property initializers run during construction, so this map exists before initView even
     * though it is declared below it.
     */
    private val paperParams = mutableMapOf<String, Any>()

    override fun initData() {
        backImageButton.setOnClickListener(this)
        viewPager.addOnPageChangeListener(this)
        catalogLayout.setOnClickListener(this)
        collectLayout.setOnClickListener(this)
        favoriteLayout.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Only normal mode returns the id of the question being viewed as RESULT_OK; favorites
        // mode sets no result.
        if (!favoriteOnly) {
            val intent = Intent()
            intent.putExtra("questionId", currentQuestion?.id)
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backImageButton -> onBackPressed()
            R.id.catalogLayout -> {
                // The catalog opens only once the questions have loaded.
                if (ListUtils.isNotEmpty(paperQuestions)) {
                    if (catalogDialog == null) catalogDialog = CatalogueDialog(this, paperQuestions)
                    catalogDialog?.selectQuestion(currentQuestion)
                    catalogDialog?.setListener(this)
                    catalogDialog?.show()
                }
            }
            R.id.collectLayout -> {
                // Needs currentQuestion, which stays null until showQuestion first runs, so a tap
                // before loading throws.
                favoriteParams["entityId"] = currentQuestion!!.id
                favoriteQuestion = currentQuestion
                // The current flag picks the action: a favorite is removed, anything else is
                // saved.
                if (currentQuestion!!.isIsFavorite) {
                    presenter.updateFavorite("remove", favoriteParams)
                } else {
                    presenter.updateFavorite("save", favoriteParams)
                }
            }
            R.id.favoriteLayout -> {
                // In favorites mode this button closes the page; otherwise it opens the favorites
                // page for the same paper.
                if (favoriteOnly) {
                    finishPage()
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable("paperEntity", paperEntity)
                    startPage(MindMapFavoriteActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * 目录点击回调
     */
    override fun onQuestionSelected(questionEntity: QuestionsEntity) {
        // Compares with == against the flat list; each match sets the pager, so the last match
        // wins.
        if (ListUtils.isNotEmpty(questionList)) {
            for (index in questionList.withIndex()) {
                if (index.value == questionEntity) {
                    viewPager.currentItem = index.index
                }
            }
        }
    }

    /**
     * Stores the id and moves to the matching page if the list is already loaded.
     */
    override fun showPaperId(questionId: String) {
        this.questionId = questionId
        if (ListUtils.isNotEmpty(questionList)) {
            for (index in questionList.withIndex()) {
                if (TextUtils.equals(questionId, index.value.id)) {
                    viewPager.currentItem = index.index
                }
            }
        }
    }

    /**
     * Flat list of the questions from every chapter, in chapter order; a page position is the
     * index into this list.
     */
    private var questionList = mutableListOf<QuestionsEntity>()
    override fun showQuestionList(data: MutableList<PaperQuestionEntity>?) {
        paperQuestions = data
        if (ListUtils.isNotEmpty(data)) {
            // For chapters of 3 and 2 questions this gives 5 pages; the second question of chapter
            // two gets index 1 and questionNum 2, shown as (2/2).
            for (p in paperQuestions!!) {
                val questions = p.questionList
                for (q in questions.withIndex()) {
                    q.value.chapterName = p.name
                    q.value.index = q.index
                    q.value.questionNum = questions.size
                    questionList.add(q.value)
                }
            }
            if (ListUtils.isNotEmpty(questionList)) {
                adapter = MindImageFragmentAdapter(supportFragmentManager, 1, collectionBusinessType, questionList)
                viewPager.adapter = adapter
                // Setting an adapter does not report the first page through onPageSelected, so the
                // bar is filled here; a later jump to a different page refreshes it through
                // onPageSelected.
                showQuestion(0)
                if (!TextUtils.isEmpty(questionId)) {
                    // Only a matching id moves the pager; if none matches, the first page shown
                    // above stays current.
                    for (index in questionList.withIndex()) {
                        if (TextUtils.equals(questionId, index.value.id)) {
                            viewPager.currentItem = index.index
                        }
                    }
                }
            }
            // Normal mode gets favorite flags in a separate request, which are merged in
            // showNoteFavorites.
            presenter.loadNoteFavorites(false, paperEntity!!.id, paperEntity!!.paperCollectionId)
        } else {
            showToast("暂无数据")
            finishPage()
        }
    }

    override fun showNoteFavorites(data: Map<String, QuestionBusinessEntity>?) {
        businessLoaded = true
        // Questions missing from the map keep their current flag; the bar is then redrawn for the
        // page on screen.
        if (data != null && data.isNotEmpty() && ListUtils.isNotEmpty(questionList)) {
            for (q in questionList) {
                val q1 = data[q.id]
                if (q1 != null) {
                    q.isIsFavorite = q1.isFavorite
                }
            }
            showQuestion(viewPager.currentItem)
        }
    }

    /**
     * Also created at construction, before initView fills it.
     */
    var favoriteParams = mutableMapOf<String, Any>()
    override fun showPaperQuestions(data: MutableList<PaperQuestionEntity>?) {
        paperQuestions = data
        if (ListUtils.isNotEmpty(data)) {
            for (p in paperQuestions!!) {
                val questions = p.questionList
                for (q in questions.withIndex()) {
                    q.value.chapterName = p.name
                    q.value.index = q.index
                    q.value.questionNum = questions.size
                    // Every question on this path came from the favorites list, so each is marked
                    // as saved, and no separate flag request is made.
                    q.value.isIsFavorite = true
                    questionList.add(q.value)
                }
            }
            if (ListUtils.isNotEmpty(questionList)) {
                adapter = MindImageFragmentAdapter(supportFragmentManager, 1, collectionBusinessType, questionList)
                viewPager.adapter = adapter
                showQuestion(0)
                if (!TextUtils.isEmpty(questionId)) {
                    for (index in questionList.withIndex()) {
                        if (TextUtils.equals(questionId, index.value.id)) {
                            viewPager.currentItem = index.index
                        }
                    }
                }
            }
        } else {
            showToast("暂无数据")
            finishPage()
        }
    }

    /**
     * 显示试题进度、收藏信息
     */
    fun showQuestion(position: Int) {
        // The position must be inside questionList, or this throws.
        currentQuestion = questionList[position]
        nameText.text = currentQuestion?.chapterName
        // index counts from 0 within its chapter, so 1 is added for display.
        contentText.text = "(${currentQuestion!!.index + 1}/${currentQuestion?.questionNum})"
        if (currentQuestion!!.isIsFavorite) {
            collectImage.setImageResource(R.drawable.collect_question_s_icon)
            collectText.text = "已收藏"
        } else {
            collectImage.setImageResource(R.drawable.special_collect_n_icon)
            collectText.text = "收藏考点"
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Keeps the bar in step with swipes and with jumps made by the catalog or by the id
        // lookups.
        showQuestion(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * 收藏成功回调
     */
    override fun onFavoriteUpdated() {
        // Toggles instead of setting a value, so it assumes exactly one reply per tap. It applies to
        // the question the request was sent for, and the bottom bar changes only if that question
        // is still shown.
        val question = favoriteQuestion ?: currentQuestion!!
        question.isIsFavorite = !question.isIsFavorite
        if (question !== currentQuestion) return
        if (currentQuestion!!.isIsFavorite) {
            collectImage.setImageResource(R.drawable.collect_question_s_icon)
            collectText.text = "已收藏"
        } else {
            collectImage.setImageResource(R.drawable.special_collect_n_icon)
            collectText.text = "收藏考点"
        }
    }
}
