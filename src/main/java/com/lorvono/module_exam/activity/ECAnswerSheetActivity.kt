/*
 * Shows a grid answer sheet of questions for one knowledge node and lets the user open a question
 * in practice or redo the set. The questions are read from the local exam database, filtered by
 * the activity type (error or collect). initView reads the node and type from the intent extras,
 * fixes header sizes after the first layout pass, then calls loadQuestions. initData wires the
 * clicks and a scroll listener that fades the title bar in, using the threshold measured during
 * that layout pass. loadQuestions runs again on restart and after a confirmed redo, and it closes
 * the page whenever the list comes back empty.
 */
package com.lorvono.module_exam.activity

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import collection.ListUtils
import api.ExamDatabase
import app.dialog2.ConfirmDialog
import event.PaperEvent
import org.greenrobot.eventbus.EventBus
import knowledge.model.KnowledgeNode
import app.util.ActivityType
import app.util.StatusBarUtils
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionAnswerSheetAdapter
import kotlinx.android.synthetic.main.activity_ec_answer_sheet.*
import presenter.AnswerSheetView
import presenter.QuestionAnswerSheetPresenter

/**
 * desc   : 错题、收藏答题卡
 */
class ECAnswerSheetActivity : BaseMvpActivity<QuestionAnswerSheetPresenter>(), AnswerSheetView.Listener {

    private var statusBarHeight = 0
    private var titleStatusHeight = 0
    /**
     * Scroll distance at which the title bar becomes fully opaque; it stays 0 until the
     * titleStatusLayout layout callback sets it to nameText's shifted top margin.
     */
    private var scrollThreshold = 0

    var enumType: ActivityType? = null

    private var entity: KnowledgeNode? = null

    private var questions: MutableList<QuestionsEntity>? = null

    private var answerSheetAdapter: QuestionAnswerSheetAdapter? = null

    override fun initPresenter() {
        presenter = QuestionAnswerSheetPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ec_answer_sheet
    }

    override fun initView() {
        intent.extras?.let { bundle ->
            enumType = bundle.getSerializable("enumType") as ActivityType?
            entity = bundle.getSerializable("entity") as KnowledgeNode?
        }

        setFitsSystemWindows(null)

        titleText.text = entity?.parentName
        nameText.text = entity?.parentName
        contentText.text = entity?.name

        // 获取状态栏高度
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // 设置标题栏背景透明度为0
        titleStatusLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_aad5ff))
        // The title bar starts fully transparent; the scroll listener in initData raises the
        // alpha.
        titleStatusLayout.background?.alpha = 0

        relativeLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener removes itself first, so the height grows by statusBarHeight only
                // once; setting layoutParams triggers another layout pass that would otherwise add
                // it again.
                relativeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = relativeLayout.layoutParams
                params.height = relativeLayout.height + statusBarHeight
                relativeLayout.layoutParams = params
            }
        })

        titleStatusLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                titleStatusLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Header plus status bar, e.g. a 48px title and a 24px status bar give 72px.
                titleStatusHeight = titleLayout.height + statusBarHeight
                val layoutParams = titleStatusLayout.layoutParams
                layoutParams.height = titleStatusHeight
                titleStatusLayout.layoutParams = layoutParams

                val params = nameText.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin += statusBarHeight
                nameText.layoutParams = params
                // The threshold is taken after the margin shift, so the title bar is fully opaque
                // once the scroll passes the name text's top.
                scrollThreshold = params.topMargin
            }
        })

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(ContextCompat.getColor(this, R.color.color_aad5ff))

        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom-right corner is rounded, with a 150px radius.
        drawable.cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f, 150f, 150f, 0f, 0f
        )
        relativeLayout.background = drawable

        recyclerView.setHasFixedSize(true)
        // Five columns is the starting count; onConfigurationChanged switches between 5 and 7.
        recyclerView.layoutManager = GridLayoutManager(this, 5)

        when(enumType) {
            ActivityType.ERROR -> {
                typeName.text = "错题"
                imageView.setImageResource(R.drawable.q_error_icon)
            }
            ActivityType.COLLECT -> {
                typeName.text = "收藏"
                imageView.setImageResource(R.drawable.q_collect_icon)
            }
            else -> { }
        }

        loadQuestions()
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        backImageButton.setOnClickListener(this)
        anewImageView.setOnClickListener(this)

        scrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 计算标题栏的透明度
            if (scrollY >= scrollThreshold) {
                titleStatusLayout.background?.alpha = 255
                titleText.visibility = View.VISIBLE
            } else if (scrollY <= 0) {
                titleStatusLayout.background?.alpha = 0
                titleText.visibility = View.GONE
            } else {
                // This branch runs only when 0 < scrollY < scrollThreshold, so the division never
                // sees a zero threshold; e.g. threshold 200 and scrollY 50 give 0.25, which
                // becomes alpha 63.
                val alpha = scrollY * 1.0 / scrollThreshold
                titleStatusLayout.background?.alpha = (alpha * 255).toInt()
                titleText.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.backImageButton -> {
                finishPage()
            }
            R.id.anewImageView -> {
                // The error type opens a separate redo page; the other types clear their stored
                // records here after the user confirms.
                if (enumType == ActivityType.ERROR) {
                    val bundle = Bundle()
                    bundle.putSerializable("enumType", enumType)
                    bundle.putSerializable("entity", entity)
                    startPage(ErrorAnewAnswerSheetActivity::class.java, bundle)
                } else if(ListUtils.isNotEmpty(questions)){
                    object : ConfirmDialog() {
                        override fun onConfirm() {
                            val ids = StringBuilder()
                            val questionIds = ArrayList<String>()
                            questions!!.forEach {
                                ids.append(it.id + ",")
                                questionIds.add(it.id)
                            }
                            // Removes the trailing comma left by the loop, e.g. "a,b," becomes
                            // "a,b".
                            ids.deleteCharAt(ids.length - 1)
                            ExamDatabase.getInstance()?.deleteRecordsByIds(userId, ids.toString())
                            // Reloading after the local delete refreshes the grid, or finishes the
                            // page if nothing is left; the same ids then go to the presenter as a
                            // list.
                            loadQuestions()
                            presenter.deleteAnswerRecords(userId, entity!!.id.toLong(), questionIds)
                        }
                    }.show(this, "温馨提示", "重做将清空做题记录,确定要重做?", "取消", "确认")
                }

            }
            else -> { }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 在横竖屏切换时处理RecyclerView的布局管理器
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A new manager replaces the old one because GridLayoutManager's span count is fixed
            // per instance here; landscape uses 7 columns.
            recyclerView.layoutManager = GridLayoutManager(this, 5)
        } else {
            recyclerView.layoutManager = GridLayoutManager(this, 7)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads on return from another page, so database changes made there appear in the sheet.
        loadQuestions()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        super.onItemClick(adapter, v, position)
        // A sticky post keeps the event for a subscriber that registers after the practice page
        // starts; it carries the tapped position and the whole current list.
        EventBus.getDefault().postSticky(PaperEvent(ActivityType.EXERCISE, position, entity!!, questions!!))
        startPageSimple(StartPracticeActivity::class.java)
    }

    private fun loadQuestions() {
        // If getInstance returns null, questions becomes null, counts as empty, and the page
        // finishes.
        questions = ExamDatabase.getInstance()?.getQuestionsBySection(appType, userId, entity?.id, enumType)
        if (ListUtils.isNotEmpty(questions)) {
            // The adapter is created once. Later reloads only hand the new list to setList.
            if (answerSheetAdapter == null) {
                answerSheetAdapter = QuestionAnswerSheetAdapter(this, questions)
                recyclerView.adapter = answerSheetAdapter
                answerSheetAdapter?.setOnItemClickListener(this)
            } else {
                answerSheetAdapter?.setList(questions)
            }
        } else {
            // On an empty result the adapter, if one exists, receives the empty list before the
            // page closes, e.g. after a redo removed every record.
            answerSheetAdapter?.setList(questions)
            finishPage()
        }
    }

}
