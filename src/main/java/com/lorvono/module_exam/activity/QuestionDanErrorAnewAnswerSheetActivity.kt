/*
 * Shows an answer sheet for redoing wrong questions, built from a sticky PaperEvent that initView
 * reads and then removes. Each question's record is cleared before the list goes to an
 * AnswerSheetExpandAdapter. Taps on the sheet come back to onAnswerSheetClick, which posts a new
 * sticky PaperEvent of practice type and opens StartPracticeActivity. Layout listeners in initView
 * measure the status and title bars once and store scrollThreshold, which the scroll listener from
 * initData uses to fade in the title bar. onRestart gives the same list back to the adapter so the
 * sheet is redrawn.
 */
package com.lorvono.module_exam.activity

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityType
import app.util.StatusBarUtils
import collection.ListUtils
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.AnswerSheetExpandAdapter
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_error_anew_answer_sheet.*
import event.PaperEvent
import listener.OnClickAnswerSheetListener

/**
 *  错题答案页
 */
class QuestionDanErrorAnewAnswerSheetActivity : BaseActivity(), OnClickAnswerSheetListener {

    /*状态栏高度*/
    private var statusBarHeight: Int = 0

    /*标题栏高度*/
    private var titleBarHeight: Int = 0

    /**
     * 滚动距离
     */
    private var scrollThreshold: Int = 0

    /*试卷详情*/
    private var testPaper: TestPaperEntity? = null

    /*试卷包含的题目*/
    private var paperQuestions: MutableList<PaperQuestionEntity>? = null

    /*答题卡适配器*/
    private var answerSheetAdapter: AnswerSheetExpandAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_error_anew_answer_sheet
    }

    /**
     * The event is posted sticky so the practice screen can read it after it starts. It carries
     * the tapped position with the paper and the same question list this screen holds.
     */
    override fun onAnswerSheetClick(position: Int) {
        //章节练习
        EventBus.getDefault().postSticky(PaperEvent(ActivityType.PRACTICE, position, testPaper, paperQuestions))
        startPageSimple(StartPracticeActivity::class.java)
    }

    override fun initView() {
        setFitsSystemWindows(null)
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // Runs once after the first layout and removes itself first, so the height change below
        // does not start it again. The header grows by the status bar height because the window
        // draws under the status bar.
        relativeLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                relativeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutParams = relativeLayout.layoutParams
                layoutParams.height = relativeLayout.height + statusBarHeight
                relativeLayout.layoutParams = layoutParams
            }
        })
        titleStatusLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleStatusLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // titleBarHeight covers both bars. For example, a 48 px title layout plus a 24 px
                // status bar gives 72.
                titleBarHeight = titleLayout.height + statusBarHeight
                val layoutParams = titleStatusLayout.layoutParams
                layoutParams.height = titleBarHeight
                titleStatusLayout.layoutParams = layoutParams
                val params = nameText.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin += statusBarHeight
                nameText.layoutParams = params
                // The name text's top margin, after the status bar shift is added, becomes the
                // scroll distance at which the title bar is fully opaque.
                scrollThreshold = params.topMargin
            }
        })
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE;
        //填充色
        drawable.setColor(ContextCompat.getColor(this@QuestionDanErrorAnewAnswerSheetActivity, R.color.color_aad5ff));//填充色
        //圆角弧度
        drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 150f, 150f, 0f, 0f)
        relativeLayout.background = drawable

        recyclerView.setHasFixedSize(true)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = GridLayoutManager(this@QuestionDanErrorAnewAnswerSheetActivity, 5)
        imageView.setImageResource(R.drawable.q_error_icon)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this@QuestionDanErrorAnewAnswerSheetActivity, RecyclerView.VERTICAL, false)
        // The event is removed right after it is read so that a later sticky lookup does not find
        // it again.
        val paperEvent = EventBus.getDefault().getStickyEvent(PaperEvent::class.java)
        if (paperEvent != null) {
            EventBus.getDefault().removeStickyEvent(paperEvent)
            //试卷详情
            testPaper = paperEvent.getTestPaper()
            titleText.text = "错题重做"
            nameText.text = "错题重做"
            contentText.text = testPaper!!.name
            //所有包含的题目
            paperQuestions = paperEvent.getPaperQuestions()
            if (ListUtils.isNotEmpty(paperQuestions)) {
                for (entity in paperQuestions!!) {
                    // Clearing each record makes every question show as unanswered for the redo.
                    for (questionEntity in entity.getQuestionList()!!) {
                        questionEntity.setQuestionRecord(null)
                    }
                }
                // The adapter is built only once; later calls just hand it the list.
                if (answerSheetAdapter == null) {
                    //创建并设置Adapter
                    answerSheetAdapter = AnswerSheetExpandAdapter(this@QuestionDanErrorAnewAnswerSheetActivity, paperQuestions as MutableList<PaperQuestionEntity>, ActivityType.PARSE)
                    answerSheetAdapter?.setOnClickAnswerSheetListener(this@QuestionDanErrorAnewAnswerSheetActivity)
                    recyclerView.adapter = answerSheetAdapter
                } else {
                    answerSheetAdapter?.setList(paperQuestions)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        backImageButton.setOnClickListener(this)
        scrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 计算透明度
            if (scrollY >= scrollThreshold) {
                titleStatusLayout.background?.alpha = 255
                titleText.visibility = View.VISIBLE
            } else if (scrollY <= 0) {
                titleStatusLayout.background?.alpha = 0
                titleText.visibility = View.GONE
            } else {
                // Between the two, alpha scales linearly. With a threshold of 200 and scrollY of
                // 50, the fraction is 0.25 and the background alpha is 63.
                val alpha = (scrollY * 1.0) / scrollThreshold
                titleStatusLayout.background?.alpha = (alpha * 255).toInt()
                titleText.visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.backImageButton -> finishPage()
            else -> {}
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The held list goes back to the adapter each time the screen returns to the front, so the
        // sheet is rebuilt from the list's current contents.
        answerSheetAdapter?.setList(paperQuestions)
    }
}
