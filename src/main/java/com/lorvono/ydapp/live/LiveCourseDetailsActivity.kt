/*
 * Shows the details of a live course and sends the user on to login, payment, order creation or
 * the classroom. initView reads goodsId from the intent, fills requestParams and asks the
 * presenter for the course. showCourse receives the result, stores it in goodsInfo and fills the
 * header, price, statistics, teacher, HTML body and buy button. The buy handler in onClick uses
 * goodsInfo to choose a path, and free courses go through presenter.createOrder to showOrder.
 * requestParams is shared by every reload: pull-to-refresh, a changed login on restart, the
 * EventBus payment event and a selection in the alias dialog.
 */
package com.lorvono.ydapp.live

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.baijiayun.download.DownloadManager
import com.bumptech.glide.Glide
import com.github.nukc.stateview.StateView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.CourseEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.courses.ConfirmOrderActivity
import com.lorvono.ydapp.courses.MyCourseDetailsActivity
import com.lorvono.ydapp.courses.adapter.CourseLabelsAdapter
import com.lorvono.ydapp.entitys.BaseEvent
import com.lorvono.ydapp.login.LoginActivity
import kotlinx.android.synthetic.main.activity_live_course_details.*
import app.util.DateUtils
import app.util.StatusBarUtils
import util.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import collection.ListUtils
import dialogs.RelevantCourseDialog
import api2.ApiConfig
import app.live.mvp.OrderCourseContract
import app.live.mvp.OrderCoursePresenter
import org.greenrobot.eventbus.ThreadMode
import transform.CircleTransform

/**
 * 直播 课程详情
 */
@Route(path = "/module_course/LiveCourseDetailsActivity")
class LiveCourseDetailsActivity : BaseMvpActivity<OrderCoursePresenter>(), OrderCourseContract.View2 {

    private var downloadManager: DownloadManager? = null

    /**
     * Taken from the "goodsId" intent extra, or "" when that extra is absent. It stays null when
     * the intent has no extras at all, and it is sent as "id" on the first load.
     */
    private var goodsId: String? = null
    /**
     * Replaced by each showCourse. shareCourse, showOrder and the buy branch of onClick read it
     * with !!, so they rely on a course having loaded first.
     */
    private var goodsInfo: CourseEntity? = null
    /**
     * A fresh Bundle is built before each navigation, so extras from an earlier navigation never
     * carry over.
     */
    private var activityExtras: Bundle? = null

    /**
     * Created at most once, on the first showCourse whose aliasList is non-empty. Later loads hand
     * the new course to the same dialog instead of opening another one.
     */
    private var aliasDialog: RelevantCourseDialog? = null

    /**
     * Holds "userId" and "id". onRestart and the alias dialog change these entries in place, so
     * every later loadCourse sends the latest user and the selected alias.
     */
    private val requestParams = HashMap<String, Any?>() //请求参数

    // -------------------------------------------------------------------------
    // Base
    // -------------------------------------------------------------------------

    override fun initPresenter() {
        // The presenter must be attached before initView calls loadCourse, because its results
        // come back through showCourse and showOrder.
        presenter = OrderCoursePresenter()
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_course_details
    }

    // -------------------------------------------------------------------------
    // UMeng
    // -------------------------------------------------------------------------

    private var shareWebPage: UMWeb? = null

    /**
     * 分享课程
     */
    private fun shareCourse() {
        // The shared link is the share base URL followed by the goods id, and the title and
        // description come from the loaded course.
        shareWebPage = UMWeb(ApiConfig.SHARE_BASE_URL + goodsInfo!!.id)
        shareWebPage!!.setThumb(UMImage(this, R.drawable.share_logo))
        shareWebPage!!.setTitle(goodsInfo!!.name)
        shareWebPage!!.setDescription(goodsInfo!!.shareCopywritingOfApp)
        // This activity is passed as the share callback. The picker offers only QQ, QZone, WeChat
        // and WeChat Moments, and results return through onActivityResult.
        ShareAction(this).withMedia(shareWebPage).setCallback(this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open()
    }

    /**
     * When optionStatus is exactly "y", the page opens MyCourseDetailsActivity with courseId and
     * isLiveModule = true, then finishes itself. For any other value, including null, it opens
     * ConfirmOrderActivity with the whole course.
     */
    override fun showOrder(orderEntity: OrderEntity) {
        val optionStatus = orderEntity.optionStatus
        if (!TextUtils.isEmpty(optionStatus) && TextUtils.equals(optionStatus, "y")) {
            activityExtras = Bundle()
            activityExtras!!.putString("courseId", goodsInfo!!.courseId)
            activityExtras!!.putBoolean("isLiveModule", true)
            startPage(MyCourseDetailsActivity::class.java, activityExtras)
            finish()
        } else {
            activityExtras = Bundle()
            activityExtras!!.putSerializable("entity", goodsInfo)
            startPage(ConfirmOrderActivity::class.java, activityExtras)
        }
    }

    // -------------------------------------------------------------------------
    // Initialize
    // -------------------------------------------------------------------------

    override fun initView() {
        StatusBarUtils.setLightStatusBar(this, true)
        StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        // Registration is needed for setRefresh to receive payment events, and onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        downloadManager = DownloadManager.getInstance(this)
        val extras = intent.extras
        if (extras != null) {
            goodsId = extras.getString("goodsId", "")
        }
        setStateView(StateView.inject(this), false)

        // buyButtonBackground is created when the activity is constructed, so it already exists
        // here. The very large corner radius rounds the ends fully on any button up to 200 px
        // tall.
        buyButtonBackground.shape = GradientDrawable.RECTANGLE
        buyButtonBackground.cornerRadius = 100f

        labelRecyclerView.setHasFixedSize(true)
        // With ROW and WRAP, the course labels flow left to right and wrap onto new lines when a
        // row is full.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        labelRecyclerView.layoutManager = flexboxLayoutManager
        val divider = LinearDividerDecoration(true, true,
                resources.getDimensionPixelSize(R.dimen.dp10), resources.getDimensionPixelSize(R.dimen.dp10),
                0, 0)
        labelRecyclerView.addItemDecoration(divider)

        // userId comes from the base class and may be empty when nobody is logged in.
        requestParams["userId"] = userId
        requestParams["id"] = goodsId
        // The first load and onRefresh pass true as the second argument, while the restart,
        // payment and alias reloads pass false.
        presenter.loadCourse(requestParams, true)
    }

    override fun initData() {
        // All four clickable views report to this activity, and onClick dispatches on their ids.
        backImageButton.setOnClickListener(this)
        shareImageButton.setOnClickListener(this)
        consultLayout.setOnClickListener(this)
        buyButton.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded so the share SDK receives what the QQ or WeChat activities
        // return.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.consultLayout -> {
                openCustomerService()
            }
            R.id.shareImageButton -> shareCourse()
            // This id is read from module_base's R class, unlike the other ids in this block.
            com.lorvono.module_base.R.id.backImageButton -> finishPage()
            R.id.buyButton -> {
                // A user who is not logged in is sent to login. When they return, onRestart sees
                // the new user id and reloads the course.
                if (TextUtils.isEmpty(userId)) {
                    startPageSimple(LoginActivity::class.java)
                    return
                }
                // A course that is already bought opens the classroom page, and this page stays
                // open.
                if (goodsInfo!!.isIsBuy) {
                    activityExtras = Bundle()
                    activityExtras!!.putString("courseId", goodsInfo!!.courseId)
                    activityExtras!!.putBoolean("isLiveModule", true)
                    startPage(MyCourseDetailsActivity::class.java, activityExtras)
                    return
                }
                val labelPrice = goodsInfo!!.labelPrice
                // A paid course goes to order confirmation. This happens when postType is "post"
                // or the price parses to more than zero, as with "99.00". A price of "0" or "0.00"
                // falls through to createOrder. A price that does not parse as a number throws
                // NumberFormatException.
                if (TextUtils.equals("post", goodsInfo!!.postType)
                        || !TextUtils.isEmpty(labelPrice) && java.lang.Double.valueOf(labelPrice) > 0) {
                    activityExtras = Bundle()
                    activityExtras!!.putSerializable("entity", goodsInfo)
                    startPage(ConfirmOrderActivity::class.java, activityExtras)
                    return
                }
                // A free course that is not yet bought is ordered directly. The presenter answers
                // in showOrder.
                val parameterMap = HashMap<String, Any>()
                parameterMap["userId"] = userId
                parameterMap["goodsId"] = goodsInfo!!.id
                presenter.createOrder(parameterMap)
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // The share API is released and the EventBus listener removed before the base class tears
        // down.
        UMShareAPI.get(this).release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onRefresh() {
        super.onRefresh()
        presenter.loadCourse(requestParams, true)
    }

    override fun onRestart() {
        super.onRestart()
        // The course is reloaded only when the logged-in user differs from the stored one, for
        // example after returning from LoginActivity.
        val userId = getLoginUserId()
        if (!TextUtils.equals(this.userId, userId)) {
            this.userId = userId
            requestParams["userId"] = userId
            presenter.loadCourse(requestParams, false)
        }
    }

    /**
     * 订单支付完成后刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setRefresh(entity: BaseEvent.PayCourseEntity?) {
        // Reloading after a payment refreshes isIsBuy, so the buy button switches to entering the
        // classroom.
        presenter.loadCourse(requestParams, false)
    }

    // -------------------------------------------------------------------------
    // 结果回调
    // -------------------------------------------------------------------------

    override fun showCourse(courseEntity: CourseEntity) {
        // A response without goodsInfo shows a toast and closes the page, so the code below can
        // assume a course.
        goodsInfo = courseEntity.goodsInfo
        if (goodsInfo == null) {
            showToast("数据为空")
            finishPage()
            return
        }
        Glide.with(this)
                .load(ApiConfig.IMAGE_BASE_URL + goodsInfo?.logo)
                .placeholder(R.drawable.course_null)
                .error(R.drawable.course_null)
                .into(courseImage)
        nameText.text = StringUtils.nullToEmpty(goodsInfo?.name)

        // The time shown is the start and end of the first child section of the first "all" entry
        // under the first section. If any step in that chain is missing or empty, timeText keeps
        // its previous content.
        if (ListUtils.isNotEmpty(goodsInfo?.courseSectionList)) {
            val fullClassChildMap = goodsInfo?.courseSectionList!![0].childSectionMap
            if (fullClassChildMap != null) {
                val fullClassList: List<CourseEntity>? = fullClassChildMap["all"]
                if (ListUtils.isNotEmpty(fullClassList)) {
                    val childSectionList = fullClassList!![0].childSections
                    if (ListUtils.isNotEmpty(childSectionList)) {
                        val startTimestamp = childSectionList!![0].startTimestamp
                        val endTimestamp = childSectionList[0].endTimestamp

                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.RECTANGLE
                        drawable.cornerRadius = resources.getDimensionPixelOffset(R.dimen.dp750_5).toFloat()
                        drawable.setColor(ContextCompat.getColor(this, R.color.color_eaf6ff))
                        timeText.background = drawable
                        // With this pattern the time reads like 2024年03月05日 19:30 - 2024年03月05日
                        // 21:00.
                        timeText.text = DateUtils.formatMillis(startTimestamp, "yyyy年MM月dd日 HH:mm") + " - " + DateUtils.formatMillis(endTimestamp, "yyyy年MM月dd日 HH:mm")
                    }
                }
            }
        }

        labelRecyclerView.adapter = CourseLabelsAdapter(this, goodsInfo?.labelList)
        moneyText.setTextColor(ContextCompat.getColor(this, R.color.color_ff6633))

        // A price that parses to more than zero shows the currency icon and the number. An empty
        // price or a zero price shows "免费" with no icon.
        val labelPrice = goodsInfo?.labelPrice
        if (!TextUtils.isEmpty(labelPrice)) {
            if (java.lang.Double.valueOf(labelPrice) > 0) {
                moneyIcon.visibility = View.VISIBLE
                moneyText.text = labelPrice.toString()
            } else {
                moneyIcon.visibility = View.GONE
                moneyText.text = "免费"
            }
        } else {
            moneyIcon.visibility = View.GONE
            moneyText.text = "免费"
        }

        val saleNum = goodsInfo?.limitSellNum
        val buyNum = goodsInfo?.studyNum
        val hour = goodsInfo?.classHour
        val content: SpannableString
        // The span offsets count the fixed text between the numbers. "课时 | 限售:" is 8 characters
        // and "人 | 已有" is 6. With hour 12, saleNum 50 and buyNum 7, the text is "12课时 | 限售:50人 |
        // 已有7人购买" and the colored ranges are [0,2), [10,12) and [18,19).
        if (saleNum!! > 0) {
            content = SpannableString(hour.toString() + "课时 | 限售:" + saleNum + "人 | 已有" + buyNum + "人购买")
            content.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 0, hour.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), hour.toString().length + 8, hour.toString().length + 8 + saleNum.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), hour.toString().length + 8 + saleNum.toString().length + 6, hour.toString().length + 8 + saleNum.toString().length + 6 + buyNum.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Without a sale limit, "课时 | 已有" is 7 characters. With hour 12 and buyNum 7, the
            // colored ranges are [0,2) and [9,10).
            content = SpannableString(hour.toString() + "课时 | 已有" + buyNum + "人购买")
            content.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), 0, hour.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6633)), hour.toString().length + 7, hour.toString().length + 7 + buyNum.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        contentText.text = content

        val teacherEntities = goodsInfo?.teacherList
        if (ListUtils.isNotEmpty(teacherEntities)) {
            // Only the first teacher in the list is shown.
            val teacherEntity = teacherEntities!![0]
            Glide.with(this)
                    .load(ApiConfig.IMAGE_BASE_URL + teacherEntity.photo)
                    .transform(CircleTransform())
                    .placeholder(R.drawable.course_null)
                    .error(R.drawable.course_null)
                    .into(teacherImageView)
            teacherNameText.text = teacherEntity.name
            teacherInfoText.text = teacherEntity.title
            teacherDetailsText.text = teacherEntity.info
        }

        // The CSS in front of the course HTML scales every image to the WebView width and keeps
        // its aspect ratio.
        val htmlData = ("<style type=\"text/css\"> img{max-width: 100% !important;width:100% !important;height: auto;} </style>"
                + goodsInfo?.content)
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
        // The button text and color follow the same rules as the price display, except that a
        // bought course always shows "进入教室" in the main color.
        if (goodsInfo!!.isIsBuy) {
            buyButton.text = "进入教室"
            buyButtonBackground.setColor(ContextCompat.getColor(this, R.color.color_main))
        } else if (!TextUtils.isEmpty(labelPrice)) {
            if (java.lang.Double.valueOf(labelPrice) > 0) {
                buyButton.text = "¥" + labelPrice + "  付费学习"
                buyButtonBackground.setColor(ContextCompat.getColor(this, R.color.color_ff6633))
            } else {
                buyButton.text = "免费学习"
                buyButtonBackground.setColor(ContextCompat.getColor(this, R.color.color_ff6633))
            }
        } else {
            buyButton.text = "免费学习"
            buyButtonBackground.setColor(ContextCompat.getColor(this, R.color.color_ff6633))
        }
        buyButton.background = buyButtonBackground
        // Choosing an alias in the dialog puts its id into requestParams and reloads. That
        // showCourse then reaches the else branch and updates the existing dialog.
        if (aliasDialog == null) {//多规格对话框,只加载一次
            if (goodsInfo?.aliasList != null && goodsInfo?.aliasList!!.size > 0) {
                aliasDialog = RelevantCourseDialog(this, goodsInfo)
                aliasDialog!!.show()
                aliasDialog!!.setSelectListener { selectedId ->
                    requestParams["id"] = selectedId
                    presenter.loadCourse(requestParams, false)
                }
            }
        } else {
            aliasDialog!!.setCourse(goodsInfo)
        }
    }

    /**
     * Returns the course from the most recent showCourse, or null before the first load.
     */
    fun getGoodsInfo(): CourseEntity? {
        return goodsInfo
    }

    fun getBuyButtonBackground(): GradientDrawable {
        return buyButtonBackground
    }

    /**
     * It is declared last, but it is initialized during construction, before initView and
     * showCourse use it.
     */
    private val buyButtonBackground = GradientDrawable()
}
