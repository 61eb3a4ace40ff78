/*
 * Shows a single- or multiple-choice question (questionType 0 or 1) as a list of options and
 * records which options the user picks. initView reads the arguments, then sends exam mode to
 * setupChoiceOptions and every other mode to setupRecitePractice. Both methods build or reuse
 * choiceAdapter and make this fragment its item click listener. onItemClick keeps one list of
 * chosen keys, which the question record holds by reference, attaches that record to
 * questionsEntity and refreshes the adapter after each change. Exam mode saves through
 * startExamActivity, while exercise and practice modes only enable the confirm button.
 */
package com.lorvono.module_exam.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.ActivityType
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.module_base.entity.OptionEntity
import com.lorvono.module_base.entity.QuestionRecordEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionOptionAdapter
import java.util.ArrayList

/**
 * 选择题
 * 单选，多选
 */
class StartChoiceFragment : BaseQuestionFragment() {

    /**
     * 初始化视图
     */
    override fun initView() {

        super.initView()

        // 查找一下控件
        initAnalysisViews()

        // 获取参数
        parseArguments()

        // 设置选择题选项
        if (enumType === ActivityType.EXAM) {

            // This branch reads enumType, so it runs after parseArguments. EXAM handles answering
            // here, and every other mode, including the view-only recite and parse modes, goes to
            // setupRecitePractice.
            setupChoiceOptions()
        } else {
            setupRecitePractice()
        }

    }

    /**
     * Sets up the options for exam mode. It restores earlier picks from questionRecordEntity,
     * shows the confirm button for multiple choice and creates the adapter only once. Question
     * types other than 0 and 1 leave the view untouched.
     */
    fun setupChoiceOptions() {
        // 0 单选，1 多选
        if (questionType == 0 || questionType == 1) {

            // After this, the fragment's list is the same object as the record's, so later toggles
            // in onItemClick also change the record.
            questionRecordEntity?.apply {

                // 用户选择的选项
                this@StartChoiceFragment.userChoiceAnswerList = this.userChoiceAnswerList
            }

            // 多选
            if (questionType == 1) {

                // Only multiple choice shows a confirm button in exam mode, because single choice
                // moves on as soon as an option is clicked.
                affirmAnswerButton?.apply {
                    visibility = View.VISIBLE
                    isEnabled = userChoiceAnswerList?.size ?: 0 >= 2
                }
            }

            if (ListUtils.isNotEmpty(questionsEntity?.optionModelList)) {

                // Creating the adapter also registers this fragment for item clicks. The reuse
                // path keeps that earlier listener and only refreshes the question data and the
                // RecyclerView link.
                if (choiceAdapter == null) {

                    choiceAdapter = QuestionOptionAdapter(context, enumType, questionsEntity).apply {

                        this@StartChoiceFragment.recyclerView?.adapter = this
                        setOnItemClickListener(this@StartChoiceFragment)
                    }
                } else {
                    choiceAdapter?.updateQuestion(questionsEntity)
                    recyclerView?.adapter = choiceAdapter
                }

                placeholderView?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * 选择题选项点击
     * 单选和多选是不一样的
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        super.onItemClick(adapter, view, position)

        when (enumType) {

            // Recite and parse modes ignore option clicks, so the answers stay as they were
            // loaded.
            ActivityType.RECITE -> {

            }

            ActivityType.PARSE -> {

            }

            ActivityType.EXAM -> {

                // Creates the record and the answer list on the first click. A restored record
                // without a list also gets a fresh empty one, so the !! uses below do not fail.
                if (questionRecordEntity == null) {
                    questionRecordEntity = QuestionRecordEntity()
                    userChoiceAnswerList = ArrayList()
                } else if (userChoiceAnswerList == null) {
                    userChoiceAnswerList = ArrayList()
                }

                // Every item in the adapter must be an OptionEntity, or this cast throws.
                val entity = adapter.getItem(position) as OptionEntity

                val key = entity.key

                when (questionType) {
                    // 单选
                    0 -> {

                        // Single choice replaces any earlier pick, so the list always holds
                        // exactly one key: picking a second option after a first leaves only the
                        // second key.
                        userChoiceAnswerList?.apply {

                            clear()

                            add(key)
                        }

                        // Links the record to the fragment's list and the question to the record,
                        // so that updateQuestion hands the adapter a question that carries this
                        // pick.
                        questionRecordEntity?.apply {

                            userChoiceAnswerList = this@StartChoiceFragment.userChoiceAnswerList
                        }

                        questionsEntity?.apply {

                            questionRecord = questionRecordEntity
                        }

                        choiceAdapter?.apply {

                            updateQuestion(questionsEntity)
                        }

                        // In exam mode a single-choice answer is final on click. The record is
                        // saved before moving to index + 1, so the answer is stored before
                        // the next page shows.
                        startExamActivity?.apply {

                            //1.保存当前记录
                            saveQuestionRecord(questionsEntity)

                            //2.跳转到下一题
                            goToQuestion(index + 1)
                        }
                    }

                    // 多选
                    1 -> {

                        // Multiple choice toggles, so a second click on a chosen option removes
                        // it. Sorting makes the stored answer independent of click order: clicking
                        // C and then A stores A, C when the keys compare alphabetically.
                        if (userChoiceAnswerList!!.contains(key)) {

                            userChoiceAnswerList?.remove(key)
                        } else {
                            userChoiceAnswerList?.add(key)
                        }

                        userChoiceAnswerList?.sort()

                        questionRecordEntity?.apply {

                            userChoiceAnswerList = this@StartChoiceFragment.userChoiceAnswerList
                        }

                        questionsEntity?.apply {

                            questionRecord = questionRecordEntity
                        }

                        choiceAdapter?.apply {

                            updateQuestion(questionsEntity)
                        }

                        affirmAnswerButton?.apply {

                            // Multiple choice needs at least two picks before it can be confirmed,
                            // so a single pick leaves the button disabled.
                            isEnabled = userChoiceAnswerList!!.size >= 2
                        }

                        // Each toggle is saved immediately but does not move to the next question.
                        startExamActivity?.apply {

                            //保存当前记录
                            saveQuestionRecord(questionsEntity)
                        }
                    }
                }

            }

            ActivityType.EXERCISE, ActivityType.PRACTICE -> {

                // An exercise answer counts as submitted once the record has both an id and picks,
                // and then clicks are ignored. The return inside apply leaves onItemClick
                // entirely, not just the lambda.
                if (questionRecordEntity != null) {

                    questionRecordEntity?.apply {

                        if (!TextUtils.isEmpty(id) && ListUtils.isNotEmpty(userChoiceAnswerList)) {
                            return
                        }
                    }
                }

                if (questionRecordEntity == null) {
                    questionRecordEntity = QuestionRecordEntity()
                    userChoiceAnswerList = ArrayList()
                } else if (userChoiceAnswerList == null) {
                    userChoiceAnswerList = ArrayList()
                }

                val entity = adapter.getItem(position) as OptionEntity

                val key = entity.key

                when (questionType) {

                    // 单选
                    0 -> {

                        userChoiceAnswerList?.apply {

                            clear()

                            add(key)
                        }

                        questionRecordEntity?.apply {

                            userChoiceAnswerList = this@StartChoiceFragment.userChoiceAnswerList
                        }

                        questionsEntity?.apply {

                            questionRecord = questionRecordEntity
                        }

                        choiceAdapter?.apply {

                            updateQuestion(questionsEntity)
                        }

                        // Unlike exam mode, single choice here only enables the confirm button;
                        // this click neither saves nor moves to the next question.
                        affirmAnswerButton!!.apply {

                            isEnabled = userChoiceAnswerList!!.size > 0
                        }
                    }

                    // 多选
                    1 -> {

                        // The same toggle and sort as exam multiple choice, but nothing is saved.
                        if (userChoiceAnswerList!!.contains(key)) {

                            userChoiceAnswerList?.remove(key)
                        } else {
                            userChoiceAnswerList?.add(key)
                        }

                        userChoiceAnswerList?.sort()

                        questionRecordEntity?.apply {

                            userChoiceAnswerList = this@StartChoiceFragment.userChoiceAnswerList
                        }

                        questionsEntity?.apply {

                            questionRecord = questionRecordEntity
                        }

                        choiceAdapter?.apply {

                            updateQuestion(questionsEntity)
                        }

                        affirmAnswerButton?.apply {

                            isEnabled = userChoiceAnswerList!!.size >= 2
                        }
                    }
                }

            }

            else -> {

            }
        }
    }

    /**
     * 初始化练习、背题和解析模式下选择题选项状态
     */
    fun setupRecitePractice() {

        // Handles every mode except exam. It builds or reuses the adapter as setupChoiceOptions
        // does, then either shows the analysis (recite, parse, or an exercise already submitted)
        // or shows the confirm button so the user can answer.
        if (questionType == 0 || questionType == 1) {

            // 标准答案
            rightAnswerList = questionsEntity?.answerList

            if (ListUtils.isNotEmpty(questionsEntity?.optionModelList)) {

                if (choiceAdapter == null) {

                    choiceAdapter = QuestionOptionAdapter(context, enumType, questionsEntity).apply {

                        this@StartChoiceFragment.recyclerView?.adapter = this

                        setOnItemClickListener(this@StartChoiceFragment)
                    }
                } else {
                    choiceAdapter?.updateQuestion(questionsEntity)
                    recyclerView?.adapter = choiceAdapter
                }
            }

            when (enumType) {

                ActivityType.RECITE, ActivityType.PARSE -> {

                    // Recite and parse only display. Saved picks are loaded when a record exists
                    // (without a record the list is left as it is), and the analysis is shown at
                    // once.
                    questionRecordEntity?.apply {

                        // 用户选择答案
                        this@StartChoiceFragment.userChoiceAnswerList = questionRecordEntity?.userChoiceAnswerList
                    }

                    showAnalysis()
                }

                ActivityType.EXERCISE, ActivityType.PRACTICE -> {

                    if (questionRecordEntity != null) {

                        //有值表示有记录
                        userChoiceAnswerList = questionRecordEntity?.userChoiceAnswerList
                        // A record with both picks and an id counts as submitted, matching the
                        // check in onItemClick. The return skips showing the placeholder and the
                        // confirm button.
                        if (ListUtils.isNotEmpty(userChoiceAnswerList) && !TextUtils.isEmpty(questionRecordEntity?.id)) {
                            showAnalysis()
                            return
                        }

                        placeholderView?.visibility = View.VISIBLE

                        affirmAnswerButton?.visibility = View.VISIBLE

                        // A record with picks but no id is an unsubmitted draft. The button's
                        // enabled state is restored with the same thresholds as in onItemClick:
                        // one pick for single choice, two for multiple.
                        if (ListUtils.isNotEmpty(userChoiceAnswerList)) {

                            when (questionType) {

                                // 单选
                                0 -> {

                                    affirmAnswerButton!!.apply {

                                        isEnabled = userChoiceAnswerList!!.size > 0
                                    }
                                }

                                // 多选
                                1 -> {

                                    affirmAnswerButton?.apply {

                                        isEnabled = userChoiceAnswerList!!.size >= 2
                                    }
                                }
                            }
                        }
                    } else {

                        // With no record yet, the confirm button is shown and its enabled state is
                        // not changed here.
                        placeholderView?.visibility = View.VISIBLE

                        affirmAnswerButton?.visibility = View.VISIBLE
                    }
                }

                else -> {

                }
            }
        }

    }

    /**
     * 销毁视图
     */
    override fun onDestroyView() {

        super.onDestroyView()

    }

    override fun initListener() {

        super.initListener()

        // Clicks on the confirm button go to this fragment as its View.OnClickListener.
        affirmAnswerButton?.setOnClickListener(this)
    }

    /**
     * 创建视图
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_start_choice, container, false)
    }

    companion object {

        /**
         * Takes a ready-made bundle unchanged; a null bundle leaves the fragment with no
         * arguments.
         */
        @kotlin.jvm.JvmStatic
        fun newInstance(bundle: Bundle?): StartChoiceFragment {

            val fragment = StartChoiceFragment()

            fragment.arguments = bundle

            return fragment
        }

        /**
         * The string keys are the only link between this bundle and the code that reads the
         * arguments back, so renaming a key on one side alone loses that value.
         */
        @kotlin.jvm.JvmStatic
        fun newInstanceWithArgs(enumType: ActivityType?, questionEntity: QuestionsEntity?, questionNumber: Int, indexPosition: Int, isOutOrder: Boolean): StartChoiceFragment {

            val fragment = StartChoiceFragment()

            val bundle = Bundle()

            bundle.putSerializable("enumType", enumType)

            bundle.putSerializable("entity", questionEntity)

            bundle.putInt("number", questionNumber)

            bundle.putInt("index", indexPosition)

            bundle.putBoolean("isOutOrder", isOutOrder)

            fragment.arguments = bundle

            return fragment
        }

    }

}
