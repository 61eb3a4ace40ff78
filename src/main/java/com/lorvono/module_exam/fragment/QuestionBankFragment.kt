/*
 * Builds the question bank home screen: a poster carousel, entry tiles for error, collect and note
 * records, a search bar, a horizontal row of selected paper sets, a row of special items and a row
 * of subjects for the chosen paper classification. Posters, selected papers and special items are
 * requested from the presenter, which answers through the show* callbacks, while subjects come
 * from the local ExamDatabase, read on a worker thread and applied back on the UI thread. classId
 * is shared state: loadClassify sets it from preferences or the first classification, the filter
 * dialog changes it, and refresh and sync completion reuse it. A paper tap runs through
 * loadTestPapers, showTestPapers, queryFavoriteStatus and showFavoriteStatus before a detail,
 * single paper or buy page opens, and most entries send a user with an empty userId to login
 * instead.
 */
package com.lorvono.module_exam.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.library_widget.MySwipeRefreshLayout
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.base.BaseApplication
import com.lorvono.module_base.base.BaseMvpFragment
import com.lorvono.module_base.entity.ExamViewEntity
import com.lorvono.module_base.entity.PosterEntity
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.activity.CollectActivity
import com.lorvono.module_exam.activity.ErrorCollectNoteActivity
import com.lorvono.module_exam.activity.QuestionDanBuyActivity
import com.lorvono.module_exam.activity.QuestionDanDetailsActivity
import com.lorvono.module_exam.activity.QuestionDanMoreActivity
import com.lorvono.module_exam.activity.QuestionSearchActivity
import com.lorvono.module_exam.activity.QuestionSubjectActivity
import com.lorvono.module_exam.activity.SinglePaperDetailsActivity
import com.lorvono.module_exam.activity.SpecialDetailsActivity
import com.lorvono.module_exam.adapter.BannerImageAdapter
import com.lorvono.module_exam.adapter.QuestionHomeSubjectAdapter
import com.lorvono.module_exam.adapter.QuestionSpecialAdapter
import com.lorvono.module_exam.adapter.QuestionTiDanAdapter
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils
import api.ExamDatabase
import app.dialog.QuestionFiltrateDialog
import app.route.RouteNavigator
import app.util.ActivityType
import app.util.OssConstants
import app.util.PrefsUtils
import app.util.StatusBarUtils
import collection.ListUtils
import exam.presenter.ExamHomeContract
import exam.presenter.ExamHomePresenterImpl
import knowledge.model.KnowledgeNode
import java.io.Serializable
import java.math.BigDecimal
import kotlin.math.roundToInt

/**
 * Acts as the MVP view for ExamHomePresenterImpl, the carousel click listener, the classification
 * dialog's listener and the app-wide question home refresh listener registered in onAttach; clicks
 * and item clicks from all adapters are routed back to this same instance.
 */
class QuestionBankFragment : BaseMvpFragment<ExamHomePresenterImpl>(), ExamHomeContract.ExamHomeView, OnBannerListener<Any>,
    QuestionFiltrateDialog.FiltrateListener, BaseApplication.RefreshQuestionHomeListener {

    /**
     * Set in onAttach and dereferenced with !! in initView and when the filter dialog is built, so
     * both must run after attach.
     */
    private var mContext: Context? = null                                  // 上下文
    private var titleText: TextView? = null                                // 标题
    private var swipeRefreshLayout2: MySwipeRefreshLayout? = null          // 刷新
    private var topBanner: Banner<Any, BannerAdapter<Any, *>>? = null        // 顶部轮播
    private var errorLayout: LinearLayout? = null                          // 错题
    private var collectLayout: LinearLayout? = null                        // 收藏
    private var noteLayout: LinearLayout? = null                           // 笔记
    private var searchLayout: LinearLayout? = null                         // 搜索

    private var choicenessLayout: LinearLayout? = null                     // 精选
    private var choicenessName: TextView? = null                           // 精选领域名称
    private var danLayout: LinearLayout? = null                            // 试卷单元
    private var refreshHorizontal: SmartRefreshHorizontal? = null          // 更多试卷刷新
    private var danRecyclerView: RecyclerView? = null                      // 底部

    private var specialLayout: LinearLayout? = null                        // 专项
    private var specialName: TextView? = null                              // 专项领域名称
    private var specialRecyclerView: RecyclerView? = null                  // 底部

    private var subjectRecyclerView: RecyclerView? = null                  // 试卷大类

    private var filtrateLayout: LinearLayout? = null                       // 学科分类筛选
    private var filtrateName: TextView? = null                             // 分类名称
    private var moreText: TextView? = null                                 // 更多试卷
    private var consultImage: ImageView? = null                            // 咨询老师

    private var bannerAdapter: BannerImageAdapter? = null                  // 顶部轮播Adapter
    private var subjectAdapter: QuestionHomeSubjectAdapter? = null         // 考试科目Adapter
    private var danAdapter: QuestionTiDanAdapter? = null                   // 题单Adapter
    private var specialAdapter: QuestionSpecialAdapter? = null             // 专项Adapter

    /**
     * 数据
     */
    private val posters: MutableList<PosterEntity> = ArrayList()        // 轮播数据

    /**
     * Classifications for the current subjectId read by loadClassify; null or empty hides the
     * filter bar and clears the subject row.
     */
    private var subjects: List<KnowledgeNode>? = null                       // 学科分类
    /**
     * Stays 0L until loadClassify picks a classification; it is persisted per exam type under the
     * key "<appType>questionClassId" only when the user chooses one in the dialog.
     */
    private var classId: Long = 0L                                      // 科目ID
    private var filtrateDialog: QuestionFiltrateDialog? = null                  // 筛选分类
    /**
     * Holds the last bundle built by openReelDetail or a special item tap, so the "more" button
     * and the load more gesture pass that last tapped reel, or null if none was tapped yet.
     */
    private var detailBundle: Bundle? = null                            // 题单更多bundle
    /**
     * Becomes true only inside the UI callback of loadPapersAsync, and gates onRefreshQuestionHome
     * so an external refresh cannot run loadClassify before the first subject load finished.
     */
    private var dataLoaded = false                                      // 试卷大类是否加载完成


    /**
     * Registering here means the application can ask this fragment to reload classifications even
     * while it is not resumed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        BaseApplication.getInstance().setRefreshQuestionHomeListener(this)
    }

    override fun initPresenter() {
        presenter = ExamHomePresenterImpl(this)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_question_bank, container, false)
    }

    /**
     * Binds every view, styles them, starts the first sync and network loads and prepares the
     * three horizontal lists; the presenter must already exist because every request goes through
     * presenter?.
     */
    override fun initView() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        titleText = rootView.findViewById(R.id.titleText)
        swipeRefreshLayout2 = rootView.findViewById(R.id.mySwipeRefreshLayout)
        topBanner = rootView.findViewById(R.id.topBanner)
        errorLayout = rootView.findViewById(R.id.errorLayout)
        noteLayout = rootView.findViewById(R.id.noteLayout)
        collectLayout = rootView.findViewById(R.id.collectLayout)
        searchLayout = rootView.findViewById(R.id.searchLayout)
        choicenessLayout = rootView.findViewById(R.id.choicenessLayout)
        choicenessName = rootView.findViewById(R.id.choicenessName)
        specialLayout = rootView.findViewById(R.id.specialLayout)
        specialName = rootView.findViewById(R.id.specialName)
        danLayout = rootView.findViewById(R.id.danLayout)
        refreshHorizontal = rootView.findViewById(R.id.refreshHorizontal)
        danRecyclerView = rootView.findViewById(R.id.danRecyclerView)
        specialRecyclerView = rootView.findViewById(R.id.specialRecyclerView)
        subjectRecyclerView = rootView.findViewById(R.id.subjectRecyclerView)
        filtrateLayout = rootView.findViewById(R.id.filtrateLayout)
        filtrateName = rootView.findViewById(R.id.filtrateName)
        moreText = rootView.findViewById(R.id.moreText)
        consultImage = rootView.findViewById(R.id.consultImage)

        // 状态栏实现
        val layoutParams = titleText?.layoutParams as ViewGroup.MarginLayoutParams
        // Pushing the title down by the status bar height keeps it from drawing under a
        // translucent status bar.
        layoutParams.topMargin = statusBarHeight
        titleText?.layoutParams = layoutParams
        // 下拉刷新
        swipeRefreshLayout2?.let { setSwipeRefreshLayout(it) }
        // Banner高度
        topBanner?.post {
            // 宽度
            val topBannerWidth = topBanner?.width
            // The post block runs after layout so width is measured; a 1080 px wide banner gets
            // 1080 / 3 = 360 px height, and 1081 px gives 360.33, rounded to 360.
            if (topBannerWidth != null) {
                // 宽高比3:1
                val bannerHeight = topBannerWidth * 1.0f / 3
                // 设置高度
                val layoutParams = topBanner?.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = bannerHeight.roundToInt()
                topBanner?.layoutParams = layoutParams
            }
        }
        // Banner圆角
        topBanner?.setBannerRound(BannerUtils.dp2px(15f).toFloat())
        // Banner指示器
        topBanner?.setIndicator(CircleIndicator(context))
        // 循环时间
        topBanner?.setLoopTime(3000L)

        // 底部错题
        val errorDrawable = GradientDrawable()
        // One drawable instance is shared by the error, note and collect tiles, so any later
        // change to it shows on all three.
        errorDrawable.shape = GradientDrawable.RECTANGLE
        errorDrawable.cornerRadius = 10f
        errorDrawable.setColor(ContextCompat.getColor(requireContext(), R.color.color_f9fafe))
        errorLayout?.background = errorDrawable
        noteLayout?.background = errorDrawable
        collectLayout?.background = errorDrawable

        // 底部搜索
        val searchDrawable = GradientDrawable()
        searchDrawable.shape = GradientDrawable.RECTANGLE
        searchDrawable.cornerRadius = 100f
        searchDrawable.setColor(ContextCompat.getColor(requireContext(), R.color.color_f8))
        searchLayout?.background = searchDrawable

        // 用户数据同步
        if (!TextUtils.isEmpty(userId)) {
            val questionSQLite = ExamDatabase.getDatabase()!!
            // 答题
            val data = questionSQLite.getFailedData()
            if (ListUtils.isNotEmpty(data)) {
                presenter?.uploadFailedData(data)
            }
            // 同步时间
            val dataTime = PrefsUtils.getPreference(context, "userDataTime$appType", 0L) as Long
            presenter?.syncUserData(userId, dataTime, appType)
        }

        // 轮播图片
        presenter?.loadPosters(appType)
        // 题单
        presenter?.loadSelectedPapers(appType)
        // 专项
        presenter?.loadSpecialItems(appType)

        // 题单更多
        refreshHorizontal?.setEnableRefresh(false)
        refreshHorizontal?.setEnableLoadMore(false)
        // 题单
        danRecyclerView?.setHasFixedSize(true)
        // All three rows use a horizontal LinearLayoutManager with fixed size, so item changes do
        // not resize the RecyclerView itself.
        danRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        danRecyclerView?.addItemDecoration(LinearDividerDecoration(true, resources.getDimensionPixelSize(R.dimen.dp22), resources.getDimensionPixelSize(R.dimen.dp10), true, 0, 0))
        // 专项
        specialRecyclerView?.setHasFixedSize(true)
        specialRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        specialRecyclerView?.addItemDecoration(LinearDividerDecoration(true, resources.getDimensionPixelSize(R.dimen.dp22), resources.getDimensionPixelSize(R.dimen.dp11), true, resources.getDimensionPixelSize(R.dimen.dp22), 0))

        // 分类
        subjectRecyclerView?.setHasFixedSize(true)
        subjectRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        subjectRecyclerView?.addItemDecoration(LinearDividerDecoration(true, resources.getDimensionPixelSize(R.dimen.dp22), resources.getDimensionPixelSize(R.dimen.dp10), true, resources.getDimensionPixelSize(R.dimen.dp22), 0))
        // 筛选
        val filtrateDrawable = filtrateLayout?.background as GradientDrawable
        filtrateDrawable.setColor(ContextCompat.getColor(mContext!!, R.color.color_7fc4ff))
        filtrateDrawable.setStroke(0, 0)
        filtrateLayout?.background = filtrateDrawable
    }

    /**
     * Called after user data sync; subject progress is re-read from the database only when
     * classifications are already known, using the current classId.
     */
    override fun onSyncComplete() {
        if (ListUtils.isNotEmpty(subjects)) {
            loadPapersAsync(classId)
        }
    }

    /**
     * Every tile shares the fragment's onClick; the horizontal load more gesture opens the same
     * "more" page as the moreText button.
     */
    override fun initListener() {
        swipeRefreshLayout2?.setOnRefreshListener(this)
        // 错题
        errorLayout?.setOnClickListener(this)
        // 收藏
        collectLayout?.setOnClickListener(this)
        // 笔记
        noteLayout?.setOnClickListener(this)
        // 选择分类
        filtrateLayout?.setOnClickListener(this)
        // 搜索试卷
        searchLayout?.setOnClickListener(this)
        // 更多
        moreText?.setOnClickListener(this)
        // 咨询老师
        consultImage?.setOnClickListener(this)
        // 精选加载更多
        refreshHorizontal?.setOnLoadMoreListener { _ ->
            if (TextUtils.isEmpty(userId)) {
                // 没有登录
                RouteNavigator.openLogin()
            } else {
                // 已经登录
                startActivity2(QuestionDanMoreActivity::class.java, detailBundle)
            }
        }
    }

    /**
     * Dispatches on view id; ids not listed here are handled only by the base class call above.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        when (id) {
            R.id.errorLayout -> {
                // 错题本
                openRecordPage(ActivityType.ERROR)
            }

            R.id.collectLayout -> {
                // 收藏本
                openRecordPage(ActivityType.COLLECT)
            }

            R.id.noteLayout -> {
                // 笔记本
                openRecordPage(ActivityType.NOTE)
            }

            R.id.searchLayout -> {
                // 搜索
                if (TextUtils.isEmpty(userId)) {
                    // 没有登录
                    RouteNavigator.openLogin()
                } else {
                    // 已经登录
                    startActivity3(QuestionSearchActivity::class.java)
                }
            }

            // The dialog is created once with the current classId and subjects, and later taps
            // only refresh it, so it always reflects the latest loadClassify result.
            R.id.filtrateLayout -> {
                // 筛选分类
                if (filtrateDialog == null) {
                    filtrateDialog = QuestionFiltrateDialog(mContext!!, classId, subjects)
                } else {
                    filtrateDialog?.updateClassify(classId, subjects)
                }
                filtrateDialog?.setOnClickFiltrateListener(this)
                filtrateDialog?.show()
            }

            R.id.moreText -> {
                // 更多
                if (TextUtils.isEmpty(userId)) {
                    // 没有登录
                    RouteNavigator.openLogin()
                } else {
                    // 已经登录
                    startActivity2(QuestionDanMoreActivity::class.java, detailBundle)
                }
            }

            R.id.consultImage -> {
                // 咨询老师
                (activity as BaseActivity).openCustomerService()
            }
        }
    }

    /**
     * 刷新轮播图数据
     */
    override fun showPosters(posters: List<PosterEntity>) {
        // The list is rebuilt from scratch on every response and keeps only posters whose isShow
        // is exactly the string "true"; an empty result or no shown poster hides the banner.
        this.posters.clear()
        if (ListUtils.isNotEmpty(posters)) {
            for (i in posters.indices) {
                val posterEntity = posters[i]
                if (TextUtils.equals("true", posterEntity.isShow)) {
                    this.posters.add(posterEntity)
                }
            }
            if (this.posters.size > 0) {
                topBanner?.visibility = View.VISIBLE
                // The adapter is created once and bound to this same posters list; later calls
                // hand it the refilled list and notify the change.
                if (bannerAdapter == null) {
                    bannerAdapter = BannerImageAdapter(this.posters)
                    topBanner?.setAdapter(bannerAdapter)
                    bannerAdapter?.setOnBannerListener(this)
                } else {
                    bannerAdapter?.setDatas(this.posters)
                    bannerAdapter?.notifyDataSetChanged()
                }
            } else {
                topBanner?.visibility = View.GONE
            }
        } else {
            topBanner?.visibility = View.GONE
        }
    }

    /**
     * 轮播接口出错
     */
    override fun showPosterError() {
        // On a failed poster request the current carousel is kept when its first poster's keyword
        // equals the current appType, otherwise it is cleared and hidden so posters of another
        // exam type are not left on screen.
        if (ListUtils.isNotEmpty(posters)) {
            val posterEntity = posters[0]
            if (!TextUtils.equals(appType, posterEntity.keyword)) {
                posters.clear()
                if (bannerAdapter != null) {
                    bannerAdapter?.setDatas(posters)
                    bannerAdapter?.notifyDataSetChanged()
                }
                topBanner?.visibility = View.GONE
            }
        }
    }

    /**
     * Acts only on type codes "1", "6", "7", "8" and "9", any other type is ignored; moreUrl
     * carries a web URL, a mini program user name, a course id, a reel id or a lesson id depending
     * on the type.
     */
    override fun OnBannerClick(data: Any?, position: Int) {
        val posterEntity = data as PosterEntity?
        val type = posterEntity?.type
        if (!TextUtils.isEmpty(posterEntity?.type) && type != null) {
            when (type) {
                "1" -> {
                    // 内部h5页面
                    val url = posterEntity!!.moreUrl
                    if (!TextUtils.isEmpty(url)) {
                        RouteNavigator.openWebView("poster", url)
                    }
                }

                "6" -> {
                    // 微信小程序
                    var userName = posterEntity!!.moreUrl
                    // An empty moreUrl falls back to the mini program user name from OssConstants,
                    // so a type "6" poster always sends a launch request.
                    if (TextUtils.isEmpty(userName)) {
                        userName = OssConstants.miniProgramUserName
                    }
                    val wxApi = WXAPIFactory.createWXAPI(context, OssConstants.wechatAppId)
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = userName
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    wxApi.sendReq(req)
                }

                "7" -> {
                    // 专属课程详情
                    val courseId = posterEntity!!.moreUrl
                    if (!TextUtils.isEmpty(courseId)) {
                        RouteNavigator.openCourseDetails(courseId)
                    }
                }

                "8" -> {
                    // 动态视频
                    if (TextUtils.isEmpty(getUserId())) {
                        RouteNavigator.openLogin()
                    } else {
                        val reelId = posterEntity!!.moreUrl
                        if (!TextUtils.isEmpty(reelId)) {
                            // The reel detail comes back through showReelDetail, which applies the
                            // same paid or free routing as a tap in the selected paper row.
                            presenter?.loadReelDetail(reelId)
                        }
                    }
                }

                "9" -> {
                    // 录播课程视频
                    if (TextUtils.isEmpty(getUserId())) {
                        RouteNavigator.openLogin()
                    } else {
                        val lessonId = posterEntity!!.moreUrl
                        if (!TextUtils.isEmpty(lessonId)) {
                            RouteNavigator.openLiveCourse(lessonId)
                        }
                    }
                }
            }
        }
    }

    /**
     * 精选
     */
    override fun showSelectedPapers(selectedPaperEntities: List<ExamViewEntity>) {
        // Only the first entity of the response is used: its name becomes the section title and
        // its childList fills the row.
        if (ListUtils.isNotEmpty(selectedPaperEntities)) {
            choicenessLayout?.visibility = View.VISIBLE
            val examViewEntity = selectedPaperEntities[0]
            // 精选领域
            choicenessName?.text = examViewEntity.name
            val reels = examViewEntity.childList
            if (ListUtils.isNotEmpty(reels)) {
                danLayout?.visibility = View.VISIBLE
                if (danAdapter == null) {
                    danAdapter = QuestionTiDanAdapter(context, reels)
                    danRecyclerView?.adapter = danAdapter
                    danAdapter?.setOnItemClickListener(this)
                } else {
                    danAdapter?.setList(reels)
                }

                // 更多
                if (reels.size >= 6) {
                    refreshHorizontal?.setEnableLoadMore(true)
                } else {
                    refreshHorizontal?.setEnableLoadMore(false)
                }
            } else {
                danLayout?.visibility = View.GONE
                // With an empty childList the row is hidden and the adapter, if already created,
                // is emptied so an older list does not come back when shown again.
                danAdapter?.setList(reels)
            }
        } else {
            choicenessLayout?.visibility = View.GONE
            danAdapter?.setList(null)
        }
    }

    /**
     * 专项+小题
     */
    override fun showSpecialItems(specialEntities: List<ExamViewEntity>) {
        // Mirrors showSelectedPapers for the first special entity, but has no load more; with an
        // empty childList the section header stays visible and only the adapter is emptied.
        if (ListUtils.isNotEmpty(specialEntities)) {
            specialLayout?.visibility = View.VISIBLE
            specialRecyclerView?.visibility = View.VISIBLE

            val examViewEntity = specialEntities[0]
            specialName?.text = examViewEntity.name
            val reels = examViewEntity.childList
            if (ListUtils.isNotEmpty(reels)) {
                if (specialAdapter == null) {
                    specialAdapter = QuestionSpecialAdapter(context, reels)
                    specialRecyclerView?.adapter = specialAdapter
                    specialAdapter?.setOnItemClickListener(this)
                } else {
                    specialAdapter?.setList(reels)
                }
            } else {
                specialAdapter?.setList(reels)
            }
        } else {
            specialLayout?.visibility = View.GONE
            specialRecyclerView?.visibility = View.GONE
            specialAdapter?.setList(null)
        }
    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        // Reloads the subject row for the current classId, the three network sections and, for a
        // logged-in user, the user data sync; within this file hideRefreshing is called only from
        // the empty subject branch of loadPapersAsync.
        super.onRefresh()
        // 试卷大类
        loadPapersAsync(classId)
        // 轮播图片
        presenter?.loadPosters(appType)
        // 题单
        presenter?.loadSelectedPapers(appType)
        // 专项
        presenter?.loadSpecialItems(appType)
        // 同步用户数据
        if (!TextUtils.isEmpty(userId)) {
            val dataTime = PrefsUtils.getPreference(context, "userDataTime$appType", 0L) as Long
            presenter?.syncUserData(userId, dataTime, appType)
        }
    }

    /**
     * The tapped list is identified by comparing the adapter instance with the three fields, so
     * each adapter must be the one created in this fragment.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        if (adapter == subjectAdapter) {
            // 科目选择
            if (TextUtils.isEmpty(userId)) {
                // 没有登录
                RouteNavigator.openLogin()
            } else {
                // 已经登录
                val bundle = Bundle()
                bundle.putSerializable("entity", adapter.getItem(position) as Serializable?)
                startActivity2(QuestionSubjectActivity::class.java, bundle)
            }
        } else if (adapter == danAdapter) {
            // 点击选择试卷
            if (TextUtils.isEmpty(userId)) {
                // 没有登录
                RouteNavigator.openLogin()
            } else {
                // 已经登录
                val reelEntity = adapter.getItem(position) as ReelEntity
                // Collection types 1 and 2 are handled as a single paper set: the papers are
                // loaded first and showTestPapers continues the routing.
                if (reelEntity.paperCollectionType == 1 || reelEntity.paperCollectionType == 2) {
                    // 单套试卷
                    presenter?.loadTestPapers(reelEntity)
                } else {
                    // compareTo ignores scale, so a price of 0.00 counts as free just like 0,
                    // while 0.01 goes to the purchase check.
                    if (reelEntity.price.compareTo(BigDecimal.ZERO) > 0) {
                        // 收费
                        presenter?.queryFavoriteStatus(reelEntity, null)
                    } else {
                        // 免费
                        openReelDetail(reelEntity)
                    }
                }
            }
        } else if (adapter == specialAdapter) {
            // 点击专项
            if (TextUtils.isEmpty(userId)) {
                // 没有登录
                RouteNavigator.openLogin()
            } else {
                // 已经登录
                val reelEntity = adapter.getItem(position) as ReelEntity
                detailBundle = Bundle()
                detailBundle?.putSerializable("reelEntity", reelEntity)
                startActivity2(SpecialDetailsActivity::class.java, detailBundle)
            }
        }
    }

    /**
     * Stores the bundle in detailBundle as well, which is what the "more" entries pass on later.
     */
    fun openReelDetail(reelEntity: ReelEntity) {
        detailBundle = Bundle()
        detailBundle?.putSerializable("reelEntity", reelEntity)
        startActivity2(QuestionDanDetailsActivity::class.java, detailBundle)
    }

    /**
     * The purchase flag is sent under the key "isPurchased"; free papers pass true from
     * showTestPapers.
     */
    fun openPaperDetail(reelEntity: ReelEntity, testPaperEntity: TestPaperEntity, isFavorite: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isPurchased", isFavorite)
        bundle.putSerializable("reelEntity", reelEntity)
        bundle.putSerializable("paperEntity", testPaperEntity)
        startActivity2(SinglePaperDetailsActivity::class.java, bundle)
    }

    /**
     * Copies id into paperCollectionId first because the buy page bundle in showFavoriteStatus
     * reads paperCollectionId, then routes like a selected paper tap.
     */
    override fun showReelDetail(reelEntity: ReelEntity) {
        reelEntity.paperCollectionId = reelEntity.id
        if (reelEntity.paperCollectionType == 1 || reelEntity.paperCollectionType == 2) {
            // 单套试卷
            presenter?.loadTestPapers(reelEntity)
        } else {
            if (reelEntity.price.compareTo(BigDecimal.ZERO) > 0) {
                // 收费
                presenter?.queryFavoriteStatus(reelEntity, null)
            } else {
                // 免费
                openReelDetail(reelEntity)
            }
        }
    }

    /**
     * Only the first paper of the set is opened; an empty list shows a toast and opens nothing.
     */
    override fun showTestPapers(testPaperEntities: List<TestPaperEntity>, reelEntity: ReelEntity) {
        if (ListUtils.isNotEmpty(testPaperEntities)) {
            val testPaperEntity = testPaperEntities[0]
            if (reelEntity.price.compareTo(BigDecimal.ZERO) > 0) {
                // 收费
                presenter?.queryFavoriteStatus(reelEntity, testPaperEntity)
            } else {
                // 免费
                openPaperDetail(reelEntity, testPaperEntity, true)
            }
        } else {
            showToast("暂无试卷")
        }
    }

    /**
     * A null testPaperEntity means the request came from the reel set branch, so the result picks
     * between reel detail and the buy page; otherwise the single paper opens with the purchase
     * flag as returned.
     */
    override fun showFavoriteStatus(isFavorite: Boolean, reelEntity: ReelEntity, testPaperEntity: TestPaperEntity?) {
        if (testPaperEntity == null) {
            if (isFavorite) {
                // 已购买
                openReelDetail(reelEntity)
            } else {
                // 未购买
                val bundle = Bundle()
                bundle.putString("paperCollectionId", reelEntity.paperCollectionId)
                bundle.putSerializable("reelEntity", reelEntity)
                startActivity2(QuestionDanBuyActivity::class.java, bundle)
            }
        } else {
            openPaperDetail(reelEntity, testPaperEntity, isFavorite)
        }
    }

    /**
     * COLLECT opens its own activity without extras; ERROR and NOTE share ErrorCollectNoteActivity
     * and are told apart by the serialized enum.
     */
    private fun openRecordPage(activityType: ActivityType) {
        if (TextUtils.isEmpty(userId)) {
            RouteNavigator.openLogin()
        } else {
            // 已经登录
            if (activityType == ActivityType.COLLECT) {
                // 收藏
                startActivity3(CollectActivity::class.java)
            } else {
                // 笔记或者错题
                val bundle = Bundle()
                bundle.putSerializable("enumType", activityType)
                startActivity2(ErrorCollectNoteActivity::class.java, bundle)
            }
        }
    }

    /**
     * Refreshes the cached userId and appType; only an exam type change reloads subjectId and the
     * network sections, while a user change alone just updates the field. loadClassify runs on
     * every resume either way, so subject progress stays current.
     */
    override fun onResume() {
        super.onResume()
        val userId = getUserId()
        val appType = getAppType()
        if (!TextUtils.equals(this.userId, userId) || !TextUtils.equals(this.appType, appType)) {
            // 用户ID或者考试类型不一样
            this.userId = userId
            if (!TextUtils.equals(this.appType, appType)) {
                // 考试类型不一样
                this.appType = getAppType()
                subjectId = getSubjectId()

                // 轮播
                presenter?.loadPosters(this.appType)
                // 题单
                presenter?.loadSelectedPapers(this.appType)
                // 专项
                presenter?.loadSpecialItems(this.appType)
            }
        }
        // 试卷大类
        loadClassify()
        // 启动轮播
        topBanner?.start()
    }

    /**
     * Stopping the carousel here pairs with start() in onResume, so it does not keep looping while
     * the fragment is hidden.
     */
    override fun onPause() {
        super.onPause()
        // 停止轮播
        topBanner?.stop()
    }

    /**
     * 从数据库加载试卷大类 --> 试卷大类和科目
     */
    private fun loadClassify() {
        // With more than one classification the saved classId is looked up; if it matches none,
        // for example the 0L default, the code falls through to the first classification without
        // saving it.
        val questionSQLite = ExamDatabase.getDatabase()
        subjects = questionSQLite?.getClassifications(subjectId)
        // 试卷大类
        if (ListUtils.isNotEmpty(subjects)) {
            if (subjects!!.size > 1) {
                // 多个大类
                classId = PrefsUtils.getPreference(mContext, "$appType" + "questionClassId", 0L) as Long
                filtrateLayout?.visibility = View.VISIBLE
                for (classifyEntity in subjects!!) {
                    if (classId == classifyEntity.id) {
                        filtrateName?.text = classifyEntity.name
                        // 考试科目
                        loadPapersAsync(classId)
                        return
                    }
                }
            } else {
                // 一个分类
                filtrateLayout?.visibility = View.GONE
            }
            // 默认第一个分类
            val classifyEntity = subjects?.get(0)
            filtrateName?.text = classifyEntity?.name
            // The id is dereferenced with !!, so a first classification with a null id would throw
            // here.
            classId = classifyEntity?.id!!
            // 考试科目
            loadPapersAsync(classId)
        } else {
            filtrateLayout?.visibility = View.GONE
            subjectAdapter?.setList(null)
        }
    }

    /**
     * 子线程读取数据库
     */
    private fun loadPapersAsync(classId: Long) {
        // Each call starts a new thread; the database read and the userId read happen off the UI
        // thread, and results are applied only if the fragment still has an activity.
        Thread {
            val questionSQLite = ExamDatabase.getDatabase()
            val subjectEntities = questionSQLite?.getClassifyProgress(userId, classId)
            if (ListUtils.isNotEmpty(subjectEntities)) {
                if (activity != null) {
                    activity?.runOnUiThread {
                        // The subject adapter is created on the first non-empty result and reused
                        // afterwards; dataLoaded is set here so external refreshes are allowed
                        // from then on.
                        if (subjectAdapter == null) {
                            subjectAdapter = QuestionHomeSubjectAdapter(context, subjectEntities)
                            subjectRecyclerView?.adapter = subjectAdapter
                            subjectAdapter?.setOnItemClickListener(this)
                        } else {
                            subjectAdapter?.setList(subjectEntities)
                        }
                        dataLoaded = true
                    }
                }
            } else if (activity != null) {
                // An empty or null result clears the row and is the only place in this file that
                // ends the pull to refresh indicator.
                activity?.runOnUiThread {
                    subjectAdapter?.setList(subjectEntities)
                    dataLoaded = true
                    hideRefreshing()
                }
            }
        }.start()
    }

    /**
     * 选择试卷分类
     */
    override fun onFiltrateSelected(classifyEntity: KnowledgeNode) {
        // Saves the choice per exam type so the next loadClassify restores it, then reloads the
        // subject row for that classification.
        classId = classifyEntity.id
        filtrateName?.text = classifyEntity.name
        // 存到缓存
        PrefsUtils.putPreference(mContext, "$appType" + "questionClassId", classId)
        // 考试科目
        loadPapersAsync(classId)
    }

    /**
     * Ignored until the first subject load completes, after which it re-reads classifications from
     * the database.
     */
    override fun onRefreshQuestionHome() {
        if (dataLoaded) {
            // 数据加载完成
            loadClassify()
        }
    }

}
