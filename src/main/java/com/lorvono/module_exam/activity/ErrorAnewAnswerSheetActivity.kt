/*
 * Shows the questions of one knowledge node as an answer-sheet grid, with a header that fades in
 * as the page scrolls. initView reads the activity type and node from the intent extras and sizes
 * the header views once after their first layout so they also cover the status bar. It then loads
 * the questions from ExamDatabase and clears each question's record before giving the list to the
 * adapter. The scroll listener set in initData reads nameTopMargin, which stays 0 until a layout
 * listener fills it in. Tapping a cell posts a sticky PaperEvent with the node, the list and the
 * tapped position, then opens StartPracticeActivity.
 */
package com.lorvono.module_exam.activity

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.core.widget.NestedScrollView.OnScrollChangeListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityType
import app.util.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionAnswerSheetAdapter
import org.greenrobot.eventbus.EventBus
import knowledge.model.KnowledgeNode
import event.PaperEvent
import api.ExamDatabase
import collection.ListUtils

class ErrorAnewAnswerSheetActivity : BaseActivity() {
    //获取标题的高度 = 状态栏的高度 + 标题的高度
    private var statusBarHeight = 0
    /**
     * Height of titleLayout plus the status bar, set once in the titleStatusLayout layout listener
     * and applied as that layout's height.
     */
    private var titleStatusHeight = 0
    /**
     * Top margin of nameText after the status bar height is added; the scroll offset at which the
     * header becomes fully opaque, and 0 until the layout listener runs.
     */
    private var nameTopMargin = 0

    //获取传递过来的值
    var enumType: ActivityType? = null

    //数据传递
    private var entity: KnowledgeNode? = null

    //题目数据
    private var questions: List<QuestionsEntity?>? = null

    //答题卡adapter接口
    private var answerSheetAdapter: QuestionAnswerSheetAdapter? = null

    override fun initView() {
        val bundle: Bundle? = intent.extras
        // Both casts are to nullable types, so a missing extra leaves the field null, and the null
        // is passed on to the database query and the title texts.
        enumType = bundle?.getSerializable("enumType") as ActivityType?
        entity = bundle?.getSerializable("entity") as KnowledgeNode?

        setFitsSystemWindows(null)
        // 设置名称
        (findViewById<TextView>(R.id.titleText)).text = entity?.parentName
        (findViewById<TextView>(R.id.nameText)).text = entity?.parentName
        (findViewById<TextView>(R.id.contentText)).text = entity?.name

        // 获取状态栏高度
        statusBarHeight = StatusBarUtils.getStatusHeight(this)
        // 背景颜色
        findViewById<RelativeLayout>(R.id.titleStatusLayout)
            .setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_aad5ff
                )
            )
        // The header starts fully transparent; only the scroll listener in initData raises this
        // alpha.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0

        // 修改标题高度
        findViewById<RelativeLayout>(R.id.relativeLayout).viewTreeObserver
            .addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                // The listener removes itself first, so raising the height does not trigger
                // another pass that would add the status bar again; for example, 200 px plus a 60
                // px status bar becomes 260 px exactly once.
                override fun onGlobalLayout() {
                    // 移除监听
                    findViewById<RelativeLayout>(R.id.relativeLayout).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    // 重新设定标题高度
                    val layoutParams3 =
                        findViewById<RelativeLayout>(R.id.relativeLayout).layoutParams
                    layoutParams3.height =
                        findViewById<RelativeLayout>(R.id.relativeLayout).height + statusBarHeight
                    findViewById<RelativeLayout>(R.id.relativeLayout).layoutParams =
                        layoutParams3
                }
            })
        findViewById<RelativeLayout>(R.id.titleStatusLayout).viewTreeObserver
            .addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 移除监听
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    // 重新设定标题高度
                    titleStatusHeight =
                        findViewById<RelativeLayout>(R.id.titleLayout).height + statusBarHeight
                    val layoutParams3 =
                        findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams
                    layoutParams3.height = titleStatusHeight
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams =
                        layoutParams3

                    // 修改布局参数
                    val layoutParams = findViewById<TextView>(R.id.nameText).layoutParams
                    // Pushes nameText down by the status bar height; for example, a 40 px margin
                    // with a 60 px status bar becomes 100, and that 100 is the fade distance.
                    val marginParams = layoutParams as MarginLayoutParams?
                    marginParams!!.topMargin += statusBarHeight
                    findViewById<TextView>(R.id.nameText).layoutParams = marginParams

                    // 记录状态
                    nameTopMargin = marginParams!!.topMargin
                }
            })

        // 修改标题布局形状，制作为圆角
        val drawable = GradientDrawable()
        //矩形
        drawable.shape = GradientDrawable.RECTANGLE
        //颜色
        drawable.setColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        //圆角弧度
        drawable.cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f, 150f, 150f, 0f,
            0f
        )
        //设置背景
        findViewById<RelativeLayout>(R.id.relativeLayout).background = drawable


        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Five columns while the page is first set up; onConfigurationChanged switches between
        // five and seven.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 5)

        // 显示图片
        findViewById<AppCompatImageView>(R.id.imageView).setImageResource(R.drawable.q_error_icon)

        // 加载题目
        loadQuestions()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_error_anew_answer_sheet
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)

        // 监听滑动距离
        findViewById<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener(OnScrollChangeListener { scrollView: NestedScrollView?, l: Int, t: Int, oldL: Int, oldT: Int ->
                // 获取两者之间的距离
                val distance = nameTopMargin
                // With distance 100, t = 40 gives ratio 0.4 and alpha 102. While nameTopMargin is
                // still 0, any t of 0 or more takes this first branch, so the division below never
                // sees a zero distance.
                if (t >= distance) {
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 255
                    findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
                } else if (t <= 0) {
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
                    findViewById<TextView>(R.id.titleText).visibility = View.GONE
                } else {
                    val ratio = 1.0 * t / distance
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha =
                        (255 * ratio).toInt()
                    // The title text appears only once the header is fully opaque, never during
                    // the partial fade.
                    findViewById<TextView>(R.id.titleText).visibility = View.GONE
                }
            })
    }

    //加载题目信息
    fun loadQuestions() {
        // The query is keyed by appType, userId, the node id and enumType, and yields null when no
        // database instance is returned.
        val db = ExamDatabase.getInstance()
        val questions: MutableList<QuestionsEntity>? =
            db?.getQuestionsBySection(appType, userId, entity?.id, enumType)
        // The field holds the same list that goes to the adapter, so onRestart and onItemClick
        // later use these exact objects.
        this.questions = questions
        if (ListUtils.isNotEmpty(questions)) {
            val size: Int = questions!!.size
            for (index in 0 until size) {
                // Every question's record is cleared before display, so the sheet does not show
                // previously stored records.
                questions[index]?.setQuestionRecord(null)
            }

            // The adapter is created only on the first non-empty load; later loads just replace
            // its list.
            if (answerSheetAdapter == null) {
                answerSheetAdapter = QuestionAnswerSheetAdapter(this, questions)
                findViewById<RecyclerView>(R.id.recyclerView).adapter = answerSheetAdapter
                answerSheetAdapter?.setOnItemClickListener(this)
            } else {
                answerSheetAdapter?.setList(questions)
            }
        } else {
            // On an empty or null result only an existing adapter is updated, so a first load with
            // no questions leaves the grid without an adapter.
            answerSheetAdapter?.setList(questions)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        // Only the back button is handled here; other clicks go to the base class alone.
        if (id == R.id.backImageButton) {
            finishPage()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A new GridLayoutManager is set on each change, with seven columns in any orientation
        // other than portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 5)
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 7)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this page rebinds the grid from the stored list without querying the
        // database again.
        answerSheetAdapter?.setList(questions)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        // A sticky post keeps the event held for a subscriber that registers later, such as the
        // page opened next, so it must be posted before the navigation. The position is an index
        // into the same list the adapter shows.
        EventBus.getDefault().postSticky(
            PaperEvent(
                ActivityType.EXERCISE,
                position,
                entity!!,
                questions!!
            )
        )

        // 跳转
        startPageSimple(StartPracticeActivity::class.java)
    }
}
