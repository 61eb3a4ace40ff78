/*
 * Shows one paper's collected, wrong or noted questions, choosing the mode from the ActivityType
 * extra read in initView. initView lays out a transparent title bar under the status bar and asks
 * AnswerSheetPresenter for data; results come back through showNotes (note mode) or
 * showPaperQuestions (the answer-sheet adapter). Taps post a sticky PaperEvent carrying the paper
 * and paperQuestions before opening StartPracticeActivity, so the next page reads its data from
 * the event bus instead of the intent. onScrollChanged fades the title bar in as the content
 * scrolls past nameText, and onRestart reloads the current mode on return.
 */
package com.lorvono.module_exam.activity

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ExamDatabase
import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionNoteEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.AnswerSheetExpandAdapter
import com.lorvono.module_exam.adapter.QuestionNoteAdapter
import app.dialog2.ConfirmDialog
import app.dialog.CompileDialog
import event.PaperEvent
import kotlinx.android.synthetic.main.activity_question_dan_cne_sheet.*
import listener.OnClickAnswerSheetListener
import collection.ListUtils
import exam.presenter.AnswerSheetContract
import exam.presenter.AnswerSheetPresenter
import app.util.ActivityType
import app.util.DateUtils
import app.util.StatusBarUtils

/**
 * Describe:答题卡页面
 */
class QuestionDanCollectNoteErrorSheetActivity : BaseMvpActivity<AnswerSheetPresenter>(), AnswerSheetContract.View, OnClickAnswerSheetListener, OnItemChildClickListener {
    private var examType: ActivityType? = null
    private var testPaper: TestPaperEntity? = null
    private var statusBarHeight = 0
    private var titleLayoutHeight = 0
    /**
     * Scroll distance at which the title bar becomes fully opaque; set once to nameText's top
     * margin after the status bar height is added.
     */
    private var titleThreshold = 0
    @JvmField
    var savedArguments: Bundle? = null
    private var answerSheetAdapter: AnswerSheetExpandAdapter? = null
    /**
     * List passed in every PaperEvent; replaced by showPaperQuestions, or rebuilt from the note
     * list when a note is tapped.
     */
    private var paperQuestions: MutableList<PaperQuestionEntity>? = null
    private var compileDialog: CompileDialog? = null
    private var noteQuestions: MutableList<QuestionsEntity>? = null
    private var noteAdapter: QuestionNoteAdapter? = null

    override fun initView() {
        // Both extras are needed: testPaper is dereferenced with !! below, and a missing examType
        // leaves the page without data.
        examType = intent.extras?.getSerializable("enumType") as ActivityType?
        testPaper = intent.extras?.getSerializable("paperEntity") as TestPaperEntity?

        // 当FitsSystemWindows设置 true 时，会在屏幕最上方预留出状态栏高度的 padding
        setFitsSystemWindows(null)
        // 获得手机状态栏高度 实际像素
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // The bar gets a solid colour but starts at alpha 0, so it is invisible until the user
        // scrolls.
        titleStatusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        titleStatusLayout.background?.alpha = 0
        val viewTreeObserver = relativeLayout.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so the height grows by statusBarHeight only
                // once; left attached, each later layout pass would add the status bar height
                // again.
                relativeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = relativeLayout.layoutParams
                layoutParams.height = relativeLayout.height + statusBarHeight
                relativeLayout.layoutParams = layoutParams
            }
        })
        val viewTreeObserver2 = titleStatusLayout.viewTreeObserver
        viewTreeObserver2.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs once after the first layout, when titleLayout has a real height to measure.
                titleStatusLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //titleLayout 高度需要加上状态栏高度
                titleLayoutHeight = titleLayout.height + statusBarHeight
                val layoutParams = titleStatusLayout.layoutParams
                layoutParams.height = titleLayoutHeight
                titleStatusLayout.layoutParams = layoutParams
                //由于titleLayout被状态栏占领了位置，所以需要调整 nameText margin
                val titleTextLayoutParams = nameText.layoutParams as ViewGroup.MarginLayoutParams
                //nameText 上边距再加上状态栏高度
                titleTextLayoutParams.topMargin += statusBarHeight
                // The params must be set back for the new top margin to take effect.
                nameText.layoutParams = titleTextLayoutParams
                //nameText 顶部距离，作为标题栏渐变的阈值
                titleThreshold = titleTextLayoutParams.topMargin
            }
        })
        //圆角矩形，仅右下角为圆角
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the bottom-right corner is rounded, with a 150px radius.
        shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 150f, 150f, 0f, 0f)
        relativeLayout.background = shape

        contentText.text = testPaper!!.name
        when (examType) {
            ActivityType.COLLECT -> {
                titleText.text = "收藏"
                nameText.text = "收藏"
                ecnImageView.setImageResource(R.drawable.q_collect_icon)
                emptyImage.setImageResource(R.drawable.empty_collect_icon)
                emptyText.text = "你还没有收藏试题~"
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                //加载数据
                presenter.loadCollectQuestions(testPaper!!, true)
            }

            ActivityType.ERROR -> {
                titleText.text = "错题"
                nameText.text = "错题"
                // Only the wrong-question mode shows the redo button and its view.
                anewImageView.visibility = View.VISIBLE
                anewView.visibility = View.VISIBLE
                ecnImageView.setImageResource(R.drawable.q_error_icon)
                emptyImage.setImageResource(R.drawable.empty_error_icon)
                emptyText.text = "你还没有错题~"
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                //加载数据
                presenter.loadErrorQuestions(testPaper!!, true)
            }

            ActivityType.NOTE -> {
                titleText.text = "笔记"
                nameText.text = "笔记"
                ecnImageView.setImageResource(R.drawable.q_error_icon)
                emptyImage.setImageResource(R.drawable.empty_error_icon)
                emptyText.text = "你还没有笔记~"
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                // Only note mode adds a divider between rows, sized from the dp750_30 dimension.
                recyclerView.addItemDecoration(LinearDividerDecoration(resources.getDimensionPixelSize(R.dimen.dp750_30), 0))
                //加载数据
                presenter.loadNoteQuestions(testPaper!!, true)
            }

            else -> {}
        }
    }


    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        backImageButton.setOnClickListener(this)
        //重新做题
        anewImageView.setOnClickListener(this)
        // The lambda only forwards to onScrollChanged.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        })
    }

    private fun onScrollChanged(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Three bands: at or past titleThreshold the bar is opaque and the title shows; at or
        // above the top it is clear; between, alpha grows linearly. For example, with
        // titleThreshold 200 and scrollY 50, progress is 0.25 and alpha is 63.
        if (scrollY >= titleThreshold) {
            //滚动到title位置
            titleStatusLayout.background?.alpha = 255
            titleText.visibility = View.VISIBLE
        } else if (scrollY <= 0) {
            titleStatusLayout.background?.alpha = 0
            titleText.visibility = View.GONE
        } else {
            // Reaching this branch means 0 < scrollY < titleThreshold, so the divisor is positive
            // and progress stays below 1.
            val progress: Double = (scrollY * 1.0) / titleThreshold
            val alpha = (255 * progress).toInt()
            titleStatusLayout.background?.alpha = alpha
            titleText.visibility = View.GONE
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            //题目布局
            R.id.questionLayout -> {
                //跳转到题目解析页面
                val newQuestions: MutableList<QuestionsEntity> = ArrayList()
                // Copies the adapter's current rows, so the parse page gets every note in
                // on-screen order and position indexes into that single group.
                newQuestions.addAll(noteAdapter!!.data)
                paperQuestions = ArrayList()
                val paperQuestion = PaperQuestionEntity()
                paperQuestion.setQuestionList(newQuestions)
                paperQuestions?.add(paperQuestion)
                // The event is sticky so StartPracticeActivity can still receive it after it is
                // created.
                EventBus.getDefault().postSticky(PaperEvent(ActivityType.PARSE, position, testPaper, (paperQuestions)))
                //解析跳转
                startPageSimple(StartPracticeActivity::class.java)
            }
            //更多
            R.id.moreImageView -> {
                // One dialog is reused; paper and position are updated before each show.
                if (compileDialog == null) {
                    compileDialog = CompileDialog(this)
                }
                compileDialog?.paper = testPaper
                compileDialog?.position = position
                compileDialog?.show()
                // The listener is registered on each tap and reads the row again from the adapter
                // at the position the dialog reports.
                compileDialog?.setOnClickCompileListener(object : CompileDialog.MoreActionListener {
                    override fun onCompileAction(position: Int, sign: Int) {
                        // adapter is the one that raised the click, so the cast relies on its rows
                        // being QuestionsEntity.
                        val questionEntity = adapter.getItem(position) as QuestionsEntity
                        when (sign) {
                            1 -> {
                                //编辑笔记
                                val bundle = Bundle()
                                bundle.putSerializable("paperEntity", testPaper)
                                bundle.putSerializable("entity", questionEntity)
                                startPage(CompileNoteActivity::class.java, bundle)
                            }

                            // Deletion asks for confirmation first; only onConfirm changes
                            // anything.
                            2 -> {
                                object : ConfirmDialog() {
                                    override fun onConfirm() {
                                        //删除笔记输入内容为""
                                        questionEntity.setNoteContent("")
                                        // The note is cleared in the local database for this user
                                        // before the presenter is asked to delete it for the
                                        // paper.
                                        ExamDatabase.getInstance()?.updateNote(userId, questionEntity)

                                        presenter.deleteNote(testPaper!!, questionEntity)
                                    }
                                }.showDialog(this@QuestionDanCollectNoteErrorSheetActivity, "温馨提示", "是否确认删除该笔记?", "取消", "确认")
                            }

                            else -> {}
                        }
                    }
                })
            }

            else -> {}
        }
    }

    //答题卡选项点击
    override fun onAnswerSheetClick(realPosition: Int) {
        // realPosition comes from the answer-sheet adapter and is sent with paperQuestions as last
        // loaded.
        EventBus.getDefault().postSticky(PaperEvent(ActivityType.PARSE, realPosition, testPaper, paperQuestions))
        //解析跳转
        startPageSimple(StartPracticeActivity::class.java)
    }

    override fun onClick(view: View?) {
        // super is called first so the base activity still handles its own clicks.
        super.onClick(view)
        when (view?.id) {
            R.id.backImageButton -> finishPage()
            // Redo starts from position 0 with the current paperQuestions, and opens the redo
            // answer sheet instead of the parse page.
            R.id.anewImageView -> {
                //重新做题跳转
                EventBus.getDefault().postSticky(PaperEvent(ActivityType.PARSE, 0, testPaper, paperQuestions))
                startPageSimple(QuestionDanErrorAnewAnswerSheetActivity::class.java)
            }

            else -> {}
        }
    }

    /**
     * Reloads the current mode so edits made in pages opened from here, such as note editing or
     * redoing, show on return.
     */
    override fun onRestart() {
        super.onRestart()
        when (examType) {
            ActivityType.COLLECT -> //返回页面时重新加载数据
                presenter.loadCollectQuestions(testPaper!!, false)

            ActivityType.ERROR -> presenter.loadErrorQuestions(testPaper!!, false)
            ActivityType.NOTE -> presenter.loadNoteQuestions(testPaper!!, false)
            else -> {}
        }
    }

    override fun initPresenter() {
        presenter = AnswerSheetPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_dan_cne_sheet
    }

    /**
     * A fresh list is built on each call, so repeated loads replace the notes rather than append
     * to them.
     */
    override fun showNotes(result: List<QuestionNoteEntity>) {
        noteQuestions = ArrayList()
        if (ListUtils.isNotEmpty(result)) {
            for (noteEntity in result) {
                val questionEntity = noteEntity.question
                // Each note's text, time, a fixed subject label and the paper name are copied onto
                // its question so the note adapter can show them.
                questionEntity?.apply {
                    noteContent = noteEntity.content
                    // noteTime is stored as milliseconds and shown as a full date and time string.
                    noteTime = DateUtils.formatMillis(noteEntity.noteTime, "yyyy-MM-dd HH:mm:ss")
                    subjectName = "笔记"
                    chapterName = testPaper?.name
                }
                noteQuestions?.add(questionEntity!!)
            }
            // The first result creates and attaches the adapter and registers this activity for
            // child clicks; later results only replace its data.
            if (null == noteAdapter) {
                noteAdapter = QuestionNoteAdapter(this, noteQuestions as MutableList<QuestionsEntity>)
                recyclerView.adapter = noteAdapter
                noteAdapter?.setOnItemChildClickListener(this)
            } else {
                noteAdapter?.setList(noteQuestions)
            }
        } else {
            // On an empty result the adapter, if one exists, is cleared and the empty layout is
            // shown.
            noteAdapter?.setList(noteQuestions)
            emptyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the local list in step after a delete: the entry is removed only if present, the list
     * is pushed to the adapter, and the page closes once no notes are left.
     */
    override fun onRemoveNote(questionEntity: QuestionsEntity) {
        if (ListUtils.isNotEmpty(noteQuestions)) {
            if (noteQuestions?.contains(questionEntity) == true) {
                noteQuestions?.remove((questionEntity))
            }
            noteAdapter?.setList(noteQuestions)
            if (ListUtils.isEmpty(noteQuestions)) {
                finishPage()
            }
        }
    }

    /**
     * The result is stored before the empty check, so redo and answer-sheet clicks use it even
     * when it is empty.
     */
    override fun showPaperQuestions(result: MutableList<PaperQuestionEntity>) {
        paperQuestions = result
        if (ListUtils.isNotEmpty(result)) {
            // Same pattern as showNotes: the adapter is built once in PARSE mode with this
            // activity as its click listener, and reused afterwards.
            if (null == answerSheetAdapter) {
                answerSheetAdapter = AnswerSheetExpandAdapter(this, result, ActivityType.PARSE)
                answerSheetAdapter!!.setOnClickAnswerSheetListener(this)
                recyclerView.adapter = answerSheetAdapter
            } else {
                answerSheetAdapter!!.setList(result)
            }
        } else {
            answerSheetAdapter?.setList(result)
            emptyLayout.visibility = View.VISIBLE
        }
    }
}
