/*
 * Shows a fill-in-the-blank question as a list of input fields, one per blank, and keeps the typed
 * text in userFillBlankAnswerList. initView either restores that list from the record or sizes it
 * from the question's blank count, binds it to a FillBlankAdapter, then sends exam mode to
 * setupFillBlankAdapter and all other modes to setupRecitePractice. Edits arrive through
 * onTextChanged, which writes each text into its slot and, on the first edit, creates a record
 * that shares the list.
 */
package com.lorvono.module_exam.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.ActivityType
import collection.ListUtils
import com.lorvono.module_base.entity.QuestionRecordEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.FillBlankAdapter
import listener.OnTextChangedListener
import java.util.ArrayList

/**
 * 填空题
 */
class StartFillBlankFragment : BaseQuestionFragment(), OnTextChangedListener {

    /**
     * 填空题的空数
     */
    var blankCount: Int = 0

    override fun initView() {

        super.initView()

        //1.初始化控件
        initAnswerViews()

        //2.获取参数
        parseArguments()

        //3.获取填空题的空数
        questionsEntity!!.apply {

            // questionsEntity must be set by this point; the !! throws if it is null.
            blankCount = blankNum
        }

        // A saved, non-empty list is reused as it is. Otherwise the list gets one empty string per
        // blank, so with blankCount 3 it holds three empty entries and onTextChanged can set any
        // index from 0 to 2.
        if (questionRecordEntity != null && !ListUtils.isEmpty(questionRecordEntity!!.userFillBlankAnswerList)) {

            // 用户输入的结果不为空
            userFillBlankAnswerList = questionRecordEntity?.userFillBlankAnswerList
        } else {

            userFillBlankAnswerList = ArrayList()

            for (i in 0 until blankCount) {
                userFillBlankAnswerList?.add("")
            }
        }

        // The adapter gets the same list object that onTextChanged updates.
        fillBlankAdapter = FillBlankAdapter(mContext, userFillBlankAnswerList).apply {

            setOnTextChangedListener(this@StartFillBlankFragment)

            this@StartFillBlankFragment.recyclerView?.adapter = this
        }

        if (enumType === ActivityType.EXAM) {

            // In exam mode setupFillBlankAdapter repeats the list setup and installs a second
            // adapter, this one built with context instead of mContext.
            setupFillBlankAdapter()
        } else {
            setupRecitePractice()
        }

    }

    fun setupFillBlankAdapter() {

        if (questionRecordEntity != null && !ListUtils.isEmpty(questionRecordEntity?.userFillBlankAnswerList)) {// 用户输入的结果不为空
            userFillBlankAnswerList = questionRecordEntity?.userFillBlankAnswerList
        } else {
            userFillBlankAnswerList = ArrayList()
            for (i in 0 until blankCount) {
                userFillBlankAnswerList?.add("")
            }
        }

        fillBlankAdapter = FillBlankAdapter(context, userFillBlankAnswerList).apply {

            setOnTextChangedListener(this@StartFillBlankFragment)
            this@StartFillBlankFragment.recyclerView?.adapter = this
        }
    }

    /**
     * 初始化填空题在练习、背题、解析模式下的状态
     */
    fun setupRecitePractice() {

        when (enumType) {

            ActivityType.EXERCISE, ActivityType.PRACTICE -> { //练习

                // Inside apply, userFillBlankAnswerList refers to the record's list. A record with
                // answers and an id counts as submitted, so the answer is shown and the return
                // leaves setupRecitePractice before the confirm button appears.
                questionRecordEntity?.apply {

                    //有值表示有记录
                    if (!ListUtils.isEmpty(userFillBlankAnswerList) && !TextUtils.isEmpty(questionRecordEntity?.id)) {
                        showFillBlankAnswer()
                        return
                    }
                }

                //练习显示确认按钮，隐藏解析布局
                affirmAnswerButton?.visibility = View.VISIBLE
                // Practice mode shows the confirm button and hides the analysis layout.
                parseLayout?.visibility = View.GONE
            }

            // Recite mode hides the input fields so that only the answer is shown.
            ActivityType.RECITE -> {//背题

                //背题隐藏输入框直接显示答案
                recyclerView?.visibility = View.GONE

                showFillBlankAnswer()
            }

            ActivityType.PARSE -> {//解析

                showFillBlankAnswer()
            }

            else -> {

            }
        }
    }

    override fun onTextChanged(s: String, it: Int) {
        // The index it must be below the list size. When no saved list exists, the padding in
        // initView makes every index below blankCount valid.
        userFillBlankAnswerList!!.set(it, s)
        // The first edit creates a record that holds the shared list and attaches it to the
        // question. Later edits only re-link the list to the existing record and do not attach it
        // to the question again.
        if (questionRecordEntity == null) {
            questionRecordEntity = QuestionRecordEntity().apply {
                userFillBlankAnswerList = this@StartFillBlankFragment.userFillBlankAnswerList
            }
            questionsEntity?.apply {
                questionRecord = questionRecordEntity
            }
        } else {
            questionRecordEntity?.apply {
                userFillBlankAnswerList = this@StartFillBlankFragment.userFillBlankAnswerList
            }
        }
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
        return inflater?.inflate(R.layout.fragment_start_fillblank, container, false)
    }

    companion object {

        /**
         * 初始化带参数
         */
        @kotlin.jvm.JvmStatic
        fun newInstance(bundle: Bundle?): StartFillBlankFragment {

            val fragment = StartFillBlankFragment()

            fragment.arguments = bundle

            return fragment
        }

        /**
         * Unlike the choice fragment's factory, this one stores only the mode, the question and
         * the index.
         */
        @kotlin.jvm.JvmStatic
        fun newInstanceWithArgs(enumType: ActivityType?, questionEntity: QuestionsEntity?, indexPosition: Int): StartFillBlankFragment {

            val fragment = StartFillBlankFragment()

            val bundle = Bundle()

            bundle.putSerializable("enumType", enumType)

            bundle.putSerializable("entity", questionEntity)

            bundle.putInt("index", indexPosition)

            fragment.arguments = bundle

            return fragment
        }

    }

}
