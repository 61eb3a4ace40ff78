/*
 * Shows a two-person PK contest in a live room. It has a start stage with names and avatars, a
 * voting stage with a countdown, vote buttons and a vote bar, and an end stage that shows either
 * the winner or a draw. changeState is the entry point: it stores the model, resets the shared
 * layouts and timer, then sends the model to one stage handler by status. The three inner layouts
 * are inflated once and reused, and the container is cleared before one of them is added.
 * changePKVoteCount feeds in server vote totals between state changes, and it redraws the bar only
 * while the stored status is PK_VOTE.
 */
package com.baijiayun.liveuibase.toolbox.pk

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baijiayun.glide.Glide
import com.baijiayun.livecore.context.LPConstants.LPPKStatus
import com.baijiayun.livecore.models.LPPKStatusModel
import com.baijiayun.livecore.models.LPVoteUserModel
import com.baijiayun.livecore.utils.LPLogger
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkBinding
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkResultBinding
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutPkResultDrawBinding
import com.baijiayun.liveuibase.databinding.BjyBaseWindowPkBinding
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Only the first two entries of a model's userList are read, as the left and right contestant, and
 * changeState ensures exactly two exist.
 */
class PKWindow(context: Context?) : BaseWindow(context) {
    private lateinit var rootBinding: BjyBaseWindowPkBinding
    /**
     * Each inner layout is inflated lazily on first use and then reused for every later state. A
     * view that still has a parent cannot be added again, so resetPKLayoutStatus must empty the
     * container before a stage handler adds one.
     */
    private val pkLayout: View by lazy { View.inflate(context, R.layout.bjy_base_layout_pk, null) }
    private val pkLayoutBinding: BjyBaseLayoutPkBinding by lazy { BjyBaseLayoutPkBinding.bind(pkLayout) }
    private val pkResultLayout: View by lazy { View.inflate(context, R.layout.bjy_base_layout_pk_result, null) }
    private val pkResultLayoutBinding: BjyBaseLayoutPkResultBinding by lazy { BjyBaseLayoutPkResultBinding.bind(pkResultLayout) }
    private val pkResultDrawLayout: View by lazy { View.inflate(context, R.layout.bjy_base_layout_pk_result_draw, null) }
    private val pkResultDrawLayoutBinding: BjyBaseLayoutPkResultDrawBinding by lazy { BjyBaseLayoutPkResultDrawBinding.bind(pkResultDrawLayout) }
    /**
     * Holds the countdown subscription. startTimer and resetPKLayoutStatus dispose it, so at most
     * one countdown updates the title.
     */
    private var disposableOfTimer: Disposable? = null
    /**
     * The last model passed to changeState; changePKVoteCount checks its status before redrawing
     * the bar.
     */
    private var pkStatusModel: LPPKStatusModel? = null
    /**
     * Local vote totals for the bar. They are seeded from the model in the vote stage, adjusted by
     * the click handlers and overwritten by changePKVoteCount.
     */
    private var leftVoteCount = 0
    private var rightVoteCount = 0
    /**
     * Called when the close icon is tapped; when it is null the tap does nothing.
     */
    private var closeListener: (() -> Unit)? = null

    /**
     * rootBinding is assigned only here, so changeState and every handler that touches it require
     * this view to have been created first.
     */
    override fun onCreateView(context: Context): View {
        setNeedShowShadow(true)
        allowTouch = true
        val root = View.inflate(context, R.layout.bjy_base_window_pk, null)
        rootBinding = BjyBaseWindowPkBinding.bind(root)
        rootBinding.windowCloseIv.setOnClickListener {
            closeListener?.let { it() }
        }
        // Gives the root a rounded rectangle filled with the theme's window background color.
        root.background = DrawableBuilder().rectangle()
            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
            .cornerRadius(this.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)).build()
        return root
    }

    /**
     * Chooses between two layouts. Equal counts show the draw layout with both users. Otherwise
     * the winner's avatar, name and count are shown, and the background side marks who won, for
     * example 3 to 5 gives the right user and the right background.
     */
    private fun onPkEndStatus(PKStatusModel: LPPKStatusModel) {
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_result)
        val leftUserVoteModel = PKStatusModel.userList[0]
        val rightUserVoteModel = PKStatusModel.userList[1]
        if (leftUserVoteModel.voteCount == rightUserVoteModel.voteCount) {
            rootBinding.windowContainer.addView(
                pkResultDrawLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.bjy_base_pk_end_inner_height)
            )
            Glide.with(context).load(leftUserVoteModel.avatar).into(pkResultDrawLayoutBinding.leftAvatarIv)
            Glide.with(context).load(rightUserVoteModel.avatar).into(pkResultDrawLayoutBinding.rightAvatarIv)
            pkResultDrawLayoutBinding.leftUsernameTv.text = leftUserVoteModel.name
            pkResultDrawLayoutBinding.rightUsernameTv.text = rightUserVoteModel.name
        } else {
            // Equal counts were handled above, so here the left user wins only when it has
            // strictly more votes.
            val winUser = if (leftUserVoteModel.voteCount < rightUserVoteModel.voteCount) { // 获取胜利者信息
                rightUserVoteModel
            } else {
                leftUserVoteModel
            }
            rootBinding.windowContainer.addView(
                pkResultLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.bjy_base_pk_end_inner_height)
            )
            Glide.with(context).load(winUser.avatar).into(pkResultLayoutBinding.avatarIv)
            pkResultLayoutBinding.usernameTv.text = winUser.name
            pkResultLayoutBinding.voteCountTv.text =
                getString(R.string.bjy_base_pk_vote_count, winUser.voteCount)
            // Repeats the winner comparison so the background side matches the chosen user.
            pkResultLayoutBinding.root.setBackgroundResource(if (leftUserVoteModel.voteCount < rightUserVoteModel.voteCount) {
                R.drawable.bjy_base_bg_pk_result_right
            } else {
                R.drawable.bjy_base_bg_pk_result_left
            })
        }
    }

    /**
     * In the start stage, voting is not open yet, so the vote buttons and bar are hidden and only
     * names and avatars are shown.
     */
    private fun onPkStartStatus(PKStatusModel: LPPKStatusModel) {
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk)
        rootBinding.windowContainer.addView(pkLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val pkLayoutBinding = pkLayoutBinding
        pkLayoutBinding.leftVoteTv.visibility = View.GONE
        pkLayoutBinding.rightVoteTv.visibility = View.GONE
        pkLayoutBinding.pkView.visibility = View.GONE
        pkLayoutBinding.leftUsernameTv.text = PKStatusModel.userList[0].name
        pkLayoutBinding.rightUsernameTv.text = PKStatusModel.userList[1].name
        Glide.with(context).load(PKStatusModel.userList[0].avatar).into(pkLayoutBinding.leftAvatarIv)
        Glide.with(context).load(PKStatusModel.userList[1].avatar).into(pkLayoutBinding.rightAvatarIv)
    }

    private fun onPkVoteStatus(PKStatusModel: LPPKStatusModel) {
        // beginTime is compared with epoch seconds, so the result is the duration minus elapsed
        // seconds. For example, duration 60 and 10 seconds elapsed give 50. A local clock behind
        // beginTime makes elapsed negative and the result larger than duration, so it is clamped
        // to duration.
        var timeRemain = PKStatusModel.duration - (System.currentTimeMillis() / 1000 - PKStatusModel.beginTime)
        if (timeRemain > PKStatusModel.duration) {
            timeRemain = PKStatusModel.duration.toLong()
        }
        startTimer(timeRemain)
        // Sets the title right away, because the interval's first tick comes only after one
        // second.
        rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_countdown, timeRemain)
        rootBinding.windowContainer.addView(pkLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val pkLayoutBinding = pkLayoutBinding
        pkLayoutBinding.leftVoteTv.visibility = View.VISIBLE
        pkLayoutBinding.rightVoteTv.visibility = View.VISIBLE
        pkLayoutBinding.pkView.visibility = View.VISIBLE

        val leftUserVoteModel = PKStatusModel.userList[0]
        val rightUserVoteModel = PKStatusModel.userList[1]

        Glide.with(context).load(leftUserVoteModel.avatar).into(pkLayoutBinding.leftAvatarIv)
        Glide.with(context).load(rightUserVoteModel.avatar).into(pkLayoutBinding.rightAvatarIv)

        pkLayoutBinding.leftUsernameTv.text = leftUserVoteModel.name
        pkLayoutBinding.rightUsernameTv.text = rightUserVoteModel.name

        // Seeds the bar and the leftVoteCount and rightVoteCount fields used by the click handlers
        // below from the model. changePKVoteCount later replaces those fields with server values.
        leftVoteCount = leftUserVoteModel.voteCount
        rightVoteCount = rightUserVoteModel.voteCount
        pkLayoutBinding.pkView.setPKData(leftVoteCount, rightVoteCount)

        // A contestant cannot vote, so both buttons are disabled. Any other user whose earlier
        // vote matches a side sees that side as voted and disabled and the other side as enabled.
        // With no earlier vote, the defaults from resetPKLayoutStatus stay in place.
        when {
            TextUtils.equals(routerListener.liveRoom?.currentUser?.number, leftUserVoteModel.number) ||
                    TextUtils.equals(routerListener.liveRoom?.currentUser?.number, rightUserVoteModel.number) -> {
                pkLayoutBinding.leftVoteTv.isSelected = false
                pkLayoutBinding.leftVoteTv.isEnabled = false
                pkLayoutBinding.rightVoteTv.isEnabled = false
                pkLayoutBinding.rightVoteTv.isSelected = false
            }
            else -> {
                if (TextUtils.equals(PKStatusModel.voteUserNumber, leftUserVoteModel.number)) {
                    pkLayoutBinding.leftVoteTv.isSelected = true
                    pkLayoutBinding.leftVoteTv.isEnabled = false
                    pkLayoutBinding.rightVoteTv.isEnabled = true
                    pkLayoutBinding.rightVoteTv.isSelected = false

                    pkLayoutBinding.leftVoteTv.text = getString(R.string.bjy_base_pk_voted)
                    pkLayoutBinding.rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
                }
                if (TextUtils.equals(PKStatusModel.voteUserNumber, rightUserVoteModel.number)) {
                    pkLayoutBinding.rightVoteTv.isSelected = true
                    pkLayoutBinding.rightVoteTv.isEnabled = false
                    pkLayoutBinding.leftVoteTv.isEnabled = true
                    pkLayoutBinding.leftVoteTv.isSelected = false

                    pkLayoutBinding.rightVoteTv.text = getString(R.string.bjy_base_pk_voted)
                    pkLayoutBinding.leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
                }
            }
        }

        // Votes for the left user and updates the bar locally without waiting for the server. A
        // vote that was on the right side is moved, for example 4 to 6 with right selected becomes
        // 5 to 5. The button states are checked before they are changed, which is why the
        // right-side check comes before rightVoteTv is deselected.
        pkLayoutBinding.leftVoteTv.setOnClickListener {
            routerListener.liveRoom?.toolBoxVM?.requestPKVote(leftUserVoteModel.number)
            pkLayoutBinding.leftVoteTv.text = getString(R.string.bjy_base_pk_voted)
            pkLayoutBinding.rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
            pkLayoutBinding.leftVoteTv.isSelected = true
            pkLayoutBinding.leftVoteTv.isEnabled = false
            if (pkLayoutBinding.rightVoteTv.isSelected) rightVoteCount--
            pkLayoutBinding.rightVoteTv.isEnabled = true
            pkLayoutBinding.rightVoteTv.isSelected = false
            leftVoteCount += 1

            pkLayoutBinding.pkView.setPKData(leftVoteCount, rightVoteCount)
        }

        // Mirror of the left handler: the vote moves to the right, and one is taken from the left
        // total if the left side was selected.
        pkLayoutBinding.rightVoteTv.setOnClickListener {
            routerListener.liveRoom?.toolBoxVM?.requestPKVote(rightUserVoteModel.number)
            pkLayoutBinding.rightVoteTv.text = getString(R.string.bjy_base_pk_voted)
            pkLayoutBinding.leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
            pkLayoutBinding.rightVoteTv.isSelected = true
            pkLayoutBinding.rightVoteTv.isEnabled = false
            if (pkLayoutBinding.leftVoteTv.isSelected) leftVoteCount--
            pkLayoutBinding.leftVoteTv.isEnabled = true
            pkLayoutBinding.leftVoteTv.isSelected = false
            rightVoteCount += 1
            pkLayoutBinding.pkView.setPKData(leftVoteCount, rightVoteCount)
        }
    }

    /**
     * Returns the layout to a common baseline: empty container, no running countdown, and both
     * buttons visible, enabled, unselected and labeled for voting. Each stage handler starts from
     * this state.
     */
    private fun resetPKLayoutStatus() {
        rootBinding.windowContainer.removeAllViews()
        LPRxUtils.dispose(disposableOfTimer)
        pkLayoutBinding.leftVoteTv.text = getString(R.string.bjy_base_pk_vote)
        pkLayoutBinding.rightVoteTv.text = getString(R.string.bjy_base_pk_vote)
        pkLayoutBinding.rightVoteTv.isSelected = false
        pkLayoutBinding.leftVoteTv.isSelected = false
        pkLayoutBinding.rightVoteTv.isEnabled = true
        pkLayoutBinding.leftVoteTv.isEnabled = true
        pkLayoutBinding.leftVoteTv.visibility = View.VISIBLE
        pkLayoutBinding.rightVoteTv.visibility = View.VISIBLE
        pkLayoutBinding.pkView.visibility = View.VISIBLE
    }

    /**
     * The interval emits 0, 1, 2 and so on, once per second, starting after one second, and the
     * title shows time minus the tick. With time 3, the ticks 0 to 3 show 3, 2, 1 and 0, and the
     * subscription is disposed on the tick equal to time. Any previous countdown is disposed
     * first.
     */
    private fun startTimer(time: Long) {
        LPRxUtils.dispose(disposableOfTimer)
        disposableOfTimer = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { aLong ->
            rootBinding.windowTitleTv.text = getString(R.string.bjy_base_pk_vote_countdown, time - aLong)
            if (aLong == time) {
                LPRxUtils.dispose(disposableOfTimer)
            }
        }
    }

    /**
     * A list of any size other than two is logged and ignored. The counts are stored even outside
     * the vote stage, but the bar is redrawn only in PK_VOTE, since the other stages hide the bar
     * or do not show it.
     */
    fun changePKVoteCount(voteUserList: List<LPVoteUserModel>) {
        if (voteUserList.size != 2) {
            LPLogger.e("userList count error")
            return
        }
        leftVoteCount = voteUserList[0].voteCount
        rightVoteCount = voteUserList[1].voteCount
        if (pkStatusModel?.status == LPPKStatus.PK_VOTE) {
            pkLayoutBinding.pkView.setPKData(leftVoteCount, rightVoteCount)
        }
    }

    /**
     * The order matters: store the model, reset, validate, then dispatch. A null or wrongly sized
     * userList leaves the container empty and the title unchanged. Any status other than PK_START
     * or PK_VOTE is shown as the end result.
     */
    fun changeState(pkStatusModel: LPPKStatusModel) {
        this.pkStatusModel = pkStatusModel
        resetPKLayoutStatus()
        if (pkStatusModel.userList == null || pkStatusModel.userList.size != 2) {
            LPLogger.e("userList count error")
        } else {
            when (pkStatusModel.status) {
                LPPKStatus.PK_START -> onPkStartStatus(pkStatusModel)
                LPPKStatus.PK_VOTE -> onPkVoteStatus(pkStatusModel)
                else -> onPkEndStatus(pkStatusModel)
            }
        }
    }

    /**
     * Replaces the close-tap callback, and null turns it off.
     */
    fun setOnCloseListener(listener: (() -> Unit)?) {
        closeListener = listener
    }

}
