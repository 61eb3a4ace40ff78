/*
 * Shows one month of live lessons as a calendar above a vertical list, and lets the user open or
 * play a lesson. initView marks today as selected, limits the calendar to the current month and
 * asks the presenter for that month's lessons, for the current user only when the "isMyCourse"
 * extra is true. The presenter answers through showMonthLives with a map from unpadded
 * day-of-month strings to that day's lessons. The activity shares that map with
 * LiveCalendarAdapter for day dots and flattens it into the list. Tapping a calendar day scrolls
 * the list, and settling a scrolled list moves the calendar, with ignoreCalendarChange stopping
 * the two from triggering each other. Taps on lessons need a login and may go through play
 * verification, then order creation, then verification again.
 */
package com.lorvono.ydapp.live

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.download.DownloadManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.module_base.base.BaseMvpActivity
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.courses.MyCourseDetailsActivity
import com.lorvono.ydapp.entitys.DateLiveEntity
import com.lorvono.ydapp.live.adapter.RecentLiveAdapter
import com.lorvono.ydapp.login.LoginActivity
import kotlinx.android.synthetic.main.activity_live_course_list.*
import app.util.DateUtils
import app.util.Logger
import app.util.StatusBarUtils
import app.live.mvp.ScheduleContract
import app.live.mvp.SchedulePresenter
import com.necer.enumeration.CalendarState
import com.necer.painter.CalendarAdapter
import org.joda.time.LocalDate
import delegate.ActivityDelegate
import collection.ListUtils
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 直播课
 */
class LiveCourseListActivity : BaseMvpActivity<SchedulePresenter>(), ScheduleContract.ScheduleView, ActivityDelegate {
    /**
     * 选择的日期
     */
    private var selectedDate: DateLiveEntity? = null

    //layoutManager
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created on the first showMonthLives call and reused afterwards, so later months only swap
     * its data through setList.
     */
    private var adapter: RecentLiveAdapter? = null
    //日期为key，当天的直播列表为value
    private var dayLiveMap: LinkedHashMap<String, List<LiveEntity>>? = null
    //是否是从我的课程进入
    private var isMyCourse: Boolean = false
    //列表是否发生过滑动
    private var userScrolled = false
    //列表滑动后联动日历时，忽略一次日历切换回调
    private var ignoreCalendarChange = false
    //自定义日历adapter
    val calendarAdapter = LiveCalendarAdapter(this)

    /**
     * Runs before initData, so the first month request starts here, before the calendar and scroll
     * listeners are attached.
     */
    override fun initView() {
        //是否是从我的课程进入
        isMyCourse = intent.getBooleanExtra("isMyCourse", false)
        // The title bar is pushed below the status bar with a top margin. The margin is set inside
        // post so that titleLayout already has layout params when they are changed.
        setFitsSystemWindows(null)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        titleLayout.post {
            val layoutParams =
                titleLayout.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = statusBarHeight
            titleLayout.layoutParams = layoutParams
        }
        val calendar = Calendar.getInstance()
        // Month is stored 1-based, so for March selectedDate is (year, 3, day).
        selectedDate = DateLiveEntity(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH]
        )
        // Day 0 of a month rolls back to the last day of the month before it. Calendar.MONTH is
        // 0-based, so adding 1 names the next month, and getDate returns the length of the current
        // month. For June, Calendar.MONTH is 5, Date(y, 6, 0) falls on 30 June, and the result is
        // 30.
        val currentMonthMaxDay = Date(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, 0).date
        titleText.text = "${selectedDate!!.year}年${selectedDate!!.month}月"
        miui10Calendar.setDateInterval(
            "${calendar[Calendar.YEAR]}-${calendar[Calendar.MONTH] + 1}-01",
            "${calendar[Calendar.YEAR]}-${calendar[Calendar.MONTH] + 1}-$currentMonthMaxDay"
        )
        // The calendar is locked to one month: no swiping, no clicks into neighbouring months and
        // no automatic first-date check. The month changes only through leftImage and rightImage.
        miui10Calendar.setLastNextMonthClickEnable(false)
        miui10Calendar.setScrollEnable(false)
        miui10Calendar.setDefaultCheckedFirstDate(false)
        miui10Calendar.setCalendarAdapter(calendarAdapter)
        liveRecyclerView?.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        liveRecyclerView?.layoutManager = layoutManager
        //加载数据
        val monthLong =
            DateUtils.parseToMillis("yyyy-MM", "${selectedDate!!.year}-${selectedDate!!.month}")
        if (isMyCourse) {
            presenter.loadMonthLivesForUser(monthLong / 1000, userId)
        } else {
            presenter.loadMonthLives(monthLong / 1000)
        }
    }

    @RequiresApi(23)
    override fun initData() {
        // The activity's own onClick handles these four views.
        backImageButton.setOnClickListener(this)
        closeOpenLayout.setOnClickListener(this)
        leftImage.setOnClickListener(this)
        rightImage.setOnClickListener(this)
        miui10Calendar.setOnClickDisableDateListener { calendarDate ->
            onDisabledDateClick(
                calendarDate
            )
        }
        miui10Calendar.setOnCalendarChangedListener { _, _, _, calendarDate, _ ->
            Logger.info(calendarDate.toString())
            // The flag swallows exactly one callback, the one caused by jumpDate in the scroll
            // listener, and then clears itself.
            if (ignoreCalendarChange) {
                ignoreCalendarChange = !ignoreCalendarChange
            } else {
                //滑动列表
                if (dayLiveMap != null) {
                    // The key is the unpadded day number, for example "5", which matches the keys
                    // looked up in showMonthLives.
                    val dayList = dayLiveMap!![calendarDate.dayOfMonth.toString()]
                    if (ListUtils.isNotEmpty(dayList)) {
                        // The list is positioned at the index field of the day's first lesson,
                        // with the item's top aligned to the list's top.
                        layoutManager?.scrollToPositionWithOffset(dayList!![0].index, 0)
                    }
                }
            }
        }
        // In week mode the toggle offers to expand, and in month mode it offers to collapse.
        miui10Calendar.setOnCalendarStateChangedListener { type ->
            if (type == CalendarState.WEEK) {
                closeOpenImage?.setImageResource(R.drawable.rili_expand_icon)
                stateText?.text = "展开"
            } else {
                closeOpenImage?.setImageResource(R.drawable.rili_close_icon)
                stateText?.text = "收起"
            }
        }
        liveRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll arms the idle check below, which consumes the flag once the list
                // stops.
                userScrolled = true
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (userScrolled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition: Int =
                        layoutManager!!.findFirstVisibleItemPosition()
                    adapter?.let {
                        if (ListUtils.isNotEmpty(it.getData())) {
                            // The "dd" pattern gives a padded day such as "05", which toInt turns
                            // into 5 for comparison with selectedDate.day.
                            val firstEntity = it.getItem(firstVisibleItemPosition) as LiveEntity
                            val dayStr = DateUtils.formatMillis(firstEntity.startTime, "dd")
                            // Only the day is compared. Year and month are kept from selectedDate,
                            // because the list holds a single month.
                            if (selectedDate!!.day != dayStr.toInt()) {
                                // Set before jumpDate is called, because the calendar fires its
                                // change callback for that jump and the list must not be scrolled
                                // back in response.
                                ignoreCalendarChange = true
                                //日历跳转到列表首项对应的日期
                                selectedDate = DateLiveEntity(
                                    selectedDate!!.year,
                                    selectedDate!!.month,
                                    dayStr.toInt()
                                )
                                miui10Calendar.jumpDate(
                                    selectedDate!!.year,
                                    selectedDate!!.month,
                                    dayStr.toInt()
                                )
                            }
                        }
                    }
                    // The flag is cleared even when the day did not change, so the next jump needs
                    // a fresh scroll.
                    userScrolled = false
                }
            }
        })
    }

    /**
     * 设置当月直播数据
     */
    override fun showMonthLives(dayMap: LinkedHashMap<String, List<LiveEntity>>?) {
        // The same map feeds the list scrolling in initData and the calendar dots. notifyCalendar
        // redraws the days with the new map.
        dayLiveMap = dayMap
        calendarAdapter.liveMap = dayMap
        miui10Calendar.notifyCalendar()
        //展示全部数据
        var showList: MutableList<LiveEntity> = ArrayList()
        if (dayMap != null) {
            // Walking days 1 to 31 puts the list in day order whatever the map's insertion order
            // is, and days with no key are skipped.
            for (index in 1..31) {
                if (dayMap.containsKey(index.toString())) {
                    val getList = dayMap[index.toString()]
                    showList.addAll(getList!!)
                }
            }
        }
        if (adapter == null) {
            adapter = RecentLiveAdapter(this, showList)
            adapter!!.courseMode = isMyCourse
            adapter!!.setOnItemClickListener(this)
            adapter!!.setOnItemChildClickListener(this)
            liveRecyclerView?.adapter = adapter
        } else {
            adapter?.setList(showList)
        }
        // After a month switch the day is -1, so no scroll happens. On the first load the day is
        // today, and the list jumps to today's first lesson if there is one.
        if (selectedDate!!.day > 0 && dayMap != null) {
            if (dayMap.containsKey(selectedDate!!.day.toString())) {
                val dayList = dayMap[selectedDate!!.day.toString()]
                if (ListUtils.isNotEmpty(dayList)) {
                    layoutManager?.scrollToPositionWithOffset(dayList!![0].index, 0)
                }
            }
        }
        updateEmptyState()
    }

    /**
     * The back button id comes from the base module's resources, while the other ids are this
     * app's.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.lorvono.module_base.R.id.backImageButton -> {
                finishPage()
            }

            R.id.leftImage -> {
                // Moving back from January wraps to December of the year before: 1/2024 becomes 0,
                // then 12/2023.
                selectedDate!!.month = selectedDate!!.month - 1
                if (selectedDate!!.month == 0) {
                    selectedDate!!.month = 12
                    selectedDate!!.year = selectedDate!!.year - 1
                }
                // The day is set to -1 so that showMonthLives does not auto-scroll in a month the
                // user has just switched to.
                selectedDate!!.day = -1
                refreshMonth()
            }

            R.id.rightImage -> {
                // Moving forward from December wraps to January of the next year.
                selectedDate!!.month = selectedDate!!.month + 1
                if (selectedDate!!.month == 13) {
                    selectedDate!!.month = 1
                    selectedDate!!.year = selectedDate!!.year + 1
                }
                selectedDate!!.day = -1
                refreshMonth()
            }

            // Only the calendar state is toggled here, and the state-changed listener in initData
            // updates the icon and label.
            R.id.closeOpenLayout -> {
                if (miui10Calendar.calendarState == CalendarState.WEEK) {
                    miui10Calendar.toMonth()
                } else {
                    miui10Calendar.toWeek()
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // The login id is read again on each tap, because the user may have logged in since the
        // page opened.
        userId = getLoginUserId()
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity::class.java)
        } else {
            // From "my courses", the course detail page is opened by courseId. Otherwise, the live
            // detail page is opened by goodsId.
            if (isMyCourse) {
                val bundle = Bundle()
                val entity: LiveEntity = this.adapter?.getItem(position) as LiveEntity
                bundle.putString("courseId", entity.courseId)
                bundle.putBoolean("isLiveModule", true)
                startPage(MyCourseDetailsActivity::class.java, bundle)
            } else {
                val bundle = Bundle()
                val entity: LiveEntity = this.adapter?.getItem(position) as LiveEntity
                bundle.putString("goodsId", entity.goodsId)
                startPage(
                    LiveCourseDetailsActivity::class.java, bundle
                )
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        userId = getLoginUserId()
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity::class.java)
        } else {
            val entity = this.adapter?.getItem(position) as LiveEntity
            // Lessons with status 1 or 3 go through play verification. Any other status opens the
            // detail page.
            if (entity.liveStatus == 1 || entity.liveStatus == 3) {
                presenter?.verifyPlay(userId, entity)
            } else {
                val bundle = Bundle()
                val entity: LiveEntity = this.adapter?.getItem(position) as LiveEntity
                bundle.putString("goodsId", entity.goodsId)
                startPage(
                    LiveCourseDetailsActivity::class.java, bundle
                )
            }
        }
    }

    override fun initPresenter() {
        presenter = SchedulePresenter(this)
    }

    override fun onPlayVerified(
        liveEntity: LiveEntity,
        entity: PlayVerifyEntity?
    ) {
        // A passing verification hands off to handlePlayVerify.
        if (entity!!.isIsOk) {
            handlePlayVerify(4, entity, null, DownloadManager.getInstance(this))
        } else {
            // A lesson with a label price of zero or less whose post flag is false gets an order
            // created for the user. onOrderCreated then verifies again. Any other lesson opens its
            // detail page instead.
            if (liveEntity.labelPrice
                    .compareTo(BigDecimal.ZERO) <= 0 && !liveEntity.post
            ) {
                val params: MutableMap<String, String> =
                    LinkedHashMap()
                params["userId"] = userId
                params["goodsId"] = liveEntity.goodsId
                presenter!!.createOrder(liveEntity, params)
            } else {
                val bundle = Bundle()
                bundle.putString("goodsId", liveEntity.goodsId)
                startPage(
                    LiveCourseDetailsActivity::class.java, bundle
                )
            }
        }
    }

    override fun onOrderCreated(
        liveEntity: LiveEntity,
        entity: OrderEntity?
    ) {
        // The order result is not inspected. Playback is simply verified again for the same
        // lesson.
        presenter?.verifyPlay(userId, liveEntity)
    }

    /**
     * Clicks on disabled dates are received and do nothing.
     */
    private fun onDisabledDateClick(calendarDate: LocalDate) {}

    /**
     * 刷新本月
     */
    private fun refreshMonth() {
        titleText.text = "${selectedDate!!.year}年${selectedDate!!.month}月"
        // The interval is rebuilt for the selected 1-based month with the same day-0 trick. For
        // month 2, Date(y, 2, 0) is day 0 of March, which is the last day of February. The third
        // argument is the first of the month.
        miui10Calendar.setDateInterval(
            "${selectedDate!!.year}-${selectedDate!!.month}-01",
            "${selectedDate!!.year}-${selectedDate!!.month}-${Date(
                selectedDate!!.year,
                selectedDate!!.month,
                0
            ).date}",
            "${selectedDate!!.year}-${selectedDate!!.month}-01"
        )
        //加载数据
        val monthLong =
            DateUtils.parseToMillis("yyyy-MM", "${selectedDate!!.year}-${selectedDate!!.month}")
        // The old month's lessons are cleared before the request, so they are not shown while the
        // new month loads.
        adapter?.setList(null)
        if (isMyCourse) {
            presenter.loadMonthLivesForUser(monthLong / 1000, userId)
        } else {
            presenter.loadMonthLives(monthLong / 1000)
        }
    }

    /**
     * 设置显示状态
     */
    fun updateEmptyState() {
        // Does nothing before the first showMonthLives, because the adapter does not exist yet.
        if (adapter != null) {
            if (ListUtils.isEmpty(adapter!!.getData())) {
                // With no lessons, the white rounded background is removed and the empty layout is
                // shown instead.
                liveRecyclerView?.background = null
                adapter?.setEmptyView(R.layout.empty_live_layout)
            } else {
                liveRecyclerView?.background =
                    ContextCompat.getDrawable(this, R.drawable.rectangle_white_radius20_bg)
            }
        }
    }

    /**
     * 日历中日期展示规则
     */
    class LiveCalendarAdapter(var mContext: Context) :
        CalendarAdapter() {
        /**
         * Holds the same map as the activity's dayLiveMap, keyed by day of month only. The
         * calendar's interval is always a single month, so the month is not part of the key.
         */
        var liveMap: LinkedHashMap<String, List<LiveEntity>>? = null
        /**
         * A new drawable is built for each bound day that has lessons. This field only holds the
         * latest one.
         */
        var dotDrawable: GradientDrawable? = null
        var currentDate: DateLiveEntity? = null

        /**
         * Today is captured once, when the adapter is created, and every dot color is judged
         * against that date.
         */
        init {
            val calendar = Calendar.getInstance()
            currentDate = DateLiveEntity(
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH] + 1,
                calendar[Calendar.DAY_OF_MONTH]
            )
        }

        /**
         * Checked dates are white on the main oval. Otherwise, Joda's ISO day 6 (Saturday) and day
         * 7 (Sunday) are red and weekdays are dark.
         */
        override fun bindDate(view: View, localDate: LocalDate, totalCheckedDateList: List<LocalDate>) {
            val layout = view.findViewById<View>(R.id.ll_content)
            val tvDate = view.findViewById<TextView>(R.id.tv_item)
            val mView = view.findViewById<View>(R.id.view)
            tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_33))
            tvDate.text = localDate.dayOfMonth.toString()
            if (totalCheckedDateList.contains(localDate)) {
                tvDate.setTextColor(Color.WHITE)
                layout.setBackgroundResource(R.drawable.oval_main_bg)
            } else {
                if (localDate.dayOfWeek == 6 || localDate.dayOfWeek == 7) {
                    tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff3333))
                } else {
                    tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_33))
                }
                layout.background = null
            }
            // The dot is cleared first because calendar item views are rebound, so a stale dot
            // must not carry over.
            mView.background = null
            if (liveMap != null) {
                if (liveMap!!.containsKey(localDate.dayOfMonth.toString())) {
                    dotDrawable = GradientDrawable()
                    dotDrawable!!.shape = GradientDrawable.OVAL
                    // The dot color compares year, then month, then day with today. Earlier days
                    // get the pale color and later days get the red one. For example, with today
                    // as 10 May, 3 May gets the pale dot and 20 May the red one.
                    if (localDate.year < currentDate!!.year) {
                        dotDrawable!!.setColor(ContextCompat.getColor(mContext, R.color.color_c9d7ff))
                    } else if (localDate.year > currentDate!!.year) {
                        dotDrawable!!.setColor(ContextCompat.getColor(mContext, R.color.color_ff4e4e))
                    } else if (localDate.monthOfYear < currentDate!!.month) {
                        dotDrawable!!.setColor(ContextCompat.getColor(mContext, R.color.color_c9d7ff))
                    } else if (localDate.monthOfYear > currentDate!!.month) {
                        dotDrawable!!.setColor(ContextCompat.getColor(mContext, R.color.color_ff4e4e))
                    } else if (localDate.dayOfMonth > currentDate!!.day) {
                        dotDrawable!!.setColor(ContextCompat.getColor(mContext, R.color.color_ff4e4e))
                    } else if (localDate.dayOfMonth < currentDate!!.day) {
                        dotDrawable!!.setColor(ContextCompat.getColor(mContext, R.color.color_c9d7ff))
                    }
                    mView.background = dotDrawable
                }
            }
        }

        /**
         * Today's cell shows the character for "today" instead of the number. It gets a yellow dot
         * whenever its day key has lessons.
         */
        override fun bindToday(view: View, localDate: LocalDate, totalCheckedDateList: List<LocalDate>) {
            val layout = view.findViewById<View>(R.id.ll_content)
            val tvDate = view.findViewById<TextView>(R.id.tv_item)
            val mView = view.findViewById<View>(R.id.view)
            tvDate.text = "今"
            if (totalCheckedDateList.contains(localDate)) {
                tvDate.setTextColor(Color.WHITE)
                layout.setBackgroundResource(R.drawable.oval_main_bg)
            } else {
                if (localDate.dayOfWeek == 6 || localDate.dayOfWeek == 7) {
                    tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff3333))
                } else {
                    tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.color_33))
                }
                layout.background = null
            }
            mView.background = null
            if (liveMap != null) {
                if (liveMap!!.containsKey(localDate.dayOfMonth.toString())) {
                    dotDrawable = GradientDrawable()
                    dotDrawable!!.shape = GradientDrawable.OVAL
                    dotDrawable!!.setColor(Color.YELLOW)
                    mView.background = dotDrawable
                }
            }
        }

        /**
         * Disabled dates are left as inflated, with no text or styling applied.
         */
        override fun bindDisabledDate(
            view: View,
            localDate: LocalDate,
            totalCheckedDateList: List<LocalDate>
        ) {
        }

        override fun createView(context: Context): View {
            // The view is inflated without a parent, so the calendar attaches it itself.
            return LayoutInflater.from(context).inflate(R.layout.item_live_calendar, null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_course_list
    }
}
