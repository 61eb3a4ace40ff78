/*
 * Shows a test paper's questions one per page in a ViewPager, in one of two modes chosen by the
 * "isFavorite" extra. Presenter callbacks flatten the chapter-grouped questions into
 * mindNoteEntities, which backs the pager adapter and is indexed by page position. In favorites
 * mode every question is marked favorite up front. In normal mode a paper record is created, and
 * after the list arrives the user's favorites are requested to correct each flag. showQuestion
 * syncs the subtitle and collect bar with the shown entry; catalogue picks and presenter-supplied
 * ids jump pages by searching that list, and the recite checkbox is persisted and broadcast to
 * registered listeners.
 */
package com.lorvono.module_exam.activity

import guide.GuideBuilder
import guidepage.GuideConfig
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.dialog.CatalogueDialog
import app.util.PrefsUtils
import collection.ListUtils
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionBusinessEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.MindImageFragmentAdapter
import exam.presenter.TestPaperContract
import exam.presenter.TestPaperPresenter
import kotlinx.android.synthetic.main.activity_recite_point_details.*

class RecitePointDetailsActivity :
        BaseMvpActivity<TestPaperPresenter>(),
        TestPaperContract.View2,
        ViewPager.OnPageChangeListener,
        CatalogueDialog.OnCatalogueSelectListener {

    // Read from the extras in initView; its id and paperCollectionId feed both request maps.
    private var paperEntity: TestPaperEntity? = null
    // Question to jump to once the list is loaded; comes from the extras in favorites mode or from
    // showPaperId.
    private var questionId: String? = null
    // Mode flag that picks the loader, the title, what favoriteLayout does and whether back
    // returns a result.
    private var isFavorite = false
    // Passed through to the adapter and forwarded to the favorites screen.
    private var paperCollectionBusinessType = 0
    // Chapter-grouped list kept for building the catalogue dialog.
    private var paperQuestions: List<PaperQuestionEntity>? = null
    private var adapter: MindImageFragmentAdapter? = null
    // Set only by showQuestion, so it stays null until a list has loaded; collect clicks are
    // ignored until then.
    private var currentQuestion: QuestionsEntity? = null
    // Question the last favorite request was sent for, so a reply arriving after a page change
    // flips the right entry.
    private var favoriteQuestion: QuestionsEntity? = null

    // Mirrors the checkbox and the preference of the same key.
    var isShowRecite = false
    private var isFavoritesLoaded = false
    // Created on the first catalogue click and reused afterwards, so it keeps the paperQuestions
    // it was built with.
    var catalogDialog: CatalogueDialog? = null

    /** 拉取题目列表的参数  */
    private var params: MutableMap<String, Any> = LinkedHashMap()

    /** 所有章节展开后的题目  */
    private val mindNoteEntities: MutableList<QuestionsEntity> = ArrayList()

    /** 收藏/取消收藏考点的参数  */
    var paramsFavorite: MutableMap<String, Any> = LinkedHashMap()


    override fun initPresenter() {
        presenter = TestPaperPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recite_point_details
    }


    // The intent must carry a TestPaperEntity under "paperEntity"; otherwise the non-null cast
    // throws.
    override fun initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_aad5ff), true)
        val bundle = intent.extras
        paperEntity = bundle?.getSerializable("paperEntity") as TestPaperEntity
        paperCollectionBusinessType =
                bundle!!.getInt("paperCollectionBusinessType", 0)
        isFavorite = bundle.getBoolean("isFavorite", false)
        // Fixed favorite parameters are set once here; "entityId" is overwritten on each collect
        // click.
        paramsFavorite["type"] = 0
        paramsFavorite["firstNodeId"] = paperEntity!!.paperCollectionId
        paramsFavorite["secondNodeId"] = paperEntity!!.id

        /*背景布局*/
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(Color.WHITE)
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top-right corner is rounded (150 px).
        gradientDrawable.cornerRadii =
                floatArrayOf(0f, 0f, 150f, 150f, 0f, 0f, 0f, 0.toFloat())
        linearLayout.background = gradientDrawable

        isShowRecite = PrefsUtils.getPreference(this, "isShowRecite", false) as Boolean
        checkbox.isChecked = this.isShowRecite
        // Favorites mode only loads the saved questions. Normal mode also creates a paper record
        // and asks for answers and analysis.
        if (isFavorite) {
            titleText.text = "收藏夹"
            questionId = bundle.getString("questionId")
            presenter.loadPaperQuestions(paperEntity)
        } else {
            titleText.text = paperEntity?.name
            presenter.createPaperRecord(paperEntity)
            params["paperId"] = paperEntity!!.id
            params["paperCollectionId"] = paperEntity!!.paperCollectionId
            params["needAnswerAndAnalysis"] = true
            presenter.loadQuestionList(params)
        }
    }

    override fun initData() {
        backImageButton.setOnClickListener(this)
        viewPager.addOnPageChangeListener(this)
        catalogLayout.setOnClickListener(this)
        collectLayout.setOnClickListener(this)
        favoriteLayout.setOnClickListener(this)
        // Each toggle saves the preference and notifies every registered listener in the order
        // they were added.
        checkbox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            this@RecitePointDetailsActivity.isShowRecite = isChecked
            PrefsUtils.putPreference(this, "isShowRecite", this@RecitePointDetailsActivity.isShowRecite)
            for (recitePointListener in recitePointListeners) {
                recitePointListener.onShowReciteChanged(isShowRecite)
            }
        }
    }

    /**
     * 收藏夹模式：题目均标记为已收藏
     */
    override fun showPaperQuestions(paperQuestionEntities: List<PaperQuestionEntity>?) {
        // Each question gets its chapter name, a 0-based index inside its chapter and the chapter
        // size. With chapters of 3 and 2 questions there are 5 pages, and page 3 is the second
        // chapter's first question (index 0, questionNum 2).
        paperQuestions = paperQuestionEntities
        if (ListUtils.isNotEmpty(paperQuestionEntities)) {
            for (style in paperQuestionEntities!!) {
                val questionBeans = style.questionList
                questionBeans.forEachIndexed { index, questionEntity ->
                    questionEntity.chapterName = style.name
                    questionEntity.index = index
                    questionEntity.questionNum = questionBeans.size
                    questionEntity.isIsFavorite = true
                    mindNoteEntities.add(questionEntity)
                }
            }
            if (ListUtils.isNotEmpty(mindNoteEntities)) {
                adapter = MindImageFragmentAdapter(
                        supportFragmentManager,
                        1, paperCollectionBusinessType,
                        mindNoteEntities
                )
                viewPager.adapter = adapter
                showQuestion(0)
                // The loop does not stop at a match, so if an id occurs twice the later page wins.
                // Changing currentItem reaches showQuestion through onPageSelected.
                if (!TextUtils.isEmpty(questionId)) {
                    var index1 = 0
                    for (questionsEntity in mindNoteEntities) {
                        if (TextUtils.equals(questionId, questionsEntity.id)) viewPager.currentItem =
                                index1
                        index1++
                    }
                }
            }
        } else {
            // An empty or null result closes the screen.
            showToast("暂无数据")
            finishPage()
        }
    }

    // Same flattening as the favorites mode, but the favorite flags are left as delivered until
    // showNoteFavorites corrects them.
    override fun showQuestionList(paperQuestionEntities: List<PaperQuestionEntity>?) {
        paperQuestions = paperQuestionEntities
        if (ListUtils.isNotEmpty(paperQuestionEntities)) {
            for (style in paperQuestions!!) {
                val questionBeans = style.questionList
                questionBeans.forEachIndexed { index, questionEntity ->
                    questionEntity.chapterName = style.name
                    questionEntity.index = index
                    questionEntity.questionNum = questionBeans.size
                    mindNoteEntities.add(questionEntity)
                }
            }
            if (ListUtils.isNotEmpty(mindNoteEntities)) {
                adapter = MindImageFragmentAdapter(
                        supportFragmentManager,
                        1, paperCollectionBusinessType,
                        mindNoteEntities
                )
                viewPager.adapter = adapter
                // The first page is shown directly. A later jump to another page updates the bar
                // through onPageSelected.
                showQuestion(0)
                if (!TextUtils.isEmpty(questionId)) {
                    var index1 = 0
                    for (questionsEntity in mindNoteEntities) {
                        if (TextUtils.equals(questionId, questionsEntity.id)) viewPager.currentItem =
                                index1
                        index1++
                    }
                }
            }
            // 拉取用户的收藏
            presenter.loadNoteFavorites(false, paperEntity!!.id, paperEntity!!.paperCollectionId)

            // 指引页
            GuideBuilder.with(this)
                .setLabel("RecitePointDetailsActivity")
                .addPage(
                    GuideConfig.newInstance()
                        .setCancelable(false)
                        .setLayoutRes(R.layout.guide_recite_point_details, R.id.relativeLayout)
                )
                .show()
        } else {
            showToast("暂无数据")
            finishPage()
        }
    }

    // The map is keyed by question id. Questions missing from it keep their flag, and a null or
    // empty map changes nothing. The current page's bar is then redrawn.
    override fun showNoteFavorites(questionBusinessEntityMap: Map<String, QuestionBusinessEntity>?) {
        isFavoritesLoaded = true
        if (questionBusinessEntityMap != null && questionBusinessEntityMap.isNotEmpty() && ListUtils.isNotEmpty(
                mindNoteEntities
            )
        ) {

            // 修改收藏状态
            for (questionsEntity in mindNoteEntities) {
                val entity = questionBusinessEntityMap[questionsEntity.id]
                if (entity != null) questionsEntity.isIsFavorite = entity.isFavorite
            }
            showQuestion(viewPager.currentItem)
        }
    }

    override fun onFavoriteUpdated() {
        // The flag is flipped only after the update succeeds. It applies to the question the
        // request was sent for, and the bottom bar changes only if that question is still shown.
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

    // If the list is not loaded yet, only the id is stored, and the list callbacks use it for
    // their jump.
    override fun showPaperId(questionId: String) {
        this.questionId = questionId
        if (ListUtils.isNotEmpty(mindNoteEntities)) {
            var index = 0
            for (questionsEntity in mindNoteEntities) {
                if (TextUtils.equals(questionId, questionsEntity.id)) viewPager.currentItem =
                        index
                index++
            }
        }
    }

    // Catalogue callback; the match uses QuestionsEntity equality rather than the id.
    override fun onQuestionSelected(questionEntity: QuestionsEntity) {
        if (ListUtils.isNotEmpty(mindNoteEntities)) {
            var index = 0
            for (questionsEntity1 in mindNoteEntities) {
                if (questionsEntity1 == questionEntity) viewPager.currentItem = index
                index++
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    // Every page change, including programmatic jumps, refreshes the bar here.
    override fun onPageSelected(position: Int) {
        showQuestion(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    // The position must be within mindNoteEntities. The icon and text follow isIsFavorite, the
    // same way onFavoriteUpdated sets them.
    fun showQuestion(position: Int) {
        currentQuestion = mindNoteEntities[position]
        subTitleText.text = currentQuestion?.chapterName
        if (currentQuestion!!.isIsFavorite) {
            collectImage.setImageResource(R.drawable.collect_question_s_icon)
            collectText.text = "已收藏"
        } else {
            collectImage.setImageResource(R.drawable.special_collect_n_icon)
            collectText.text = "收藏考点"
        }
    }

    // Dispatches the clicks registered in initData by view id.
    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        if (id == R.id.backImageButton) {
            onBackPressed()
        } else if (id == R.id.catalogLayout) {
            // Does nothing while the list is empty. The reused dialog highlights the current
            // question each time it opens.
            if (ListUtils.isNotEmpty(paperQuestions)) {
                if (catalogDialog == null) catalogDialog = CatalogueDialog(this, paperQuestions)
                catalogDialog?.selectQuestion(currentQuestion)
                catalogDialog?.setListener(this)
                catalogDialog?.show()
            }
        } else if (id == R.id.collectLayout) {
            if (currentQuestion != null) {
                // The action follows the current flag: a favorited question sends "remove",
                // otherwise "save". The flag itself changes only in onFavoriteUpdated.
                paramsFavorite["entityId"] = currentQuestion!!.id
                favoriteQuestion = currentQuestion
                if (currentQuestion!!.isIsFavorite) {
                    presenter.updateFavorite("remove", paramsFavorite)
                } else {
                    presenter.updateFavorite("save", paramsFavorite)
                }
            }
        } else if (id == R.id.favoriteLayout) {
            // Favorites mode just closes; normal mode opens the favorites screen with the same
            // paper and business type.
            if (isFavorite) {
                finishPage()
            } else {
                val bundle = Bundle()
                bundle.putSerializable("paperEntity", paperEntity)
                bundle.putInt("paperCollectionBusinessType", paperCollectionBusinessType)
                startPage(MindMapFavoriteActivity::class.java, bundle)
            }
        }
    }

    /**
     * 非收藏夹模式下回传当前题目id
     */
    override fun onBackPressed() {
        // Normal mode hands back the shown question's id, which is null if nothing was shown.
        // Favorites mode sets no result.
        if (!isFavorite) {
            val intent = Intent()
            intent.putExtra("questionId", currentQuestion?.id)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    // Receives each change of the recite checkbox.
    interface ReciteShowListener {
        fun onShowReciteChanged(isShow: Boolean)
    }

    // Adding does not check for duplicates; a listener added twice is notified twice, and each
    // unregister call removes one occurrence.
    private val recitePointListeners: MutableList<ReciteShowListener> = ArrayList()
    fun setRecitePointShowOrHintListener(recitePointListener: ReciteShowListener) {
        recitePointListeners.add(recitePointListener)
    }

    fun unRecitePointShowOrHintListener(recitePointListener: ReciteShowListener) {
        if (recitePointListeners.contains(recitePointListener)) {
            recitePointListeners.remove(recitePointListener)
        }
    }
}
