/*
 * Shows a grid answer sheet of the questions under one knowledge node from the intent, filtered by
 * question type and by a recent-year range, and optionally shuffled. initView restores the saved
 * recite, shuffle and year settings, highlights the matching year chip, then starts the first
 * load. Every filter change updates a field, persists it where applicable and calls loadQuestions,
 * which queries ExamDatabase on a new thread and posts adapter updates back to the UI thread.
 * Tapping a cell posts a sticky PaperEvent carrying the displayed list and position, then opens
 * StartPracticeActivity. The redo action clears local records, reloads and asks the presenter to
 * delete the answer records too.
 */
package com.lorvono.module_exam.activity

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionAnswerSheetAdapter
import api.ExamDatabase
import app.dialog2.ConfirmDialog
import event.PaperEvent
import knowledge.model.KnowledgeNode
import presenter.AnswerSheetView
import presenter.QuestionAnswerSheetPresenter
import app.dialog.QuestionStatisticsDialog
import app.util.ActivityType
import app.util.PrefsUtils
import java.util.Collections

/**
 * Acts as the click listener for every filter control and, through AnswerSheetView.Listener, as
 * the presenter's callback target.
 */
class QuestionAnswerSheetActivity : BaseMvpActivity<QuestionAnswerSheetPresenter>(),
    AnswerSheetView.Listener {
    var backButton: ImageButton? = null
    /**
     * Node read from the "entity" extra; its id keys both the question query and the redo
     * deletion, and its parentName and name fill the header.
     */
    var sectionEntity: KnowledgeNode? = null
    var adapter: QuestionAnswerSheetAdapter? = null
    /**
     * Year filter: 5, 10 or 15 matches one of the three chips, 0 when no chip is selected; saved
     * under "latelyYear".
     */
    var latelyYear = 0
    /**
     * Result of the last query, written on the worker thread and read on the UI thread by the
     * statistics dialog, redo and onRestart; it stays null until the first query returns.
     */
    var questions: List<QuestionsEntity>? = null
    /**
     * Type filter: -1 when no chip is selected, 0 for the single chip, 1 for the double chip; it
     * is not persisted, so it restarts at -1 each time the activity is created.
     */
    var choiceType = -1
    /**
     * Mirrors reciteCheckbox and is saved under "isRecite"; it only decides which mode the
     * practice page opens in, so changing it does not reload.
     */
    var recite = false
    /**
     * Mirrors the sort checkbox and is saved under "isOutOrder"; it drives the shuffle and is
     * handed to both the adapter and the practice page.
     */
    var outOrder = false


    override fun initPresenter() {
        presenter = QuestionAnswerSheetPresenter(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_question_answer_sheet
    }

    override fun initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_aad5ff), true)
        backButton = findViewById(R.id.backImageButton)
        // With no extras, or no "entity" value, the nullable cast gives null and the header texts
        // fall back to empty strings.
        sectionEntity = intent.extras?.getSerializable("entity") as KnowledgeNode?
        findViewById<TextView>(R.id.nameText).text = sectionEntity?.parentName ?: ""
        findViewById<TextView>(R.id.contentText).text = sectionEntity?.name ?: ""

        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(Color.WHITE)
        // cornerRadii takes four x/y radius pairs clockwise from top-left, so only the top-right
        // corner is rounded.
        shape.cornerRadii = floatArrayOf(
            0f, 0f, //左上
            150f, 150f, // 右上
            0f, 0f, // 右下
            0f, 0f//左下
        )
        findViewById<LinearLayout>(R.id.linearLayout).background = shape
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        // Five columns at start whatever the orientation; onConfigurationChanged switches between
        // 5 and 7 when the activity handles rotation itself.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 5)


        // Defaults to false when the preference has never been written.
        recite = PrefsUtils.getPreference(this, "isRecite", false) as Boolean
        findViewById<CheckBox>(R.id.reciteCheckbox).isChecked = recite

        outOrder = PrefsUtils.getPreference(this, "isOutOrder", false) as Boolean
        latelyYear = PrefsUtils.getPreference(this, "latelyYear", 0) as Int
        findViewById<CheckBox>(R.id.checkbox).isChecked = outOrder
        // Only the year chip is restored here; the type chips start unhighlighted to match
        // choiceType -1, and a stored value other than 5, 10 or 15 highlights nothing.
        if (latelyYear > 0)
            when (latelyYear) {
                5 -> {
                    findViewById<TextView>(R.id.fiveYearText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.fiveYearText).setTextColor(Color.WHITE)
                }

                10 -> {
                    findViewById<TextView>(R.id.tenYearText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.tenYearText).setTextColor(Color.WHITE)
                }

                15 -> {
                    findViewById<TextView>(R.id.fifteenYearText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.fifteenYearText).setTextColor(Color.WHITE)
                }
            }
        // Runs after the filters are restored so the first query already uses them.
        loadQuestions()
    }

    override fun initData() {
        // All of these clicks are routed through onClick by view id.
        backButton?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.statisticsImage).setOnClickListener(this)
        findViewById<TextView>(R.id.singleChoiceText).setOnClickListener(this)
        findViewById<TextView>(R.id.doubleChoiceText).setOnClickListener(this)
        findViewById<TextView>(R.id.fiveYearText).setOnClickListener(this)
        findViewById<TextView>(R.id.tenYearText).setOnClickListener(this)
        findViewById<TextView>(R.id.fifteenYearText).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.reciteLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sortLayout).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.anewImageView).setOnClickListener(this)
        // Fires for direct taps and for the isChecked toggles made from reciteLayout, so both
        // paths save the preference.
        findViewById<CheckBox>(R.id.reciteCheckbox).setOnCheckedChangeListener { compoundButton, b ->
            recite = b
            PrefsUtils.putPreference(this, "isRecite", recite)
        }
        // Reloading here applies the new order at once: switching on gives a fresh shuffle,
        // switching off gives the database order again.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { compoundButton, b ->
            outOrder = b
            PrefsUtils.putPreference(this, "isOutOrder", outOrder)
            loadQuestions()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backImageButton -> {
                finishPage()
            }

            R.id.statisticsImage -> {
                // The list may still be null if the first query has not finished.
                QuestionStatisticsDialog(
                    this,
                    sectionEntity?.name,
                    questions
                ).show()
            }

            R.id.reciteLayout -> {
                // Toggling isChecked triggers the checkbox listener, which updates recite and
                // saves it.
                findViewById<CheckBox>(R.id.reciteCheckbox).isChecked = !recite
            }

            R.id.sortLayout -> {
                findViewById<CheckBox>(R.id.checkbox).isChecked = !outOrder
            }

            R.id.anewImageView -> {
                // The non-empty check protects the questions!! below and keeps deleteCharAt from
                // running on an empty builder.
                if (ListUtils.isNotEmpty(questions)) {
                    object : ConfirmDialog() {
                        override fun onConfirm() {
                            // Builds a comma-separated id list: ids "3" and "7" give "3,7," and
                            // the trailing comma is removed to give "3,7".
                            val builder: StringBuilder = StringBuilder()
                            val questionIds = ArrayList<String>()
                            for (questionEntity in questions!!) {
                                builder.append(questionEntity.id + ",")
                                questionIds.add(questionEntity.id!!)
                            }
                            builder.deleteCharAt(builder.length - 1)
                            // The local delete is called before loadQuestions starts its thread,
                            // so the reload reads the cleared records.
                            ExamDatabase.getInstance()
                                ?.deleteRecordsByIds(userId, builder.toString())
                            loadQuestions()
                            // Needs sectionEntity and its id to be non-null; the same id list is
                            // sent to the presenter.
                            presenter.deleteAnswerRecords(userId, sectionEntity!!.id!!.toLong(), questionIds)
                        }
                    }.showDialog(
                        this,
                        "温馨提示",
                        "重做将清空做题记录,确定要重做?",
                        "取消",
                        "确认"
                    )

                }
            }

            // Toggle: tapping the selected single chip clears the type filter to -1, otherwise it
            // selects 0; the double chip is reset either way, so at most one type chip is lit.
            // Example: choiceType 1, tap single gives 0, double reset, reload.
            R.id.singleChoiceText -> {
                if (choiceType == 0) {
                    choiceType = -1;
                    findViewById<TextView>(R.id.singleChoiceText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                    findViewById<TextView>(R.id.singleChoiceText).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_66
                        )
                    )
                } else {
                    choiceType = 0;
                    findViewById<TextView>(R.id.singleChoiceText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.singleChoiceText).setTextColor(Color.WHITE)
                }
                findViewById<TextView>(R.id.doubleChoiceText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.doubleChoiceText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                loadQuestions()
            }

            // Mirror of the single chip with value 1; tapping it while selected goes back to -1.
            R.id.doubleChoiceText -> {
                if (choiceType == 1) {
                    choiceType = -1;
                    findViewById<TextView>(R.id.doubleChoiceText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                    findViewById<TextView>(R.id.doubleChoiceText).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_66
                        )
                    )
                } else {
                    choiceType = 1;
                    findViewById<TextView>(R.id.doubleChoiceText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.doubleChoiceText).setTextColor(Color.WHITE)
                }
                findViewById<TextView>(R.id.singleChoiceText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.singleChoiceText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                loadQuestions()
            }

            // Same toggle for the year chips, but the value is also saved. Example: latelyYear 10,
            // tap five gives 5, ten and fifteen reset, "latelyYear" saved as 5, reload; tapping
            // five again gives 0.
            R.id.fiveYearText -> {
                if (latelyYear == 5) {
                    latelyYear = 0
                    findViewById<TextView>(R.id.fiveYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                    findViewById<TextView>(R.id.fiveYearText).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_66
                        )
                    )
                } else {
                    latelyYear = 5
                    findViewById<TextView>(R.id.fiveYearText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.fiveYearText).setTextColor(Color.WHITE)
                }
                findViewById<TextView>(R.id.tenYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.tenYearText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                findViewById<TextView>(R.id.fifteenYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.fifteenYearText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                PrefsUtils.putPreference(this, "latelyYear", latelyYear)
                loadQuestions()
            }

            // Same rule with value 10; five and fifteen are reset.
            R.id.tenYearText -> {
                if (latelyYear == 10) {
                    latelyYear = 0
                    findViewById<TextView>(R.id.tenYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                    findViewById<TextView>(R.id.tenYearText).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_66
                        )
                    )
                } else {
                    latelyYear = 10
                    findViewById<TextView>(R.id.tenYearText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.tenYearText).setTextColor(Color.WHITE)
                }
                findViewById<TextView>(R.id.fiveYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.fiveYearText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                findViewById<TextView>(R.id.fifteenYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.fifteenYearText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                PrefsUtils.putPreference(this, "latelyYear", latelyYear)
                loadQuestions()
            }

            // Same rule with value 15; five and ten are reset.
            R.id.fifteenYearText -> {

                if (latelyYear == 15) {
                    latelyYear = 0
                    findViewById<TextView>(R.id.fifteenYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                    findViewById<TextView>(R.id.fifteenYearText).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_66
                        )
                    )
                } else {
                    latelyYear = 15
                    findViewById<TextView>(R.id.fifteenYearText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
                    findViewById<TextView>(R.id.fifteenYearText).setTextColor(Color.WHITE)
                }
                findViewById<TextView>(R.id.fiveYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.fiveYearText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                findViewById<TextView>(R.id.tenYearText).setBackgroundResource(R.drawable.rectangle_e2f4ff_radius100_bg)
                findViewById<TextView>(R.id.tenYearText).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_66
                    )
                )
                PrefsUtils.putPreference(this, "latelyYear", latelyYear)
                loadQuestions()
            }
        }
    }


    /**
     * Replacing the layout manager reflows the same adapter into the new column count.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 切换为竖屏
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 5)
        } else {// 切换为横屏
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 7)
        }
    }


    /**
     * 查询对应题目数据
     */
    private fun queryQuestions() {
        // Runs on the worker thread started by loadQuestions; appType and userId come from the
        // base activity and are passed with the node id and both filters.
        questions = ExamDatabase.getInstance()?.getQuestionsByYearAndType(appType, userId, sectionEntity?.id, latelyYear, choiceType)
        // When a filter matches nothing, the adapter is cleared so the grid matches the new empty
        // or null list.
        if (ListUtils.isNotEmpty(questions)) {
            // Shuffles the returned list in place before the adapter sees it, so each reload with
            // shuffle on gives a new order.
            if (outOrder) {//乱序
                questions?.let {
                    Collections.shuffle(it)
                }
            }
            // Adapter and view work is posted to the main thread because views may only be touched
            // there.
            runOnUiThread {
                if (null == adapter) {
                    // The first non-empty result creates the adapter and attaches the item click
                    // listener once; later results reuse it.
                    adapter = QuestionAnswerSheetAdapter(this, questions as MutableList<QuestionsEntity>?, outOrder)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                    adapter?.setOnItemClickListener(this)
                } else {
                    // The flag is set before the new data so the rebind uses it.
                    adapter?.outOrder = outOrder
                    adapter?.setNewData(questions)
                }
            }
        } else {
            runOnUiThread {
                // If no adapter exists yet, because every query so far was empty, this does
                // nothing and the grid stays blank.
                adapter?.setNewData(ArrayList())
            }
        }
    }

    /**
     * 开启线程查询
     */
    private fun loadQuestions() {
        // Each call starts its own thread; queryQuestions posts its UI changes back itself.
        Thread {
            queryQuestions()
        }.start()
    }


    override fun onRestart() {
        super.onRestart()
        // Rebinds the stored list on return, such as from the practice page, without querying
        // again.
        adapter?.setNewData(questions)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        // Uses the adapter's current data so the position indexes exactly the list on screen,
        // shuffled order included.
        val questionsEntities = adapter.data as MutableList<QuestionsEntity>
        // Posted as sticky so it stays available to a subscriber that registers after
        // StartPracticeActivity starts.
        EventBus.getDefault().postSticky(
            PaperEvent(
                if (findViewById<CheckBox>(R.id.reciteCheckbox).isChecked)
                    ActivityType.RECITE else
                    ActivityType.EXERCISE, position, sectionEntity!!,
                questionsEntities
            )
        )
        val bundle = Bundle()
        // Passes the shuffle flag to the practice page alongside the event.
        bundle.putBoolean("isOutOrder", outOrder)
        startPage(StartPracticeActivity::class.java, bundle)
    }
}
