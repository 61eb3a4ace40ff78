/*
 * Sets up a question pager for practice, recite, parse, exam or correction modes from a sticky
 * PaperEvent, which is read once and then removed. Exercise and recite modes take the event's
 * question list, key notes by type 2 with node ids of -1, and ask the presenter for the user's
 * statistics on those ids. The other modes flatten the paper's sections into questions and key
 * notes by type 0 with the paper ids. Parse mode builds the plain adapter, and the remaining modes
 * fill paperParams and build the ordered adapter. Backing out of exercise or practice clears some
 * unsaved answers first.
 */
package com.lorvono.module_exam.activity

import android.text.TextUtils
import android.view.View
import collection.ListUtils
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.PaperQuestionFragmentAdapter
import dialog.QuestionSheetDialog
import event.PaperEvent
import org.greenrobot.eventbus.EventBus
import guide.GuideBuilder
import guidepage.GuideConfig
import exam.presenter.NoteContract
import exam.presenter.NotePresenterImpl
import app.util.ActivityType
import java.util.ArrayList
import java.util.LinkedHashMap

class StartPracticeActivity : BaseQuestionActivity<NotePresenterImpl?>(), NoteContract.NoteView {
    /**
     * Position of the question to open first, taken from the event's index. It must be a valid
     * index into questions whenever an adapter is built, because both adapter setups read
     * questions[currentIndex].
     */
    private var currentIndex = 0
    /**
     * Read only in exercise and recite modes, from the intent extra "isOutOrder" (false when the
     * extra is absent), and handed only to the ordered adapter.
     */
    private var isOutOrder = false//是否乱序
    /**
     * Filled only in exam and correction mode with paperId, paperCollectionId, paperType and, when
     * present, the first answer pattern's "key"; LinkedHashMap keeps that insertion order.
     */
    val paperParams: MutableMap<String, Any?> = LinkedHashMap()

    override fun initView() {
        super.initView()
        val paperEvent = EventBus.getDefault().getStickyEvent(PaperEvent::class.java)
        if (paperEvent != null) {
            // The event is removed right after it is read, so a later getStickyEvent returns null.
            // A launch without a newly posted event sets nothing up, and the guide is not shown
            // either.
            EventBus.getDefault().removeStickyEvent(paperEvent)
            mode = paperEvent.activityType
            currentIndex = paperEvent.index
            if (mode == ActivityType.EXERCISE || mode == ActivityType.RECITE) {
                //练习模式
                if (getIntent() != null && getIntent().getExtras() != null) {
                    val extras = getIntent().getExtras()
                    isOutOrder = extras!!.getBoolean("isOutOrder")
                }
                // Exercise and recite notes use type 2 with -1 for both node ids, since no paper
                // ids exist on this path.
                noteParams.put("type", 2)
                questions = paperEvent.questions
                if (ListUtils.isNotEmpty(questions)) {
                    val knowledgeNode = paperEvent.knowledgeNode
                    if (knowledgeNode != null) {
                        titleTextView!!.setText(knowledgeNode.name)
                    } else {
                        rightImageView.setVisibility(View.GONE)
                        val questionEntity = questions!!.get(0)
                        titleTextView!!.setText(questionEntity.getChapterName())
                    }
                    noteParams.put("firstNodeId", -1)
                    noteParams.put("secondNodeId", -1)
                    initPaperAdapterWithOrder()
                    // Collects the id of every question so the presenter loads statistics for
                    // exactly the questions shown.
                    val ids: MutableList<String> = ArrayList()
                    for (questionEntity in questions) {
                        ids.add(questionEntity.getId())
                    }
                    presenter?.loadUserStatistics(ids)
                }
            } else {
                //考试模式或解析模式
                testPaper = paperEvent.testPaper
                paperQuestions = paperEvent.paperQuestions
                // Paper-based modes key notes by type 0, using the paper collection id as the
                // first node and the paper id as the second.
                noteParams.put("type", 0)
                noteParams.put("firstNodeId", testPaper!!.paperCollectionId)
                noteParams.put("secondNodeId", testPaper!!.id)
                if (mode == ActivityType.PARSE) {
                    if (ListUtils.isNotEmpty(paperQuestions)) {
                        //解析模式
                        rightImageView.setVisibility(View.GONE)
                        if (paperEvent.isWrongQuestion) {
                            titleTextView!!.setText("错题解析")
                        } else {
                            titleTextView!!.setText("试题解析")
                        }
                        titleTextView!!.setText(testPaper!!.name)
                        // Flattens each section's questionList into questions in section order;
                        // for example, sections of 3 and 2 questions give 5 pages.
                        for (questionEntity in paperQuestions!!) {
                            questions!!.addAll(questionEntity.questionList!!)
                        }
                        initPaperAdapter()
                    }
                } else {
                    //考试模式或批改模式
                    if (testPaper != null && paperQuestions != null) {
                        paperParams.put("paperId", testPaper!!.id)
                        paperParams.put("paperCollectionId", testPaper!!.paperCollectionId)
                        paperParams.put("paperType", testPaper!!.type)
                        val examAnswerPatternList = testPaper!!.examAnswerPatternList
                        if (ListUtils.isNotEmpty(examAnswerPatternList)) {
                            // Only the first pattern's "key" value is sent, and any further
                            // patterns are ignored.
                            paperParams.put("examAnswerPattern", examAnswerPatternList!!.get(0)["key"])
                        }
                        titleTextView!!.setText("试题详情")
                        titleTextView!!.setText(testPaper!!.name)
                        for (questionEntity in paperQuestions!!) {
                            questions!!.addAll(questionEntity.questionList!!)
                        }
                        initPaperAdapterWithOrder()
                    }
                }
                // Runs in parse, exam and correction modes whenever a paper is present, even when
                // the question lists were empty and no pager was built.
                testPaper?.let { presenter?.loadPaperCollection(false, it.id, it.paperCollectionId) }
            }
            // Reached only when an event was found; the guide page cannot be cancelled, and the
            // label tells the builder which guide this is.
            GuideBuilder.with(this)
                    .setLabel("StartPracticeActivity")
                    .addPage(GuideConfig.newInstance().setCancelable(false).setLayoutRes(R.layout.guide_practice, R.id.awareImage)).show()
        }
    }

    /**
     * Parse-mode setup. Unlike initPaperAdapterWithOrder, it checks for an empty list and, when
     * the list is empty, shows a toast and closes the page instead of building the pager.
     */
    fun initPaperAdapter() {
        if (ListUtils.isNotEmpty(questions)) {
            val paperAdapter = PaperQuestionFragmentAdapter(supportFragmentManager, 1, mode, questions)
            viewPager.adapter=(paperAdapter)
            currentQuestion = questions!![currentIndex]
            // The pager already starts on page 0, so it is moved only for a later start index.
            if (currentIndex > 0) {
                viewPager.setCurrentItem(currentIndex)
            }
        } else {
            showToast("暂无试题")
            finishPage()
        }
    }

    /**
     * Builds the pager with the shuffle flag but has no empty check, so callers must ensure
     * questions is non-null and contains currentIndex.
     */
    fun initPaperAdapterWithOrder() {
        val paperAdapter = PaperQuestionFragmentAdapter(supportFragmentManager, 1, mode, questions, isOutOrder)
        viewPager.adapter=(paperAdapter)
        currentQuestion = questions!![currentIndex]
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex)
        }
    }

    override fun onBackPressed() {
        if (mode == ActivityType.EXERCISE || mode == ActivityType.PRACTICE) {
            // In exercise and practice modes, questions of type 0 or 1 whose record has no id get
            // their chosen answers cleared before leaving; records that already carry an id keep
            // their answers.
            for (entity in questions!!) {
                if (entity.questionRecord != null) {
                    if (TextUtils.isEmpty(entity.questionRecord?.id)) {
                        if (entity.type == 0 || entity.type == 1) {
                            entity.questionRecord?.userChoiceAnswerList?.clear()
                        }
                    }
                }
            }
        }
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.backImageButton) {
            onBackPressed()
        } else if (v.id == R.id.rightImage) {
            // The question sheet opens only in exercise, practice and recite modes, titled with
            // the current title text and listing all questions.
            if (mode == ActivityType.EXERCISE || mode == ActivityType.PRACTICE || mode == ActivityType.RECITE) {
                QuestionSheetDialog(this, titleTextView!!.text.toString(), questions)
                        .show()
            }
        }
    }

    /**
     * The paper's type; in parse mode types 1 and 2 hide the collect button. 0 without a paper.
     */
    fun getPaperType(): Int {
        return testPaper?.type ?: 0
    }

    override fun initPresenter() {
        presenter = NotePresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_question
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }
}
