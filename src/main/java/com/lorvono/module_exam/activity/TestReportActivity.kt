/*
 * Shows the report for a finished test. initView builds request parameters from the paper passed
 * in the intent and asks the presenter for the report. showReport fills the score header and radar
 * charts; only when a report exists does it ask for the user rank and the question list, whose
 * callbacks showUserRank and showQuestions fill the ranking block and the answer sheet. One params
 * map feeds both the report request and the question request, so it must be filled before either
 * call. Scrolling fades the header background from transparent to opaque, using a threshold
 * measured after the first layout.
 */
package com.lorvono.module_exam.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.RouteNavigator
import app.util.ActivityType
import app.util.DateUtils
import app.util.StatusBarUtils
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.library_widget.SemicircleProgressBar
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.PaperExamReportEntity
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_base.entity.UserRankEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.AnswerSheetAdapter
import com.lorvono.module_exam.adapter.ReportProgressAdapter
import com.lorvono.module_exam.adapter.ReportRecommendAdapter
import exam.presenter.PaperContract
import exam.presenter.PaperReportPresenter
import org.greenrobot.eventbus.EventBus
import api2.ApiConfig
import event.PaperEvent
import rorbin.q.radarview.RadarData
import rorbin.q.radarview.RadarView
import kotlin.math.ceil

/**
 * 测试报告
 */
class TestReportActivity : BaseMvpActivity<PaperReportPresenter>(), PaperContract.View2 {

    //试卷实体
    var testPaper: TestPaperEntity? = null

    /**
     * Status bar height in pixels. It is added to the title bar height so the header can extend
     * under the transparent status bar.
     */
    private var statusBarHeight = 0
    /**
     * Height of the title row plus the status bar. It is computed once in the layout listener and
     * written back as the header container's height.
     */
    private var titleBarHeight = 0
    /**
     * Scroll distance in pixels over which the header fades in. It stays 0 until the first layout
     * pass, and with 0 any scroll position makes the header fully opaque in updateTitleAlpha.
     */
    private var scrollThreshold = 0

    //试卷报告
    var paperExamReportEntity: PaperExamReportEntity? = null

    //做题页集合
    private var paperQuestions: List<PaperQuestionEntity>? = null

    //推荐
    private var reportRecommendAdapter: ReportRecommendAdapter? = null

    //键值对
    private val params: MutableMap<String, Any> = mutableMapOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_test_report
    }

    override fun initPresenter() {
        this.presenter = PaperReportPresenter(this)

    }

    /**
     * Sets up the transparent header, the chip backgrounds and the three lists, then builds the
     * request parameters and fires the report request. The answer comes back through showReport.
     */
    override fun initView() {
        //关闭填充
        setFitsSystemWindows(null)
        //设置透明状态栏
        StatusBarUtils.setTransparentStatusBar(this, false)

        // The paper arrives as a Serializable extra under "paperEntity". The same key is reused
        // when the paper is passed on to the rank list and exam pages.
        testPaper = intent.extras?.getSerializable("paperEntity") as TestPaperEntity

        this.findViewById<TextView>(R.id.titleText).text = "测试报告"
        // The header background starts fully transparent; updateTitleAlpha raises its alpha as the
        // page scrolls.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0

        this.statusBarHeight = StatusBarUtils.getStatusBarHeight(this)

        // Heights are only known after layout, so they are read in a global layout listener. The
        // listener removes itself on its first call, so the measurement and resize happen once.
        findViewById<RelativeLayout>(R.id.titleStatusLayout).getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {

                    findViewById<RelativeLayout>(R.id.titleStatusLayout).getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this)

                    this@TestReportActivity.titleBarHeight = findViewById<RelativeLayout>(
                        R.id.titleLayout
                    ).getHeight() + statusBarHeight

                    // The header container is resized to the title height plus the status bar
                    // height. For example, a 120 px title row and a 60 px status bar give 180 px,
                    // so the title text sits below the status bar area.
                    val params =
                        findViewById<RelativeLayout>(R.id.titleStatusLayout).getLayoutParams()
                    params.height = titleBarHeight
                    findViewById<RelativeLayout>(R.id.titleStatusLayout).setLayoutParams(params)

                    //阈值
                    scrollThreshold = findViewById<View>(R.id.view).height
                }

            })

        // Each rank chip gets a pill-shaped background. The eight radii are x/y pairs for the four
        // corners, all 100 px, in gold, silver and copper colours.
        val idt1 = GradientDrawable()
        idt1.setShape(GradientDrawable.RECTANGLE)
        idt1.setColor(ContextCompat.getColor(this, R.color.color_ffe71b))
        idt1.setCornerRadii(floatArrayOf(100f, 100f, 100f, 100f, 100f, 100f, 100f, 100f))
        findViewById<TextView>(R.id.goldScoreText).setBackground(idt1)

        val idt2 = GradientDrawable()
        idt2.setShape(GradientDrawable.RECTANGLE)
        idt2.setColor(ContextCompat.getColor(this, R.color.color_b0ccd6))
        idt2.setCornerRadii(floatArrayOf(100f, 100f, 100f, 100f, 100f, 100f, 100f, 100f))
        findViewById<TextView>(R.id.silverScoreText).setBackground(idt2)

        val idt3 = GradientDrawable()
        idt3.setShape(GradientDrawable.RECTANGLE)
        idt3.setColor(ContextCompat.getColor(this, R.color.color_ff8a3c))
        idt3.setCornerRadii(floatArrayOf(100f, 100f, 100f, 100f, 100f, 100f, 100f, 100f))
        findViewById<TextView>(R.id.copperScoreText).setBackground(idt3)

        // Subject progress list, laid out horizontally.
        findViewById<RecyclerView>(R.id.progressRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.progressRecyclerView).setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.progressRecyclerView).addItemDecoration(
            LinearDividerDecoration(
                false, 0, 23, true,
                0, 0
            )
        )

        // Recommendation list, also horizontal. Its decoration is given pixel sizes from dimension
        // resources.
        findViewById<RecyclerView>(R.id.recommendRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recommendRecyclerView).setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.recommendRecyclerView).addItemDecoration(
            LinearDividerDecoration(
                true,
                resources.getDimensionPixelSize(R.dimen.dp750_44), resources.getDimensionPixelSize(
                    R.dimen.dp750_16
                ), true, resources.getDimensionPixelSize(R.dimen.dp750_44), 0
            )
        )

        findViewById<RecyclerView>(R.id.answerRecyclerView).setHasFixedSize(true)
        // The answer sheet is a 7-column grid with vertical scrolling turned off. It lays out all
        // its rows inside the page's ScrollView rather than scrolling on its own.
        val gridLayoutManager = object : GridLayoutManager(this@TestReportActivity, 7) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.answerRecyclerView).setLayoutManager(gridLayoutManager)

        // A missing paper closes the page.
        if (testPaper == null) {
            finishPage()
        }

        // Paper id and collection id identify the paper. The two flags ask for the user's answers
        // and statistics, and the same entries are sent again with the question request.
        params.put("paperId", testPaper!!.getId())
        params.put("paperCollectionId", testPaper!!.getPaperCollectionId())
        params.put("needUserAnswer", true)
        params.put("needUserStatistics", true)

        val list = testPaper!!.getExamAnswerPatternList()
        // Only the first answer pattern's "key" is sent; a list with no entries leaves the
        // "examAnswerPattern" entry out.
        if (ListUtils.isNotEmpty(list)) {
            params.put("examAnswerPattern", list[0].get("key")!!)
        }

        presenter.submitReport(params)
    }

    /**
     * View.setOnScrollChangeListener needs API 23, hence the annotation on this method.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {

        // Every clickable view routes to this activity's onClick, which switches on the view id.
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener(this@TestReportActivity)
        findViewById<TextView>(R.id.rankMoreText).setOnClickListener(this@TestReportActivity)
        findViewById<TextView>(R.id.allAnswerText).setOnClickListener(this@TestReportActivity)
        findViewById<Button>(R.id.anewQuestionButton).setOnClickListener(this@TestReportActivity)
        findViewById<TextView>(R.id.xkText).setOnClickListener(this@TestReportActivity)
        findViewById<TextView>(R.id.txText).setOnClickListener(this@TestReportActivity)
        findViewById<AppCompatImageView>(R.id.consultImageView).setOnClickListener(
            this@TestReportActivity
        )

        // Each scroll change recomputes the header alpha from the new vertical offset.
        findViewById<ScrollView>(R.id.scrollView).setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View,
                scrollX: Int,//当前滚动条的X坐标值，单位是px
                scrollY: Int,//当前滚动条的Y坐标值，单位是px
                oldScrollX: Int,//当前滚动条的上一个X坐标值，单位是px
                oldScrollY: Int//当前滚动条的上一个Y坐标值，单位是px
            ) {
                updateTitleAlpha(activity = this@TestReportActivity, v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        })
    }

    /**
     * Dispatches on view id; a null view gives a null id and matches no branch.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        val id: Int? = v?.getId()
        if (id != null && id == R.id.backImageButton) {
            finishPage()
        } else if (id != null && id == R.id.rankMoreText) {
            val bundle = Bundle()
            bundle.putSerializable("paperEntity", testPaper)
            startPage(RankListActivity::class.java, bundle)
        } else if (id != null && id == R.id.consultImageView) {
            openCustomerService()
        } else if (id != null && id == R.id.allAnswerText) {
            // With no loaded questions the click does nothing.
            if (ListUtils.isNotEmpty(paperQuestions)) {
                // The question list goes out as a sticky EventBus event and not through the
                // intent; the sheet page is started right after it is posted.
                EventBus.getDefault().postSticky(
                    PaperEvent(
                        ActivityType.PARSE, 0, testPaper, paperQuestions
                    )
                )
                startPageSimple(ReportAnswerSheetActivity::class.java)
            }
        } else if (id != null && id == R.id.anewQuestionButton) {
            // A fresh attempt goes to StartExamActivity in exam mode when the report type is 1 or
            // 2, or when no report has loaded yet. Any other type opens the paper details page.
            // Either way this page finishes so it is not left in the back stack.
            val bundle = Bundle()
            bundle.putSerializable("paperEntity", testPaper)

            if (paperExamReportEntity != null) {
                val type = paperExamReportEntity!!.getType()
                if (type != 1 && type != 2) {
                    startPage(TestPaperDetailsActivity::class.java, bundle)
                } else {
                    bundle.putSerializable("enumType", ActivityType.EXAM)
                    startPage(StartExamActivity::class.java, bundle)
                }
            } else {
                bundle.putSerializable("enumType", ActivityType.EXAM)
                startPage(StartExamActivity::class.java, bundle)
            }

            finish()
        } else if (id != null && id == R.id.xkText) {
            findViewById<TextView>(R.id.xkText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
            findViewById<TextView>(R.id.xkText).setTextColor(Color.WHITE)

            findViewById<TextView>(R.id.txText).setBackgroundResource(R.drawable.rectangle_white_radius100_bg)
            findViewById<TextView>(R.id.txText).setTextColor(ContextCompat.getColor(this, R.color.color_main))

            findViewById<RadarView>(R.id.xkRadarView).setVisibility(View.VISIBLE)
            // The type chart is set GONE here, while the subject chart is set INVISIBLE in the
            // other branch, so the subject chart keeps its layout space when hidden.
            findViewById<RadarView>(R.id.txRadarView).setVisibility(View.GONE)
        } else if (id != null && id == R.id.txText) {
            findViewById<TextView>(R.id.txText).setBackgroundResource(R.drawable.rectangle_main_radius100_bg)
            findViewById<TextView>(R.id.txText).setTextColor(Color.WHITE)

            findViewById<TextView>(R.id.xkText).setBackgroundResource(R.drawable.rectangle_white_radius100_bg)
            findViewById<TextView>(R.id.xkText).setTextColor(ContextCompat.getColor(this, R.color.color_main))

            findViewById<RadarView>(R.id.xkRadarView).setVisibility(View.INVISIBLE)
            findViewById<RadarView>(R.id.txRadarView).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Only recommendation items of type 1 with non-empty business content react to clicks. That
     * content is opened as a web page under the "poster" tag; other items do nothing.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        super.onItemClick(adapter, view, position)

        if (adapter == reportRecommendAdapter) {
            val entity = reportRecommendAdapter?.getItem(position)
            if (entity != null) {
                val type = entity.getType()
                if (type == 1) {
                    val url = entity.getBusinessContent()
                    if (!TextUtils.isEmpty(url)) {
                        RouteNavigator.openWebView("poster", url)
                    }
                }
            }
        }
    }

    /**
     * Presenter callback with the report. It fills the header fields, then shows either the
     * detailed report section or the empty-report layout.
     */
    override fun showReport(paperExamReportEntity: PaperExamReportEntity) {
        this.paperExamReportEntity = paperExamReportEntity

        // Accuracy feeds the semicircle progress bar; a value of 0 or less leaves the bar as it
        // is.
        val value = paperExamReportEntity.getAccuracy().toDouble() //正确率
        if (value > 0) {
            findViewById<SemicircleProgressBar>(R.id.semicircleProgress).setProgress(value)
        }

        findViewById<TextView>(R.id.userScoreText).setText(paperExamReportEntity.getUserScore())
        var average = paperExamReportEntity.getAverageScore()
        // An empty average score is shown as "平均分 --".
        if (TextUtils.isEmpty(average)) {
            average = "--"
        }
        findViewById<TextView>(R.id.averageScoreText).setText("平均分 $average")
        findViewById<TextView>(R.id.scoreText).setText(
            paperExamReportEntity.getTotalScore().toString() + ""
        )
        findViewById<TextView>(R.id.paperNameText).setText(paperExamReportEntity.getPaperName())

        val commitTime = paperExamReportEntity.getCommitTime()
        // A commit time of 0 or less leaves the completion time text as it is.
        if (commitTime > 0) {
            findViewById<TextView>(R.id.completeTimeText).setText(
                DateUtils.formatDate(commitTime, "yyyy.MM.dd HH:mm")
            )
        }

        // Only when a report exists are the charts, progress list and recommendations filled and
        // the rank and question requests sent. Otherwise the empty layout is shown and neither
        // request is made, so showQuestions and showUserRank never run.
        if (paperExamReportEntity.isExistReport()) {
            findViewById<LinearLayout>(R.id.reportLayout).setVisibility(View.VISIBLE)

            showRadarCharts(paperExamReportEntity)

            //试卷进度
            val testPaperProgressList = paperExamReportEntity.getSubjectStatisticsList()
            if (ListUtils.isNotEmpty(testPaperProgressList)) {
                findViewById<RecyclerView>(R.id.progressRecyclerView).setAdapter(
                    ReportProgressAdapter(
                        this@TestReportActivity, true, testPaperProgressList
                    )
                )
            }

            //推荐
            val recommendList = paperExamReportEntity.getActivityList()
            if (ListUtils.isNotEmpty(recommendList)) {
                findViewById<LinearLayout>(R.id.recommendLayout).setVisibility(View.VISIBLE)

                findViewById<RecyclerView>(R.id.recommendRecyclerView).setVisibility(View.VISIBLE)
                reportRecommendAdapter =
                    ReportRecommendAdapter(this@TestReportActivity, recommendList)
                findViewById<RecyclerView>(R.id.recommendRecyclerView).setAdapter(
                    reportRecommendAdapter
                )

                reportRecommendAdapter?.setOnItemClickListener(this@TestReportActivity)
            }

            // The rank is requested only when the report says a ranking exists; showUserRank then
            // reveals the rank block.
            if (paperExamReportEntity.isExistRank()) { //存在排名
                presenter.loadUserRank(testPaper, 1)
            }

            // The question list is requested with the same params map as the report, and the
            // result arrives in showQuestions.
            presenter.loadQuestions(params, 0)
        } else {
            findViewById<LinearLayout>(R.id.reportLayout).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.reportNullLayout).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Builds two radar charts, one from the subject rates and one from the question type rates,
     * each comparing the user's score rate with the average score rate. A chart needs at least
     * three entries; with fewer, the shared tab layout holding both charts is hidden.
     */
    private fun showRadarCharts(paperExamReportEntity: PaperExamReportEntity) {
        //雷达图
        val subjectStatisticsRateList = paperExamReportEntity.getSubjectStatisticsRateList()
        if (ListUtils.isNotEmpty(subjectStatisticsRateList) && subjectStatisticsRateList.size >= 3) {
            findViewById<RadarView>(R.id.xkRadarView).setVisibility(View.VISIBLE)

            val vertexList = ArrayList<String>()
            val valueList = ArrayList<Float>()
            val value1List = ArrayList<Float>()

            // 从第二项开始取，最后回到第一项
            var i = 0
            val length = subjectStatisticsRateList.size
            while (i < length) {
                i++
                val entity: Map<String, String>
                if (i == subjectStatisticsRateList.size) {
                    entity = subjectStatisticsRateList[0]
                } else {
                    entity = subjectStatisticsRateList.get(i)
                }

                // Each entry must carry "name", "scoreRate" and "averageScoreRate". A missing key
                // throws at !!, and a rate that is not a number throws in toFloat.
                val vertex = entity.get("name")!!
                vertexList.add(vertex)

                val value = entity.get("scoreRate")!!
                valueList.add(value.toFloat())

                val value1 = entity.get("averageScoreRate")!!
                value1List.add(value1.toFloat())
            }
            findViewById<RadarView>(R.id.xkRadarView).setVertexText(vertexList)

            // The user's rates are drawn in one colour and the average rates in a second colour,
            // both 6 px wide. They are added in that order.
            val radarVDataEntity = RadarData(valueList)
            radarVDataEntity.setLineWidth(6f)
            radarVDataEntity.setColor(ContextCompat.getColor(this@TestReportActivity, R.color.color_2bc79f))
            findViewById<RadarView>(R.id.xkRadarView).addData(radarVDataEntity)

            val radarVDataEntity1 = RadarData(value1List)
            radarVDataEntity1.setLineWidth(6f)
            radarVDataEntity1.setColor(ContextCompat.getColor(this@TestReportActivity, R.color.color_fe4929))
            findViewById<RadarView>(R.id.xkRadarView).addData(radarVDataEntity1)
        } else {
            // Too few subject entries hide the whole tab layout. The type chart check below reads
            // that visibility.
            findViewById<LinearLayout>(R.id.xk_tx_layout).setVisibility(View.GONE)
        }

        val questionTypeStatisticsRateList = paperExamReportEntity.getQuestionTypeStatisticsRateList()
        if (ListUtils.isNotEmpty(questionTypeStatisticsRateList) && questionTypeStatisticsRateList.size >= 3) {
            // The type chart is forced visible only when the subject branch has hidden the shared
            // layout. Otherwise its visibility is left to the layout and the tab clicks.
            if (findViewById<LinearLayout>(R.id.xk_tx_layout)
                    .getVisibility() == View.GONE
            ) {
                findViewById<RadarView>(R.id.txRadarView).setVisibility(View.VISIBLE)
            }

            val vertexList = java.util.ArrayList<String>()
            val valueList = java.util.ArrayList<Float>()
            val value1List = java.util.ArrayList<Float>()

            var i = 0
            val length = questionTypeStatisticsRateList.size
            // Same index order as the subject chart: from index 1 up, ending with index 0.
            while (i < length) {
                i++
                val entity: Map<String, String>
                if (i == questionTypeStatisticsRateList.size) {
                    entity = questionTypeStatisticsRateList[0]
                } else {
                    entity = questionTypeStatisticsRateList.get(i)
                }

                val vertex = entity.get("name")!!
                vertexList.add(vertex)

                val value = entity.get("scoreRate")!!
                valueList.add(value.toFloat())

                val value1 = entity.get("averageScoreRate")!!
                value1List.add(value1.toFloat())
            }
            findViewById<RadarView>(R.id.txRadarView).setVertexText(vertexList)

            val radarVDataEntity = RadarData(valueList)
            radarVDataEntity.setLineWidth(6f)
            radarVDataEntity.setColor(ContextCompat.getColor(this@TestReportActivity, R.color.color_2bc79f))
            findViewById<RadarView>(R.id.txRadarView).addData(radarVDataEntity)

            val radarVDataEntity1 = RadarData(value1List)
            radarVDataEntity1.setLineWidth(6f)
            radarVDataEntity1.setColor(ContextCompat.getColor(this@TestReportActivity, R.color.color_ff583b))
            findViewById<RadarView>(R.id.txRadarView).addData(radarVDataEntity1)
        } else {
            // Too few question type entries also hide the whole tab layout, even when the subject
            // chart was filled.
            findViewById<LinearLayout>(R.id.xk_tx_layout).setVisibility(View.GONE)
        }

    }

    /**
     * Presenter callback with the question pages. It counts all questions and wrong ones, shows
     * the time used in minutes and fills the answer sheet.
     */
    override fun showQuestions(result: List<PaperQuestionEntity>, size: Int) {
        this.paperQuestions = result

        if (ListUtils.isNotEmpty(result)) {
            val questionsEntityList: MutableList<QuestionsEntity> = java.util.ArrayList()
            var allNumber = 0
            var errorNumber = 0

            var questions: QuestionsEntity?

            for (entity in result) {
                val questionList = entity.getQuestionList()
                if (ListUtils.isNotEmpty(questionList)) {
                    for (i in questionList.indices) {
                        allNumber++
                        if (questionsEntityList.size < 14) {
                            questionsEntityList.add(questionList[i])
                        }

                        questions = questionList.get(i)
                        // Only questions of type 0 or 1 count toward errors. A question with no
                        // record counts as wrong, so unanswered ones add to the error count;
                        // questions of other types never do.
                        if (questions.type == 0 || questions.type == 1) {
                            val questionRecord = questions.getQuestionRecord()
                            if (questionRecord == null) {
                                errorNumber++
                            } else {
                                val correct = questionRecord.isCorrect()
                                if (!correct) {
                                    errorNumber++
                                }
                            }
                        }
                    }
                }

            }
            findViewById<TextView>(R.id.allNumberText).setText(allNumber.toString() + "")
            findViewById<TextView>(R.id.errorNumberText).setText(errorNumber.toString() + "")

            // Time used is rounded up to whole minutes. For example, 125 seconds gives 125 / 60 =
            // 2.08, which rounds up to 3, and 120 seconds gives exactly 2.
            var second = paperExamReportEntity!!.getUseTime()
            second = ceil(second.toFloat() / 60).toInt()
            findViewById<TextView>(R.id.haoTimeText).setText(second.toString() + "")

            // Items are shown in parse mode, the same mode the answer sheet page receives through
            // the sticky event.
            findViewById<RecyclerView>(R.id.answerRecyclerView).setAdapter(
                AnswerSheetAdapter(
                    this,
                    questionsEntityList,
                    ActivityType.PARSE
                )
            )
        } else {
            // An empty question list shows a toast and leaves the counts and the answer sheet
            // unfilled.
            showToast("暂无试题")
        }
    }

    /**
     * Presenter callback with ranking data. It reveals the rank block and fills the current user's
     * row and up to three medal slots.
     */
    override fun showUserRank(userRankEntity: UserRankEntity) {
        findViewById<RelativeLayout>(R.id.rankLayout).setVisibility(View.VISIBLE)

        findViewById<TextView>(R.id.meRankText).setText(
            userRankEntity.getCurrentUserRank().toString()
        )
        // Avatar paths are relative, so they are prefixed with the image base URL before Fresco
        // loads them.
        findViewById<SimpleDraweeView>(R.id.meImageView).setImageURI(Uri.parse(ApiConfig.IMAGE_BASE_URL + userRankEntity.getCurrentUserAvatarUrl()))
        findViewById<TextView>(R.id.meNameText).setText(userRankEntity.getCurrentUserName().toString())
        val time = userRankEntity.getCurrentUserAnswerTime()
        // Answer time is shown rounded up to whole minutes. For example, 61 seconds gives 1.02,
        // which rounds up to 2 分钟.
        findViewById<TextView>(R.id.meTimeText).setText(
            ceil((time / 60.0f).toDouble()).toFloat().toInt().toString() + "分钟"
        )
        findViewById<TextView>(R.id.meScoreText).setText(userRankEntity.getCurrentUserScore().toString() + "分")

        val rankList = userRankEntity.getRankList()
        if (ListUtils.isNotEmpty(rankList)) {
            // Entries 0, 1 and 2 fill the gold, silver and copper slots. With fewer entries the
            // remaining slots keep their layout defaults.
            var entity: UserRankEntity.RankEntity = rankList.get(0) //金牌
            findViewById<TextView>(R.id.goldNameText).setText(entity.userName.toString())
            findViewById<TextView>(R.id.goldScoreText).setText(entity.userScore.toString() + "分")
            findViewById<SimpleDraweeView>(R.id.goldImageView).setImageURI(Uri.parse(ApiConfig.IMAGE_BASE_URL + entity.userAvatarUrl))

            if (rankList.size >= 2) { //银牌
                entity = rankList.get(1)
                findViewById<TextView>(R.id.silverNameText).setText(entity.userName.toString())
                findViewById<TextView>(R.id.silverScoreText).setText(entity.userScore.toString() + "分")
                findViewById<SimpleDraweeView>(R.id.silverImageView).setImageURI(Uri.parse(ApiConfig.IMAGE_BASE_URL + entity.userAvatarUrl))
            }

            if (rankList.size >= 3) { //铜牌
                entity = rankList.get(2)
                findViewById<TextView>(R.id.copperNameText).setText(entity.userName.toString())
                findViewById<TextView>(R.id.copperScoreText).setText(entity.userScore.toString() + "分")
                findViewById<SimpleDraweeView>(R.id.copperImageView).setImageURI(Uri.parse(ApiConfig.IMAGE_BASE_URL + entity.userAvatarUrl))
            }
        }
    }

    /**
     * The scroll helper is static and gets the activity passed in explicitly, reading its
     * scrollThreshold field through that reference.
     */
    companion object {
        //更新透明度
        private fun updateTitleAlpha(
            activity: TestReportActivity,
            v: View?,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            // At or past the threshold the header is fully opaque, and at or above the top it is
            // fully transparent. In between, alpha rises in proportion to the offset: with a
            // threshold of 400 px, a scroll of 100 px gives a rate of 0.25 and an alpha of 63.
            if (scrollY >= activity.scrollThreshold) {
                activity.findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha =
                    255
            } else if (scrollY <= 0) {
                activity.findViewById<RelativeLayout>(R.id.titleStatusLayout).background?.alpha = 0
            } else {
                // This branch divides by scrollThreshold only when it is above 0. With a threshold
                // of 0, every scrollY of 0 or more is caught by the first branch.
                val rate = (scrollY * 1.0 / activity.scrollThreshold)
                activity.findViewById<RelativeLayout>(R.id.titleStatusLayout).background
                    ?.alpha = (rate * 255).toInt()
            }
        }
    }
}
