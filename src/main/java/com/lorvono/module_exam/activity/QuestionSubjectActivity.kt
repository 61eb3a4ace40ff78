/*
 * Shows one subject's chapter list with progress figures, under a header whose title bar fades in
 * as the page scrolls. initView reads the subject passed under "entity", sizes the header views
 * once they are laid out, applies a per-subject theme and starts a background load. initData then
 * wires the clicks and the scroll listener. loadSubjectData reads chapter progress from the local
 * database on a worker thread and posts the list, counts and accuracy to the UI thread. Redo
 * clears local records, reloads, and sends a removal request whose parameters go to the local
 * database when it fails.
 */
package com.lorvono.module_exam.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ExamDatabase
import app.util.Logger
import app.util.StatusBarUtils
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_network.scheduler.RxScheduler
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionSubjectAdapter
import app.dialog2.ConfirmDialog
import knowledge.model.KnowledgeNode
import api2.LoggingApiClient
import api2.ResponseObserver
import java.math.BigDecimal
import java.util.Locale

class QuestionSubjectActivity : BaseActivity() {

    /**
     * Null until initView reads it from the intent. Every later read uses safe calls, so a missing
     * subject shows empty names and queries with a null id.
     */
    private var subject: KnowledgeNode? = null
    /**
     * Stays null while every load returns an empty list, so the RecyclerView has no adapter until
     * the first non-empty result.
     */
    private var adapter: QuestionSubjectAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_question_subject
    }

    public override fun initView() {
        setFitsSystemWindows(null)
        // With no extras the method returns here, so nothing below runs: no layout adjustments, no
        // theme and no load.
        val bundle: Bundle = intent.extras ?: return
        // The nullable cast turns a missing "entity" key into null instead of throwing.
        subject = bundle.getSerializable("entity") as KnowledgeNode?

        //获取状态栏高度
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        Logger.info("${statusBarHeight}。。。状态栏高度")
        //1.设置顶部背景图像高度
        findViewById<AppCompatImageView>(R.id.appCompatImageView).post {
            // Runs inside post so that height is the measured value and not 0. Example: a 200px
            // image with a 60px status bar becomes 260px tall, so the background also fills the
            // area behind the status bar.
            val topImageLayoutParams: ViewGroup.LayoutParams = findViewById<AppCompatImageView>(R.id.appCompatImageView).layoutParams
            topImageLayoutParams.height = findViewById<AppCompatImageView>(R.id.appCompatImageView).height + statusBarHeight
            findViewById<AppCompatImageView>(R.id.appCompatImageView).layoutParams = topImageLayoutParams
        }
        //2.设置阴影layout位置margin top的值为shadow layout高度一半
        findViewById<RelativeLayout>(R.id.shadowLayout).post {
            val shadowLayoutParams: ViewGroup.LayoutParams? = findViewById<RelativeLayout>(R.id.shadowLayout).layoutParams
            // The cast requires the parent layout to give this view MarginLayoutParams; any other
            // type throws here.
            val shadowMarginLayoutParams = shadowLayoutParams as ViewGroup.MarginLayoutParams
            // A negative top margin of half the view's height pulls it up to overlap the view
            // above. An 80px tall layout gets a margin of -40.
            shadowMarginLayoutParams.topMargin = -(findViewById<RelativeLayout>(R.id.shadowLayout).height / 2)
            findViewById<RelativeLayout>(R.id.shadowLayout).layoutParams = shadowMarginLayoutParams
        }
        //3.顶部头像根据状态栏高度向下偏移
        findViewById<AppCompatImageView>(R.id.headImageView).post {
            val topHeadLayoutParams: ViewGroup.LayoutParams? = findViewById<AppCompatImageView>(R.id.headImageView).layoutParams
            val topHeadMarginLayoutParams = topHeadLayoutParams as ViewGroup.MarginLayoutParams
            // Shifts the head image down by the status bar height, because the header image now
            // extends behind the status bar. Example: a margin of 20 with a 60px bar becomes 80.
            topHeadMarginLayoutParams.topMargin = (topHeadMarginLayoutParams.topMargin + statusBarHeight)
            findViewById<AppCompatImageView>(R.id.headImageView).layoutParams = topHeadMarginLayoutParams
            //记录头像底部y坐标
            headImageBottom = topHeadMarginLayoutParams.topMargin + findViewById<AppCompatImageView>(R.id.headImageView).height
            val nameTopMargin = (findViewById<TextView>(R.id.nameText).layoutParams as ViewGroup.MarginLayoutParams).topMargin
            //记录科目名称底部y坐标
            nameTextBottom = nameTopMargin + findViewById<TextView>(R.id.nameText).height + topHeadMarginLayoutParams.topMargin
        }

        //4.1获取按钮布局
        findViewById<RelativeLayout>(R.id.titleLayout).post {
            // Adds the status bar height so the overlay bar covers both the status bar and the
            // button row.
            titleLayoutHeight = findViewById<RelativeLayout>(R.id.titleLayout).height + statusBarHeight
            //4.2设置状态栏title布局高度
            val statusLayoutParams: ViewGroup.LayoutParams = findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams
            // titleStatusLayout is the background that the scroll listener fades. Giving it this
            // height makes the fade span the status bar area too.
            statusLayoutParams.height = titleLayoutHeight
            findViewById<RelativeLayout>(R.id.titleStatusLayout).layoutParams = statusLayoutParams
        }
        //5.设置科目名称
        findViewById<TextView>(R.id.titleText).text = subject?.name
        findViewById<TextView>(R.id.nameText).text = subject?.name
        // Must run after the views exist. It also leaves the title bar background transparent
        // until the user scrolls.
        applySubjectTheme()

        findViewById<NestedScrollView>(R.id.scrollView).overScrollMode = View.OVER_SCROLL_NEVER

        findViewById<RecyclerView>(R.id.recyclerView)?.run {
            setHasFixedSize(true)
            // Vertical, non-reversed list for the chapters.
            layoutManager = LinearLayoutManager(this@QuestionSubjectActivity, RecyclerView.VERTICAL, false)
        }
        // Runs last, after the views are configured, because the posted UI update writes into
        // them.
        startLoadThread()
    }

    /**
     * View.setOnScrollChangeListener is available only from API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    public override fun initData() {
        // Both views route to this activity's onClick.
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.anewImageView).setOnClickListener(this)

        //设置滑动变色
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY>=nameTextBottom) {
                findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.titleText).visibility = View.GONE
            }

            // Three cases: past the head image the bar is opaque, at the top it is transparent,
            // and in between alpha rises linearly.
            if (scrollY > headImageBottom) {
                // The safe call skips the update when the layout has no background.
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 255
            } else if (scrollY <= 0) {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
            } else {
                // This branch runs only when 0 < scrollY <= headImageBottom, so the divisor is at
                // least 1 here. Example: headImageBottom 300 and scrollY 150 give 0.5, so alpha is
                // 127.
                val change: Double = scrollY * 1.0 / headImageBottom
                val alpha: Int = (change * 255).toInt()
                findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = alpha
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.backImageButton -> finishPage()
            // The redo runs only when the user confirms. Cancelling just closes the dialog.
            R.id.anewImageView -> object : ConfirmDialog() {
                override fun onConfirm() {
                    // Deletes local records first so the reload on the next line reads the cleared
                    // state. The server request follows.
                    ExamDatabase.getInstance3()?.deleteSubjectRecords(userId, subject?.id!!)
                    startLoadThread()
                    fetchSubjectRecords()
                }
            }.showDialog(this, "温馨提示", "重做将清空做题记录,确定要重做?", "取消", "确认")
            else -> {}
        }
    }

    /**
     * Reloads when the page returns from being stopped, so progress recorded on the answer sheet
     * shows up here.
     */
    override fun onRestart() {
        super.onRestart()
        startLoadThread()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)
        // Each list item is a chapter node. It goes out under the same "entity" key this activity
        // reads on start.
        val node: KnowledgeNode = adapter.getItem(position) as KnowledgeNode
        val bundle = Bundle().apply {
            putSerializable("entity", node)
        }
        startPage(QuestionAnswerSheetActivity::class.java, bundle)
    }

    /**
     * Set in the posted head-image callback; 0 until then.
     */
    private var headImageBottom = 0
    /**
     * Written and used only inside the titleLayout post callback.
     */
    private var titleLayoutHeight = 0

    private var nameTextBottom = 0

    /**
     * Keeps the database read off the UI thread. Each call starts a new thread.
     */
    private fun startLoadThread() {
        Thread {
            loadSubjectData()
        }.start()
    }

    private fun loadSubjectData() {
        // One entry per chapter, scoped by appType, the current user and this subject's id.
        val data = ExamDatabase.getInstance3()?.getChapterProgress(appType, userId, subject?.id)
        // A null or empty result changes nothing on screen, so the previous list and figures stay.
        if (ListUtils.isNotEmpty(data)) {
            runOnUiThread {
                // Shows the chapter count from the list and the subject's total question count,
                // for example "12章·800题".
                findViewById<TextView>(R.id.contentText).text = "${data?.size}章·${subject?.totalNum}题"
                // The adapter is created only on the first load and is later refreshed with setList.
                // This keeps the same adapter across onRestart reloads and redo reloads.
                if (adapter == null) {
                    adapter = QuestionSubjectAdapter(this@QuestionSubjectActivity, subject?.name, data)
                    findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
                    adapter?.onItemClickListener = this@QuestionSubjectActivity
                } else {
                    adapter?.setList(data)
                }
                var totalNum = 0
                var correctNum = 0
                // Done and correct counts are summed over all chapters to give the subject totals.
                data?.forEach {
                    totalNum += it.doneNum
                    correctNum += it.correctNum
                }
                // Written onto the same node this activity received.
                subject?.doneNum = totalNum
                findViewById<TextView>(R.id.studyFinishText).text = "$totalNum/${subject?.totalNum}"
                if (totalNum > 0) {
                    // Example: 7 correct out of 9 done gives 77.777…, formatted as "77.78".
                    // Locale.ROOT keeps a '.' separator so BigDecimal can parse the string.
                    val percent = String.format(Locale.ROOT, "%.2f", correctNum / (totalNum * 1F) * 100)
                    val b = BigDecimal(percent)
                    // stripTrailingZeros turns "50.00" into 5E+1, and toPlainString renders that
                    // as "50". So the text reads "50%", while "77.78" stays "77.78%".
                    findViewById<TextView>(R.id.accuracyText).text = "${b.stripTrailingZeros().toPlainString()}%"
                } else {
                    // With nothing done, a placeholder is shown and the division above is skipped.
                    findViewById<TextView>(R.id.accuracyText).text = "-%"
                }
            }
        }
    }

    /**
     * Picks colors and images by exact subject name. A name that matches no branch, or a null
     * name, keeps the layout's defaults.
     */
    private fun applySubjectTheme() {
        when (subject?.name) {
            "生理" -> {
                // Every branch sets the same five views: bar color, top background, head image,
                // shadow and redo icon.
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_aad5ff))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.shengli_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.shengli_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.shengli_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.shengli_anew)
            }

            "生化" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_d9e6ff))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.shenghua_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.shenghua_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.shenghua_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.shenghua_anew)
            }

            "病理" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_fedeff))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.bingli_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.bingli_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.bingli_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.bingli_anew)
            }

            "内科" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffd9d9))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.neike_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.neike_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.neike_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.neike_anew)
            }

            "外科" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_d0f5ec))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.waike_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.waike_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.waike_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.waike_anew)
            }

            "人文" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffe9d9))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.renwen_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.renwen_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.renwen_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.renwen_anew)
            }

            "中医基础理论" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_bceaf1))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.zy_zyjcll_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.zy_zyjcll_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.zy_zyjcll_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.zy_zyjcll_anew)
            }

            "中药学" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_e2fddc))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.zy_zyx_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.zy_zyx_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.zy_zyx_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.zy_zyx_anew)
            }

            "中医内科学" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7dbd9))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.zy_zynkx_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.zy_zynkx_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.zy_zynkx_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.zy_zynkx_anew)
            }

            "中医诊断学" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_f9e6b1))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.zy_zyzdx_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.zy_zyzdx_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.zy_zyzdx_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.zy_zyzdx_anew)
            }

            "方剂学" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_dce6fd))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.zy_fjx_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.zy_fjx_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.zy_fjx_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.zy_fjx_anew)
            }

            "针灸学" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_ebe2c3))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.zy_zjx_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.zy_zjx_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.zy_zjx_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.zy_zjx_anew)
            }

            "人文精神" -> {
                findViewById<RelativeLayout>(R.id.titleStatusLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.color_faeadb))
                findViewById<AppCompatImageView>(R.id.appCompatImageView).setImageResource(R.drawable.zy_rwjs_top_bg)
                findViewById<AppCompatImageView>(R.id.headImageView).setImageResource(R.drawable.zy_rwjs_head)
                findViewById<RelativeLayout>(R.id.shadowLayout).setBackgroundResource(R.drawable.zy_rwjs_shadow)
                findViewById<AppCompatImageView>(R.id.anewImageView).setImageResource(R.drawable.zy_rwjs_anew)
            }
        }
        // Runs after any branch, so whatever background the bar has starts transparent. The scroll
        // listener raises its alpha from here.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
    }

    /**
     * 提交科目重做请求，失败时保存请求参数
     */
    private fun fetchSubjectRecords() {
        // The only parameter sent is the subject id; it is null if no subject was received.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["subjectId"] = subject?.id
        // Observed on the main thread and bound to this activity, so the callbacks below can touch
        // views and dialogs.
        LoggingApiClient.getApiService().removeExamQuestionRecord(params)
            .compose(RxScheduler.Obs_io_main())
            .`as`(bindLifecycle())
            .subscribe(object : ResponseObserver<String>() {
                override fun onStart() {
                    super.onStart()
                    // Shown when the request starts and dismissed in onComplete.
                    showProgressDialog()
                }

                override fun onComplete() {
                    super.onComplete()
                    dismissLoadingDialog()
                }

                override fun onSuccess(data: String?, msg: String) {
                    // On success, stored failed data for this user and subject under code 6 is
                    // cleared, the same key uploadRecordOf writes with.
                    ExamDatabase.getInstance3()?.deleteFailedDataBySubject(userId, subject?.id, 6)
                }

                override fun onFailure(error: String) {
                    // Both a failure reported by the server and a thrown error route to the same
                    // handling.
                    uploadRecordOf(params)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    // super.onError runs first, then the parameters are handled the same way as in
                    // onFailure.
                    uploadRecordOf(params)
                }
            })
    }

    /**
     * Passes the request parameters to the local database under the user, the subject and code 6.
     * This matches the key that the success path clears.
     */
    private fun uploadRecordOf(params: MutableMap<String, Any?>) {
        ExamDatabase.getInstance3()?.deleteFailedDataBySubjectWithParams(userId, subject?.id, 6, params)
    }
}
