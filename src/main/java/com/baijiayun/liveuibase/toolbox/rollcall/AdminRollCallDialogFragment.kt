/*
 * Drives a roll-call dialog through three screens inside one container: choosing a countdown
 * length and starting the roll call, showing the running countdown, and showing the result as two
 * switchable tabs of users who did or did not answer. After the view is created, the fragment
 * reads the current status from the router listener and calls showRollCallState, which clears the
 * container and inflates the layout for that status. Outside code can then call showRollCallState
 * again, or setRollCallCountDown to update the shown screen in place. setRouterListener,
 * lpRoomRollCallResultModel and duration need to be set before the view is created. The fragment
 * also keeps the chosen duration index, the selected result tab and lazily built colors and
 * drawables.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewParent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.common.StateTextView

class AdminRollCallDialogFragment : BaseDialogFragment() {
    /**
     * Read only by the End/CoolDown branch of showRollCallState. If it is null, that branch
     * returns after the container has already been cleared, so the dialog body stays empty.
     */
    var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    /**
     * Countdown seconds passed to the first showRollCallState call from onViewCreated. It is used
     * by the Going and CoolDown screens.
     */
    var duration: Int = 0

    /**
     * Every lazy member below dereferences context with !!, so it must first be read while the
     * fragment is attached. After that the value is cached, so theme colors are resolved once per
     * fragment instance.
     */
    private val checkedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_dialog_positive_text_color)
    }
    private val unCheckedTextColor by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_window_main_text_color)
    }

    /**
     * Background for the selected countdown button. The same drawable instance is assigned to
     * whichever button is checked, while unCheckedDrawable is shared by the other three.
     */
    private val checkedDrawable by lazy {
        DrawableBuilder()
                .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_live_product_color))
                .build()
    }
    private val unCheckedDrawable by lazy {
        DrawableBuilder()
                .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_divider_line_other))
                .strokeWidth(2)
                .build()
    }

    /**
     * Backgrounds for the two result tabs. The first two radii get the common corner radius and
     * the other two get 0, unlike the fully rounded duration buttons.
     */
    private val unSelectDrawable by lazy {
        val dimension = context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder()
                .cornerRadii(dimension, dimension, 0, 0)
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_divider_line_other))
                .strokeWidth(2)
                .build()
    }

    private val selectDrawable by lazy {
        val dimension = context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder()
                .cornerRadii(dimension, dimension, 0, 0)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_live_product_color))
                .build()
    }

    /**
     * Index 0..3 of the chosen duration, mapped to seconds by rollCallTime. It survives
     * showRollCallState calls, so returning to the start screen keeps the last choice.
     */
    private var checkedIndex: Int = 0
    /**
     * Also used as a guard so a click on the already selected tab does nothing.
     */
    private var selectResultIndex = 0 // 0 - not-answered list selected, 1 - answered list selected
    private var routerListener: RouterListener? = null


    /**
     * A single instance is built once and reused each time a result screen is shown. addEmptyList
     * detaches it from its old parent before adding it again. The image and text form a packed
     * vertical chain, so together they sit centered in the layout.
     */
    private val emptyView by lazy {
        ConstraintLayout(context!!).apply {
            val ivEmpty = ImageView(context).apply {
                id = View.generateViewId()
                setImageResource(R.drawable.base_ic_rollcall_empty)
            }
            val tvEmpty = TextView(context).apply {
                id = View.generateViewId()
                text = getString(R.string.base_live_no_data)
                setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
            }
            val imageViewConstraintLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = tvEmpty.id
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            }
            val tvConstraintLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = ivEmpty.id
            }
            addView(ivEmpty, imageViewConstraintLayoutParams)
            addView(tvEmpty, tvConstraintLayoutParams)
        }
    }

    /**
     * Resolved on first use, which is container.removeAllViews() when onViewCreated calls
     * showRollCallState. That is before any inflated child carrying the same ll_user_container id
     * is attached, so it binds to the dialog's own container.
     */
    private val container by lazy {
        view!!.findViewById<LinearLayout>(R.id.ll_user_container)
    }

    override fun getLayoutId() = R.layout.uibase_dialog_roll_call_admin

    override fun hasWindowAnim() = false

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
    }

    /**
     * Back presses and outside touches cannot close the dialog. The only exit is the close icon,
     * which leaves dismissal to the router listener.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(DrawableBuilder().rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        (getView()?.findViewById<View>(R.id.iv_close) as AppCompatImageView).setOnClickListener {
            routerListener?.onDismissRollCall()
        }
        showRollCallState(routerListener?.rollCallStatus, duration)
    }

    /**
     * The height comes from the measured height of the container's parent, which is only
     * meaningful after a layout pass. Both callers therefore run this inside view.post. The view
     * must first be removed from any previous parent, because Android refuses to add a view that
     * already has one.
     */
    private fun addEmptyList(container: ViewGroup): ViewGroup {
        val viewGroup = emptyView
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (container.parent as ViewGroup).measuredHeight)
        lp.gravity = Gravity.CENTER
        removeViewFromParent(viewGroup)
        container.addView(viewGroup, lp)
        return viewGroup
    }

    /**
     * Returns null for a null or empty list, and callers read null as "show the empty view for
     * this tab". Otherwise it builds one vertical column with a centered TextView for each user,
     * padded 4dp above and below.
     */
    private fun addUserList(list: List<LPRoomRollCallResultModel.User>?): ViewGroup? {
        if (list.isNullOrEmpty()) return null
        val viewGroup = LinearLayout(context!!)
        viewGroup.orientation = LinearLayout.VERTICAL
        list.forEach {
            val tv = TextView(viewGroup.context).apply {
                text = it.name
                setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(viewGroup.context, R.attr.base_theme_window_main_text_color))
                gravity = Gravity.CENTER
                val verticalPadding = DisplayUtils.dip2px(viewGroup.context, 4f)
                setPadding(0, verticalPadding, 0, verticalPadding)
            }
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewGroup.addView(tv, lp)
        }
        return viewGroup

    }

    /**
     * Unchecks the old button before checking the new one. The checked call overwrites
     * checkedIndex, so reversing the order would lose the old index.
     */
    private fun clickRollCallTime(view: View, index: Int) {
        if (checkedIndex == index) return
        switchCheckedRollCallTime(checkedIndex, view, false)
        switchCheckedRollCallTime(index, view)
    }

    /**
     * For example, checkedIndex 3 gives 60 seconds. Any index outside 0..3 falls back to 10.
     */
    private val rollCallTime: Int
        get() = when (checkedIndex) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }


    /**
     * The width is fixed from a dimension resource, the height follows the content, and the window
     * is centered.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = resources.getDimensionPixelSize(R.dimen.bjy_base_live_roll_call_width)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    /**
     * Does nothing when the view has no parent.
     */
    private fun removeViewFromParent(view: View) {
        val parent: ViewParent = view.parent ?: return
        val vp = parent as ViewGroup
        vp.removeView(view)
    }

    /**
     * Resets all four buttons to unchecked, then checks the stored index. For example, if 30s was
     * picked before the results were shown, coming back highlights 30s again instead of 10s.
     */
    private fun setDefaultStyle(rootView: View) {
        switchCheckedRollCallTime(0, rootView, false)
        switchCheckedRollCallTime(1, rootView, false)
        switchCheckedRollCallTime(2, rootView, false)
        switchCheckedRollCallTime(3, rootView, false)
        switchCheckedRollCallTime(checkedIndex, rootView)
    }

    /**
     * For an index outside 0..3 no button is styled. A checked call still stores that index, and
     * rollCallTime then reports 10. Only a checked call updates the summary text with the chosen
     * seconds.
     */
    private fun switchCheckedRollCallTime(index: Int, rootView: View, checked: Boolean = true) {
        val textColor = if (checked) checkedTextColor else unCheckedTextColor

        val drawable = if (checked) checkedDrawable else unCheckedDrawable
        val id = when (index) {
            0 -> R.id.tv_10s
            1 -> R.id.tv_20s
            2 -> R.id.tv_30s
            3 -> R.id.tv_60s
            else -> null
        }
        id?.let {
            rootView.findViewById<TextView>(it).apply {
                setTextColor(textColor)
                background = drawable
            }
        }
        if (checked) {
            this.checkedIndex = index
            rootView.findViewById<TextView>(R.id.tv_roll_call_time).text = getString(R.string.base_live_roll_call_count_down_setting, rollCallTime)
        }
    }

    /**
     * Returns early when the fragment is not attached. Each lookup is null-safe and searches the
     * current view, so it only affects the widgets of whichever screen is showing.
     */
    fun setRollCallCountDown(countDown: Int, isGoing: Boolean = true) {
        if (isDetached || !isAdded) return
        if (isGoing) {
            // The warning color covers the first one or two characters: countDown 15 colors two
            // characters and 7 colors one.
            val string = SpannableString(getString(R.string.base_live_roll_call_count_down_result, countDown))
            val len = if (countDown >= 10) 2 else 1
            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = string
        } else if (countDown == 0) {
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = true
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again)
        } else {
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = false
            view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again_count_down, countDown)
        }
    }

    /**
     * Must be called before the view is created. Otherwise onViewCreated passes a null status, no
     * branch in showRollCallState matches, and the container stays empty.
     */
    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

    /**
     * Always clears the container first, so each call fully replaces the current screen. A null
     * status leaves it blank.
     */
    fun showRollCallState(status: RollCallStatus?, countDown: Int = 0) {
        container.removeAllViews()
        when (status) {
            // The confirm click only asks toolBoxVM to start with the chosen seconds. This branch
            // does not switch the shown screen itself.
            RollCallStatus.None, RollCallStatus.Start -> {
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(view)
                setDefaultStyle(view)
                view.findViewById<TextView>(R.id.tv_10s).setOnClickListener {
                    clickRollCallTime(view, 0)
                }
                view.findViewById<TextView>(R.id.tv_20s).setOnClickListener {
                    clickRollCallTime(view, 1)
                }
                view.findViewById<TextView>(R.id.tv_30s).setOnClickListener {
                    clickRollCallTime(view, 2)
                }
                view.findViewById<TextView>(R.id.tv_60s).setOnClickListener {
                    clickRollCallTime(view, 3)
                }
                view.findViewById<StateTextView>(R.id.tv_confirm).setOnClickListener {
                    routerListener?.liveRoom?.toolBoxVM?.startRollCall(rollCallTime)
                }
            }
            RollCallStatus.Going -> {
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(view)
                // The same partial coloring as in setRollCallCountDown, so the first frame matches
                // later updates.
                val string = SpannableString(getString(R.string.base_live_roll_call_count_down_result, countDown))
                val len = if (countDown >= 10) 2 else 1
                string.setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.findViewById<TextView>(R.id.tv_countdown_tip).text = string
            }
            RollCallStatus.End, RollCallStatus.CoolDown -> {
                val lpRoomRollCallResultModel = lpRoomRollCallResultModel
                        ?: return
                // The result screen always opens on the not-answered tab.
                selectResultIndex = 0
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                val Ack = lpRoomRollCallResultModel.ackList?.size ?: 0
                val nAck = lpRoomRollCallResultModel.nackList?.size ?: 0
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).text = getString(R.string.base_live_roll_call_result_answer_count, Ack)
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).text = getString(R.string.base_live_roll_call_result_not_answer_count, nAck)
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)

                // These locals are captured by the tab click listeners and the posted runnable.
                // Those read them later, so they see the assignments made further down in this
                // method.
                var nAckUser: ViewGroup? = null
                var ackUser: ViewGroup? = null
                var empty: ViewGroup? = null
                view.findViewById<StateTextView>(R.id.tv_roll_call).apply {
                    // Only CoolDown with seconds remaining disables the button. End, or a cooldown
                    // that reached 0, allows another roll call right away.
                    if (status == RollCallStatus.CoolDown && countDown != 0) {
                        text = getString(R.string.base_live_roll_call_again_count_down, countDown)
                        isEnabled = false
                    } else {
                        text = getString(R.string.base_live_roll_call_again)
                        isEnabled = true
                    }
                }
                // Tells the router about the new status as well as redrawing, so later
                // showRollCallState calls from outside use the start state.
                view.findViewById<StateTextView>(R.id.tv_roll_call).setOnClickListener {
                    // go back to the start state
                    routerListener?.setRollCallStatus(RollCallStatus.Start)
                    showRollCallState(RollCallStatus.Start)
                }
                // Each tab shows its own user column if that list had users, and otherwise shows
                // the shared empty view. The ack tab below mirrors this logic.
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setOnClickListener {
                    if (selectResultIndex == 0) return@setOnClickListener
                    selectResultIndex = 0
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                    if (nAckUser != null) {
                        nAckUser?.visibility = View.VISIBLE
                        ackUser?.visibility = View.GONE
                        empty?.visibility = View.GONE
                    } else {
                        ackUser?.visibility = View.GONE
                        nAckUser?.visibility = View.GONE
                        empty?.visibility = View.VISIBLE
                    }
                }
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setOnClickListener {
                    if (selectResultIndex == 1) return@setOnClickListener
                    selectResultIndex = 1
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = selectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = unSelectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(unCheckedTextColor)
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(checkedTextColor)
                    if (ackUser != null) {
                        nAckUser?.visibility = View.GONE
                        ackUser?.visibility = View.VISIBLE
                        empty?.visibility = View.GONE
                    } else {
                        nAckUser?.visibility = View.GONE
                        ackUser?.visibility = View.GONE
                        empty?.visibility = View.VISIBLE
                    }
                }


                // With no users at all the result view wraps its content. The empty view is added
                // after layout, because its height depends on measured sizes.
                if (nAck == 0 && Ack == 0) {// nobody in either list
                    container.addView(view)
                    view.post(Runnable {
                        if (context == null) return@Runnable
                        val container = view.findViewById<LinearLayout>(R.id.ll_user_container)
                        empty = addEmptyList(container)
                    })
                } else {
                    // On a pad the height is 450/768 of the screen height, for example 1536 px
                    // gives 900 px. On a phone it is the screen height minus 100dp.
                    val height = if (DisplayUtils.isPad(container.context))
                        (DisplayUtils.getScreenHeightPixels(container.context) * 450.0 / 768).toInt()
                    else DisplayUtils.getScreenHeightPixels(container.context) - DisplayUtils.dip2px(container.context, 100f)
                    val lp = LinearLayout.LayoutParams(MATCH_PARENT, height)
                    container.addView(view, lp)
                    // The runnable runs after this method returns, so nAckUser and ackUser are
                    // already assigned below when it runs. The context check skips the work if the
                    // fragment was detached in between.
                    view.post(Runnable {
                        if (context == null) return@Runnable
                        val container = view.findViewById<LinearLayout>(R.id.ll_user_container)
                        empty = addEmptyList(container)
                        if (nAckUser != null) {
                            nAckUser?.visibility = View.VISIBLE
                            ackUser?.visibility = View.GONE
                            empty?.visibility = View.GONE
                        } else {
                            ackUser?.visibility = View.GONE
                            nAckUser?.visibility = View.GONE
                            empty?.visibility = View.VISIBLE
                        }
                    })
                    // Both user columns are added at once and stay visible until the posted
                    // runnable hides the unselected ones. Switching tabs only toggles visibility
                    // and never rebuilds the lists.
                    nAckUser = addUserList(lpRoomRollCallResultModel.nackList)
                    if (nAckUser != null) {
                        view.findViewById<LinearLayout>(R.id.ll_user_container).addView(nAckUser, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    }
                    ackUser = addUserList(lpRoomRollCallResultModel.ackList)
                    if (ackUser != null) {
                        view.findViewById<LinearLayout>(R.id.ll_user_container).addView(ackUser, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    }
                }
            }
        }
    }
}
