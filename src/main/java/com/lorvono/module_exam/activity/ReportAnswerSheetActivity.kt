/*
 * Shows an exam report's answer sheet, grouped by section, that can switch between every question
 * and only the ones worth redoing. initView takes the paper and its question groups from a sticky
 * PaperEvent and hands them to showQuestions. showQuestions builds filtered copies of the groups
 * and binds the adapter to selectedQuestions. The checkbox listener refills selectedQuestions in
 * place from one list or the other. Tapping a cell posts a new sticky PaperEvent in PARSE mode
 * with the list that matches the checkbox, then opens StartPracticeActivity.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.ActivityType
import collection.ListUtils
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionRecordEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.AnswerSheetExpandAdapter
import exam.presenter.AnswerSheetContract
import exam.presenter.AnswerSheetPresenter
import org.greenrobot.eventbus.EventBus
import event.PaperEvent
import listener.OnClickAnswerSheetListener

/**
 * @title 报告答题卡
 */
class ReportAnswerSheetActivity : BaseMvpActivity<AnswerSheetPresenter>(), AnswerSheetContract.View, OnClickAnswerSheetListener {
    /**
     * Only read when a cell is tapped, so it can travel with the PaperEvent to the practice
     * screen.
     */
    private var testPaper: TestPaperEntity? = null
    private var allQuestions: MutableList<PaperQuestionEntity>? = null
    /**
     * Null until showQuestions runs; after that it holds copies of the groups with only the
     * questions to redo.
     */
    private var unfinishedQuestions: MutableList<PaperQuestionEntity>? = null
    private var answerSheetAdapter: AnswerSheetExpandAdapter? = null

    /**
     * A val so the adapter and filterQuestions always share one list instance: its contents are
     * swapped, never the list itself.
     */
    private val selectedQuestions: MutableList<PaperQuestionEntity> = mutableListOf()

    override fun initPresenter() {
        presenter = AnswerSheetPresenter(this)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_report_answer_sheet

    override fun onAnswerSheetClick(position: Int) {
        // The checkbox picks the same list that filterQuestions last copied into
        // selectedQuestions, so position indexes the sheet the user is looking at. Posting it
        // sticky lets the next activity read it after it starts.
        EventBus.getDefault().postSticky(PaperEvent(ActivityType.PARSE, position, testPaper, if (findViewById<CheckBox>(R.id.checkbox).isChecked) unfinishedQuestions else allQuestions))
        startPageSimple(
            StartPracticeActivity::class.java
        )
    }

    override fun showQuestions(questions: MutableList<PaperQuestionEntity>?, questionIndex: Int) {
        allQuestions = questions
        // Starts empty on each call; a group is added only if at least one of its questions
        // survives the filter below.
        unfinishedQuestions = mutableListOf()
        selectedQuestions.addAll(allQuestions ?: mutableListOf())
        if (ListUtils.isNotEmpty(selectedQuestions)) {
            for (paperQuestionEntity in selectedQuestions) {
                // A fresh group that copies only id and name, so filling its own questionList
                // leaves the source group in allQuestions untouched.
                val newPaperQuestionEntity = PaperQuestionEntity()
                newPaperQuestionEntity.id = paperQuestionEntity.id
                newPaperQuestionEntity.name = paperQuestionEntity.name
                newPaperQuestionEntity.questionList = mutableListOf()
                if (ListUtils.isNotEmpty(paperQuestionEntity.questionList)) {
                    for (questionsEntity in paperQuestionEntity.questionList) {
                        // Only types 0 and 1 are candidates; a null entry gives false through the
                        // safe calls and is skipped.
                        val addFlag = (questionsEntity?.type == 0) || (questionsEntity?.type == 1)
                        if (addFlag) {
                            val questionRecordEntity: QuestionRecordEntity? = questionsEntity.questionRecord
                            // A question is kept when it has no record or its record is not
                            // correct. For example, take a group with a type 0 question answered
                            // correctly, a type 1 never answered and a type 2 answered wrongly:
                            // the copy keeps just the type 1 question.
                            if (!(questionRecordEntity != null && questionRecordEntity.isCorrect)) {
                                newPaperQuestionEntity.questionList.add(questionsEntity)
                            }
                        }
                    }
                }
                if (ListUtils.isNotEmpty(newPaperQuestionEntity.questionList)) {
                    //巩固提升过滤已做且做对的题目
                    unfinishedQuestions?.add(newPaperQuestionEntity)
                }
            }
        }
        // The adapter is given selectedQuestions itself; filterQuestions refills that same list
        // and then passes it back through setList.
        answerSheetAdapter = AnswerSheetExpandAdapter(this, selectedQuestions, ActivityType.PARSE)
        answerSheetAdapter!!.setOnClickAnswerSheetListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = answerSheetAdapter
    }

    override fun initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_aad5ff), true)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(Color.WHITE)
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top-right corner is rounded, with a 150 px radius.
        gradientDrawable.cornerRadii =
            floatArrayOf(0f, 0f, 150f, 150f, 0f, 0f, 0f, 0f)
        findViewById<LinearLayout>(R.id.linearLayout).background = gradientDrawable
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val paperEvent = EventBus.getDefault().getStickyEvent(PaperEvent::class.java)
        if (paperEvent != null) {
            // The sticky event is removed once it has been read here, and the screen is filled
            // only when an event was present.
            EventBus.getDefault().removeStickyEvent(paperEvent)
            testPaper = paperEvent.testPaper
            allQuestions = paperEvent.paperQuestions
            findViewById<TextView>(R.id.nameText).text = "作答情况"
            findViewById<TextView>(R.id.contentText).text = testPaper?.name
            showQuestions(allQuestions, 0)
        }
    }

    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton)?.setOnClickListener(this)
        // Checking the box switches the sheet to the redo list; unchecking it goes back to all
        // questions.
        findViewById<CheckBox>(R.id.checkbox)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> filterQuestions(buttonView, isChecked) }
    }

    /**
     * 重新过滤题目
     */
    private fun filterQuestions(buttonView: CompoundButton, isChecked: Boolean) {
        // Cleared and refilled in place because the adapter holds this same list instance.
        selectedQuestions.clear()
        if (isChecked) {
            //巩固提升
            if (null != unfinishedQuestions) selectedQuestions.addAll(unfinishedQuestions!!)
        } else {
            //全部题目
            if (null != allQuestions) selectedQuestions.addAll(allQuestions!!)
        }
        // The adapter is null until showQuestions has run, so toggling before that only changes
        // selectedQuestions.
        answerSheetAdapter?.setList(selectedQuestions)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.backImageButton -> finishPage()
        }

    }
}
