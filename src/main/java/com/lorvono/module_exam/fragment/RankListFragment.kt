/*
 * Shows one tab of a paged ranking inside `RankListActivity`, where the "position" argument picks
 * which ranking and which header extras appear. `onAttach` keeps the context and activity, and
 * `initView` styles the list, takes the activity's params and requests page 1 from
 * `UserRankPresenterImpl`. The presenter answers through `showUserRank`, which on page 1 fills the
 * current-user header and the top-three podium. It then appends rows to `rankList`, creates or
 * refreshes the adapter, and advances `page`. `onRefresh` resets `page` to 1, while `onLoadMore`
 * adds "type" to the params and requests the current `page`.
 */
package com.lorvono.module_exam.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import util.StringUtils
import api2.ApiConfig
import collection.ListUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvono.module_base.base.BaseMvpLazyFragment
import com.lorvono.module_base.entity.UserRankEntity
import com.lorvono.module_exam.R
import com.lorvono.module_exam.activity.RankListActivity
import com.lorvono.module_exam.adapter.RankListAdapter
import exam.presenter.RankContract
import exam.presenter.UserRankPresenterImpl
import kotlin.math.ceil

/**
 * 排行榜fragment
 */
class RankListFragment : BaseMvpLazyFragment<UserRankPresenterImpl>(), RankContract.View2 {


    /**
     * Set in `onAttach`; `initView` dereferences it with `!!`, so it must be attached first.
     */
    private var context: Context? = null
    /**
     * Assigned by casting the attach context, so hosting this fragment in any other activity
     * throws `ClassCastException`.
     */
    private var activity: RankListActivity? = null
    /**
     * 0 also updates the activity's title count; 1 shows the target school; 2 shows the target
     * major.
     */
    private var position = 0
    private var params: MutableMap<String, Any>? = null
    private var adapter: RankListAdapter? = null
    /**
     * The next page to request; it grows only after a page that is not the last.
     */
    private var page = 1
    /**
     * Accumulates rows across pages and is cleared only when a page-1 result arrives.
     */
    private var rankList: MutableList<UserRankEntity.RankEntity> = mutableListOf()

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Ends the activity's refresh state when the view goes away.
        activity?.stopRefresh()
    }

    override fun showUserRank(entity: UserRankEntity?) {
        // A null entity throws here, before any view is touched.
        val list = entity!!.rankList
        if (page == 1) {
            requireView().findViewById<TextView>(R.id.meRankText).text = entity.currentUserRank.toString()
            requireView().findViewById<SimpleDraweeView>(R.id.meImageView)
                .setImageURI(Uri.parse(ApiConfig.IMAGE_URL + entity.currentUserAvatarUrl), null)
            requireView().findViewById<TextView>(R.id.meNameText).text = entity.currentUserName
            // Rounded up to whole minutes: 125 seconds gives 125/60F ≈ 2.08, ceil 3, shown as
            // "3分钟".
            val seconds = entity.currentUserAnswerTime
            requireView().findViewById<TextView>(R.id.meTimeText).text =
                ceil((seconds / 60F).toDouble()).toInt().toString() + "分钟"
            requireView().findViewById<TextView>(R.id.meScoreText).text =
                StringUtils.formatNumber(entity.currentUserScore, "#.#") + "分"
            if (position == 0) {
                activity?.setTitleCount(entity.totalUserCount)
            }
            if (position == 1) {
                val examTargetSchoolName = entity.examTargetSchoolName
                if (!TextUtils.isEmpty(examTargetSchoolName)) {
                    requireView().findViewById<TextView>(R.id.stateText).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.stateText).text = "考研院校: $examTargetSchoolName"
                }
            } else if (position == 2) {
                val examTargetMajorName = entity.examTargetMajorName
                if (!TextUtils.isEmpty(examTargetMajorName)) {
                    requireView().findViewById<TextView>(R.id.stateText).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.stateText).text = "考研专业: $examTargetMajorName"
                }
            }
            // Podium slots fill only as far as the list reaches; with two rows the copper slot
            // keeps its previous content.
            if (ListUtils.isNotEmpty(list)) {
                requireView().findViewById<SimpleDraweeView>(R.id.goldImageView)
                    .setImageURI(Uri.parse(ApiConfig.IMAGE_URL + list[0].userAvatarUrl), null)
                requireView().findViewById<TextView>(R.id.goldNameText).text = list[0].userName
                if (list.size >= 2) {
                    requireView().findViewById<SimpleDraweeView>(R.id.silverImageView)
                        .setImageURI(Uri.parse(ApiConfig.IMAGE_URL + list[1].userAvatarUrl), null)
                    requireView().findViewById<TextView>(R.id.silverNameText).text = list[1].userName
                }
                if (list.size >= 3) {
                    requireView().findViewById<SimpleDraweeView>(R.id.copperImageView)
                        .setImageURI(Uri.parse(ApiConfig.IMAGE_URL + list[2].userAvatarUrl), null)
                    requireView().findViewById<TextView>(R.id.copperNameText).text = list[2].userName
                }
            }
            // Clearing after a page-1 result means a refresh keeps the old rows on screen until
            // new data replaces them.
            rankList.clear()
        }
        rankList.addAll(list)
        // The first result creates the adapter over `rankList` and registers this fragment for
        // load-more; later results push the same list through `setList`.
        if (adapter == null) {
            adapter = RankListAdapter(context, rankList)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            adapter?.loadMoreModule?.setOnLoadMoreListener(this)
        } else {
            adapter?.setList(rankList)
        }
        // Re-enables pull-to-refresh, which `onLoadMore` turned off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = true
        adapter?.loadMoreModule?.setEnableLoadMore(true)
        //判断是否加载完
        if (page == entity.totalPageSize) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
        } else {
            // For example, with `totalPageSize` 3, page 1 leaves `page` at 2; page 3 ends loading
            // and `page` stays 3.
            page++
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    /**
     * 加载数据
     */
    override fun onLoadMore() {
        super.onLoadMore()
        // Pull-to-refresh is turned off while the next page loads.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        // If `params` is null, nothing is added and null is passed on.
        params?.put("type", position)
        presenter?.loadRankList(params, page, position)
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        if (arguments != null) {
            // Falls back to 0 when the key is absent.
            position = arguments?.getInt("position")?:0
        }
        initRefreshLayout(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
        val gdItem: GradientDrawable = GradientDrawable()
        gdItem.shape = GradientDrawable.RECTANGLE
        gdItem.setColor(ContextCompat.getColor(context!!, R.color.color_f5f8ff))
        // Pairs of x/y radii for the top-left, top-right, bottom-right and bottom-left corners, so
        // only the top corners are rounded.
        gdItem.cornerRadii =
            floatArrayOf(80f, 80f, 80f, 80f, 0f, 0f, 0f, 0f)
        requireView().findViewById<LinearLayout>(R.id.rankListLayout).background = gdItem
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        // Null if the activity is not set, which is passed to the presenter as is.
        params = activity?.params
        // This request uses params as the activity returned them, without the "type" key that
        // onLoadMore adds.
        presenter?.loadRankList(params, page, position)
    }

    override fun onLazyStop() {
        super.onLazyStop()
        // Marks any pending load-more as failed when the lazy fragment stops.
        adapter?.loadMoreModule?.loadMoreFail()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        activity = context as RankListActivity
    }

    /**
     * 下拉刷新加载
     */
    override fun onRefresh() {
        super.onRefresh()
        // Page-1 results trigger the header rebuild and list clear in `showUserRank`.
        page = 1
        // Load-more stays off during the refresh until `showUserRank` turns it back on.
        adapter?.loadMoreModule?.setEnableLoadMore(false)
        presenter?.loadRankList(params, page, position)
    }

    override fun initPresenter() {
        presenter = UserRankPresenterImpl(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 初始化点击事件
     */
    override fun initListener() {
        // This fragment handles its own swipe refresh through `onRefresh`.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_rank_list, container, false)
    }

    companion object {
        /**
         * The position is stored in the arguments so `initView` can read it after the fragment is
         * recreated.
         */
        fun newInstance(position: Int): RankListFragment {
            val rankListFragment = RankListFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            rankListFragment.arguments = bundle
            return rankListFragment
        }
    }
}
