/*
 * Runs the live-course home screen, which has two horizontal lists of hot and teacher specials and
 * a vertical list of recent lives. initView finds the views, sets up the lists and starts a
 * refresh. That refresh asks the presenter for both data sets, and the presenter answers through
 * showSpecialInfo and showSpecialLives. Those callbacks create each adapter on the first result
 * and replace its list after that. Item taps need a non-empty userId, and without one the user is
 * sent to login. A play tap on a recent live runs a verify step, which may create a zero-price
 * order first and then verify again.
 */
package com.lorvono.ydapp.live.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import mvp.LivePresenter
import app.live.mvp.SpecialContract
import app.util.StatusBarUtils
import collection.ListUtils

import com.baijiayun.download.DownloadManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.base.BaseActivity
import com.lorvono.module_base.base.BaseMvpFragment
import com.lorvono.module_base.entity.LiveEntity
import com.lorvono.module_base.entity.LiveSpecialEntity
import com.lorvono.module_base.entity.OrderEntity
import com.lorvono.module_base.entity.PlayVerifyEntity
import com.lorvono.ydapp.R
import com.lorvono.ydapp.live.HotSpecialDetailsActivity
import com.lorvono.ydapp.live.HotSpecialMoreActivity
import com.lorvono.ydapp.live.LiveCourseDetailsActivity
import com.lorvono.ydapp.live.LiveCourseListActivity
import com.lorvono.ydapp.live.TeacherDetailsActivity
import com.lorvono.ydapp.live.TeacherSpecialMoreActivity
import com.lorvono.ydapp.live.adapter.HotSpecialAdapter
import com.lorvono.ydapp.live.adapter.RecentLiveAdapter
import com.lorvono.ydapp.live.adapter.TeacherSpecialAdapter
import com.lorvono.ydapp.login.LoginActivity

import com.chad.library.adapter.base.listener.OnItemChildClickListener

import java.math.BigDecimal

/**
 * 直播首页
 */
class LiveFragment : BaseMvpFragment<LivePresenter>(), SpecialContract.SpecialView, OnItemChildClickListener {

    /**
     * The three adapters stay null until the first presenter callback builds them, and the "more"
     * click handlers return early while they are null.
     */
    private var hotSpecialAdapter: HotSpecialAdapter? = null
    private var teacherSpecialAdapter: TeacherSpecialAdapter? = null
    private var recentLiveAdapter: RecentLiveAdapter? = null

    /**
     * Holds the extras for the next screen, and each navigation branch replaces it with a new
     * Bundle before filling it.
     */
    private var arguments: Bundle? = null
    /**
     * Set in onAttach and read with !! in showSpecialLives, so that method needs the fragment to
     * be attached.
     */
    private var context: Context? = null
    /**
     * The cast in onAttach throws if the host context is not a BaseActivity, so this is never a
     * different activity type.
     */
    private var activity: BaseActivity? = null
    private var refreshLayout2: SwipeRefreshLayout? = null

    private var hotSpecialLayout: LinearLayout? = null
    var hotMoreView: TextView? = null
    private var hotRecyclerView: RecyclerView? = null

    private var teacherLayout: LinearLayout? = null
    var teacherMoreView: TextView? = null
    private var teacherRecyclerView: RecyclerView? = null

    var liveMoreView: TextView? = null
    private var liveRecyclerView: RecyclerView? = null
    var lookCourseListButton: Button? = null
    var myImageView: AppCompatImageView? = null
    var courseListImage: AppCompatImageView? = null


    override fun initPresenter() {
        // The presenter keeps this fragment as its view and reports results back through the
        // SpecialView callbacks below.
        presenter = LivePresenter(this@LiveFragment)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
        //设置布局及添加控件
        return inflater?.inflate(R.layout.fragment_live, container, false)
    }

    override fun initView() {
        // The height is read here and captured for the posted margin change further down.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext())
        refreshLayout2 = rootView.findViewById(com.lorvono.module_base.R.id.refreshLayout)
        hotSpecialLayout = rootView.findViewById(R.id.hotSpecialLayout)
        hotMoreView = rootView.findViewById(R.id.hotMoreView)
        hotRecyclerView = rootView.findViewById(R.id.hotRecyclerView)
        teacherLayout = rootView.findViewById(R.id.teacherLayout)
        teacherMoreView = rootView.findViewById(R.id.teacherMoreView)
        teacherRecyclerView = rootView.findViewById(R.id.teacherRecyclerView)
        liveMoreView = rootView.findViewById(R.id.liveMoreView)
        liveRecyclerView = rootView.findViewById(R.id.liveRecyclerView)
        lookCourseListButton = rootView.findViewById(R.id.lookCourseListButton)
        myImageView = rootView.findViewById(R.id.myImageView)
        courseListImage = rootView.findViewById(R.id.courseListImage)

        setSwipeRefreshLayout(refreshLayout2)
        // Both special lists scroll sideways with the same divider dimensions, while the
        // recent-live list scrolls vertically.
        hotRecyclerView?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
            false)
        hotRecyclerView?.addItemDecoration(LinearDividerDecoration(
            true, resources.getDimensionPixelSize(R.dimen.dp22),
            resources.getDimensionPixelSize(R.dimen.dp10),
            true, resources.getDimensionPixelSize(R.dimen.dp10), 0))
        teacherRecyclerView?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
            false)
        teacherRecyclerView?.addItemDecoration(LinearDividerDecoration(
            true, resources.getDimensionPixelSize(R.dimen.dp22),
            resources.getDimensionPixelSize(R.dimen.dp10),
            true, resources.getDimensionPixelSize(R.dimen.dp10), 0))
        liveRecyclerView?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
            false)

        // post defers the margin change until after initView returns, so the spinner and the first
        // load below start first. For example, a 24 px status bar plus a dp20 of 60 px gives a top
        // margin of 84 px.
        refreshLayout2?.post { adjustRefreshLayoutTopMargin(this, statusBarHeight) }
        showRefreshing()
        this@LiveFragment.onRefresh()
    }

    /**
     * The refresh layout must exist and have MarginLayoutParams, otherwise the cast throws.
     * Writing the params back is what makes the layout use the new margin.
     */
    private fun adjustRefreshLayoutTopMargin(fragment: LiveFragment, statusBarHeight: Int) {
        val params =
            fragment.refreshLayout2?.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin =
            statusBarHeight + fragment.resources.getDimensionPixelSize(R.dimen.dp20)
        fragment.refreshLayout2?.layoutParams = params
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        this.activity = context as BaseActivity
    }

    override fun onClick(view: View?) {
        // The base handler runs first for every click, and then the view id picks the destination.
        super.onClick(view)
        when (view?.id) {
            R.id.hotMoreView -> {
                val adapter = hotSpecialAdapter ?: return
                arguments = Bundle()
                // Passes the adapter's current items as the whole list. The cast requires that
                // data be an ArrayList of Parcelable items.
                arguments!!.putParcelableArrayList("hotList",
                    adapter.data as ArrayList<out Parcelable>)
                startActivity2(HotSpecialMoreActivity::class.java, arguments)
            }
            R.id.teacherMoreView -> {
                val adapter = teacherSpecialAdapter ?: return
                arguments = Bundle()
                arguments!!.putParcelableArrayList("teacherList",
                    adapter.data as ArrayList<out Parcelable>)
                startActivity2(TeacherSpecialMoreActivity::class.java, arguments)
            }
            R.id.liveMoreView, R.id.lookCourseListButton, R.id.courseListImage -> startActivity3(
                LiveCourseListActivity::class.java)
            // Without a user id this opens login. With one it opens the course list with
            // isMyCourse set to true.
            R.id.myImageView -> {
                if (TextUtils.isEmpty(this.userId)) {
                    startActivity3(LoginActivity::class.java)
                } else {
                    arguments = Bundle()
                    arguments!!.putBoolean("isMyCourse", true)
                    startActivity2(LiveCourseListActivity::class.java, arguments)
                }
            }
        }
    }

    override fun onRefresh() {
        // Both loads start together, and their results arrive separately, so either section can
        // update before the other.
        super.onRefresh()
        presenter?.loadSpecialLives()
        presenter?.loadRecentLives()
    }


    override fun onResume() {
        super.onResume()
        // The user id is refreshed on every resume, so the login checks in the click handlers see
        // the latest value.
        this.userId = this.getUserId()
        var isReLoad = false
        val appType: String = this.getAppType()
        // Both checks always run, so both stored values are updated even when the first one
        // already forced a reload. For example, a stored subjectId of "3" with a current one of
        // "5" stores "5", shows the spinner and refreshes.
        if (!TextUtils.equals(this.appType, appType)) {
            isReLoad = true
            this.appType = appType
        }
        val subjectId: String = this.getSubjectId()
        if (!TextUtils.equals(this.subjectId, subjectId)) {
            isReLoad = true
            this.subjectId = subjectId
        }
        if (!isReLoad) return
        showRefreshing()
        this.onRefresh()
    }

    override fun initListener() {
        // The click and refresh listeners all point back to this fragment, which routes them by
        // view id in onClick.
        refreshLayout2?.setOnRefreshListener(this)
        hotMoreView?.setOnClickListener(this)
        teacherMoreView?.setOnClickListener(this)
        liveMoreView?.setOnClickListener(this)
        lookCourseListButton?.setOnClickListener(this)
        myImageView?.setOnClickListener(this)
        courseListImage?.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showSpecialInfo(entity: LiveSpecialEntity?) {
        if (entity != null) {
            val hotList = entity.hot
            // Each section's visibility follows only its own list, so hot specials can be hidden
            // while teachers stay shown.
            if (ListUtils.isEmpty(hotList)) {
                hotSpecialLayout?.visibility = View.GONE
            } else {
                hotSpecialLayout?.visibility = View.VISIBLE
            }
            val hotAdapter = hotSpecialAdapter
            // The adapter is created once with this fragment as its item listener. Later results
            // only swap its list, which keeps the RecyclerView binding.
            if (hotAdapter == null) {
                hotSpecialAdapter = HotSpecialAdapter(getContext(), hotList)
                hotSpecialAdapter?.setOnItemClickListener(this)
                hotRecyclerView?.adapter = hotSpecialAdapter
            } else {
                hotAdapter.setList(hotList)
            }
            val teacherList = entity.teacher
            if (ListUtils.isEmpty(teacherList)) {
                teacherLayout?.visibility = View.GONE
            } else {
                teacherLayout?.visibility = View.VISIBLE
            }
            val teacherAdapter = teacherSpecialAdapter
            if (teacherAdapter == null) {
                teacherSpecialAdapter = TeacherSpecialAdapter(getContext(), teacherList)
                teacherSpecialAdapter?.setOnItemClickListener(this)
                teacherRecyclerView?.adapter = teacherSpecialAdapter
            } else {
                teacherAdapter.setList(teacherList)
            }
        } else {
            // A null result hides both sections and clears any adapter that already exists.
            hotSpecialLayout?.visibility = View.GONE
            hotSpecialAdapter?.setList(null)
            teacherLayout?.visibility = View.GONE
            teacherSpecialAdapter?.setList(null)
        }
    }

    override fun showSpecialLives(list: List<LiveEntity>?) {
        val adapter = recentLiveAdapter

        if (adapter == null) {
            // The cast requires the incoming list to be mutable. The child-click listener is set
            // only on this adapter, so onItemChildClick always reads from it.
            recentLiveAdapter = RecentLiveAdapter(getContext(), list as MutableList<LiveEntity>?)
            recentLiveAdapter?.setOnItemClickListener(this)
            recentLiveAdapter?.setOnItemChildClickListener(this)
            liveRecyclerView?.adapter = recentLiveAdapter
        } else {
            adapter.setList(list)
        }
        // An empty or null list hides the course-list button, removes the rounded background and
        // shows the empty layout in its place. A non-empty list restores both.
        if (ListUtils.isEmpty(list)) {
            lookCourseListButton?.visibility = View.GONE
            liveRecyclerView?.background = null
            recentLiveAdapter?.setEmptyView(R.layout.empty_live_layout)
        } else {
            lookCourseListButton?.visibility = View.VISIBLE
            liveRecyclerView?.background = ContextCompat.getDrawable(context!!,
                R.drawable.rectangle_white_radius20_bg)
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int) {
        super.onItemClick(adapter, view, position)
        // This one handler serves all three adapters. Without a user id every item tap goes to
        // login.
        if (TextUtils.isEmpty(this.userId)) {
            startActivity3(LoginActivity::class.java)
            return
        }

        // The adapter is told apart by comparing it with the stored fields. Hot and teacher items
        // are passed whole as Serializable, while recent lives pass only their goodsId.
        val isHotAdapter: Boolean = adapter == hotSpecialAdapter
        if (isHotAdapter) {
            arguments = Bundle()
            arguments!!.putSerializable("hotSpecialEntity",
                hotSpecialAdapter?.getItem(position))
            startActivity2(HotSpecialDetailsActivity::class.java, arguments)
        } else if (adapter == teacherSpecialAdapter) {
            arguments = Bundle()
            arguments!!.putSerializable("teacherEntity",
                teacherSpecialAdapter?.getItem(position))
            startActivity2(TeacherDetailsActivity::class.java, arguments)
        } else if (adapter == recentLiveAdapter) {
            arguments = Bundle()
            val liveBean = recentLiveAdapter?.getItem(position)
            // The !! requires an item at the tapped position.
            arguments!!.putString("goodsId", liveBean!!.goodsId)
            startActivity2(LiveCourseDetailsActivity::class.java, arguments)
        }
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int) {
        // Only the recent-live adapter registers this listener, so the position always indexes
        // recentLiveAdapter.
        if (TextUtils.isEmpty(this.userId)) {
            startActivity3(LoginActivity::class.java)
        } else {
            val liveEntity = recentLiveAdapter?.getItem(position)!!
            val status = liveEntity.liveStatus
            // A liveStatus of 1 or 3 goes through play verification. Any other value, such as 2,
            // opens the course details directly.
            if (status == 1 || status == 3) {
                presenter?.verifyPlay(this.userId, liveEntity)
            } else {
                arguments = Bundle()
                arguments!!.putString("goodsId", liveEntity.goodsId)
                startActivity2(LiveCourseDetailsActivity::class.java, arguments)
            }
        }
    }

    override fun onPlayVerified(liveEntity: LiveEntity, entity: PlayVerifyEntity?) {
        // The !! requires the presenter to deliver a non-null result. When it is ok, play is
        // handed to the host activity with its download manager.
        if (entity!!.isIsOk) {
            activity?.handlePlayVerify(4, entity, null,
                DownloadManager.getInstance(getContext()))
        } else if (liveEntity.labelPrice <= BigDecimal.ZERO && !liveEntity.post) {
            // The LinkedHashMap keeps userId before goodsId in the request parameters.
            val params: MutableMap<String, String?> = LinkedHashMap()
            params["userId"] = this.userId
            params["goodsId"] = liveEntity.goodsId

            presenter!!.createOrder(liveEntity, params)
        } else {
            arguments = Bundle()
            arguments!!.putString("goodsId", liveEntity.goodsId)
            startActivity2(LiveCourseDetailsActivity::class.java, arguments)
        }

    }

    override fun onOrderCreated(liveEntity: LiveEntity, entity: OrderEntity?) {
        // After an order is made, play is verified again with the same live entity, so control
        // returns to onPlayVerified. The returned order entity is not read.
        presenter?.verifyPlay(this.userId, liveEntity)
    }

}
