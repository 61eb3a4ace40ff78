/*
 * Shows the answer sheet of one paper passed in the intent. The first examAnswerPatternList entry
 * of that paper selects practice or recite mode, and the mode shapes the params used to load the
 * questions. Loaded sections feed the expandable adapter and are also flattened into questions,
 * which the statistics dialog and the redo action use. Tapping a cell posts a sticky PaperEvent
 * and opens StartPracticeActivity; returning to this page rebinds the sections.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.AnswerSheetExpandAdapter
import app.dialog.QuestionStatisticsDialog
import event.PaperEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_question_answer_sheet.*
import listener.OnClickAnswerSheetListener
import exam.presenter.AnswerSheetContract
import exam.presenter.AnswerSheetPresenter
import app.dialog2.ConfirmDialog
import app.util.ActivityType
import java.util.ArrayList
import java.util.HashMap

/**
 * 练习答题卡页面
 */
class QuestionPracticeAnswerSheetActivity : BaseMvpActivity<AnswerSheetPresenter>(),
        OnClickAnswerSheetListener, AnswerSheetContract.View {
    /**
     * 返回键
     */
    var backButton: ImageButton? = null
    /**
     * 试卷实体类
     */
    private var paperEntity: TestPaperEntity? = null
    /**
     * 试卷试题
     */
    private var paperQuestions: MutableList<PaperQuestionEntity>? = null
    /**
     * 答题卡列表适配器
     */
    private var answerSheetAdapter: AnswerSheetExpandAdapter? = null
    /**
     * 模式
     */
    private var mode: ActivityType = ActivityType.PRACTICE

    /**
     * The event is sticky, so EventBus still holds it when StartPracticeActivity registers after
     * starting. It carries the mode, the tapped position and the whole section list, not a single
     * question.
     */
    override fun onAnswerSheetClick(position: Int) {
        EventBus.getDefault().postSticky(PaperEvent(mode, position, paperEntity, paperQuestions))
        startPageSimple(StartPracticeActivity::class.java)
    }

    override fun initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_aad5ff), true)

        backButton = findViewById(R.id.backImageButton)
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.WHITE)
        // cornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top-right corner gets a 150 px radius.
        drawable.cornerRadii = floatArrayOf(0f, 0f, 150f, 150f, 0f, 0f, 0f, 0f)
        linearLayout.background = drawable
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Sort, recite and filter controls that the layout provides are hidden on this page.
        sortLayout.visibility = View.GONE
        sortView.visibility = View.GONE
        reciteLayout.visibility = View.GONE
        reciteView.visibility = View.GONE
        filtrateLayout.visibility = View.GONE

        // The cast is to a nullable type, so a missing paper leaves paperEntity null and the run
        // block skips loading entirely.
        paperEntity = intent.extras?.getSerializable("paperEntity") as TestPaperEntity?
        paperEntity?.run {
            nameText.text = "试题详情"
            contentText.text = this.name ?: ""
            this.examAnswerPatternList?.run {
                if (ListUtils.isNotEmpty(this)) {
                    val map = this[0]!!
                    val key = map["key"]!!
                    // The key may be stored as any type, so it is turned into text before parsing.
                    // Example: key 2 gives RECITE, 0 gives PRACTICE, and any other number keeps
                    // the default PRACTICE.
                    when (Integer.parseInt(key.toString())) {
                        //背题模式
                        2 -> mode = ActivityType.RECITE
                        //练习模式
                        0 -> mode = ActivityType.PRACTICE
                        else -> {

                        }
                    }
                }
            }
            // needUserAnswer follows the mode: practice asks for the user's answers and recite
            // does not.
            when (mode) {
                ActivityType.PRACTICE -> params["needUserAnswer"] = true
                ActivityType.RECITE -> params["needUserAnswer"] = false

                else -> {

                }
            }
            params["needUserStatistics"] = true
            // Inside run, id and paperCollectionId resolve to the paper's own properties.
            params["paperId"] = id
            params["paperCollectionId"] = paperCollectionId
            this.examAnswerPatternList?.run {
                if (ListUtils.isNotEmpty(this)) {
                    val map = this[0]!!
                    // The raw key is sent, not the parsed number.
                    params["examAnswerPattern"] = map["key"]
                }
            }
            presenter?.loadQuestions(params)
        }
    }

    /**
     * This map is filled in initView and reused unchanged by resetRecords, so a reset targets the
     * same paper, collection and pattern as the load. It is declared below initView but is created
     * during construction, before initView runs.
     */
    private val params = HashMap<String, Any?>()

    override fun onQuestionsLoaded(entityList: MutableList<PaperQuestionEntity>) {
        if (ListUtils.isNotEmpty(entityList)) {
            paperQuestions = entityList
            // Questions are appended section by section, in section order. A section with an empty
            // list adds nothing, and if every section is empty the page closes with a toast.
            for (paperQuestionEntity in entityList) {
                if (ListUtils.isNotEmpty(paperQuestionEntity.questionList))
                    questions.addAll(paperQuestionEntity.questionList)
            }
            if (ListUtils.isNotEmpty(questions)) {
                if (answerSheetAdapter == null) {
                    answerSheetAdapter = AnswerSheetExpandAdapter(this, entityList, mode)
                    answerSheetAdapter?.setOnClickAnswerSheetListener(this)
                    recyclerView.adapter = answerSheetAdapter
                } else answerSheetAdapter?.setList(entityList)
            } else {
                showToast("暂无试题")
                finishPage()
            }
        } else {
            showToast("暂无试题")
            finishPage()
        }
    }

    override fun initData() {
        backButton?.setOnClickListener(this)
        statisticsImage.setOnClickListener(this)
        anewImageView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            //返回键
            R.id.backImageButton -> finishPage()
            // The dialog receives the flattened list, so it gets every question across all
            // sections.
            R.id.statisticsImage -> QuestionStatisticsDialog(this, paperEntity?.name, questions).show()
            R.id.anewImageView -> if (ListUtils.isNotEmpty(questions))
                object : ConfirmDialog() {
                    override fun onConfirm() {
                        // addAll stored references to the same question objects, so nulling
                        // questionRecord here also clears the records inside paperQuestions, which
                        // setList then rebinds.
                        presenter!!.resetRecords(params)
                        for (questionsEntity in questions) {
                            if (questionsEntity.questionRecord != null)
                                questionsEntity.questionRecord = null
                        }
                        answerSheetAdapter?.setList(paperQuestions)
                    }
                }.show(this, "温馨提示", "重做将清空做题记录,确定要重做?", "取消", "确认")

            else -> {

            }
        }
    }

    /**
     * Rebinding on return redraws the cells from the current entities, so any record change made
     * to these objects while another page was open is shown.
     */
    override fun onRestart() {
        super.onRestart()
        answerSheetAdapter?.setList(paperQuestions)
    }

    /**
     * This follows the same navigation as onAnswerSheetClick, using the adapter position.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        EventBus.getDefault().postSticky(PaperEvent(mode, position, paperEntity, paperQuestions))
        startPageSimple(StartPracticeActivity::class.java)
    }

    override fun initPresenter() {
        presenter = AnswerSheetPresenter(this)
    }

    fun onRetry() {

    }

    override fun getLayoutId() = R.layout.activity_question_answer_sheet

    /**
     * 试题列表
     */
    private val questions = ArrayList<QuestionsEntity>()
}
