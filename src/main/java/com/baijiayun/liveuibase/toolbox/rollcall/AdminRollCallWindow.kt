package com.baijiayun.liveuibase.toolbox.rollcall

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.dp
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.utils.getRollCallStatus
import com.baijiayun.liveuibase.utils.setRollCallStatus
import com.baijiayun.liveuibase.widgets.common.StateTextView

class AdminRollCallWindow(context: Context) : BaseWindow(context) {
    private var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    private var checkedIndex: Int = 0
    var duration = 0
    private var selectResultIndex = 0
    private val checkedTextColor: Int by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(
            context, R.attr.base_theme_dialog_positive_text_color)
    }
    private val unCheckedTextColor: Int by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(
            context, R.attr.base_theme_window_main_text_color)
    }
    private val checkedDrawable: Drawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder().cornerRadius(radius).solidColor(
            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                context,
                R.attr.base_theme_live_product_color
            )
        ).build()
    }
    private val unCheckedDrawable: Drawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder().cornerRadius(radius)
            .strokeColor(ContextCompat.getColor(context, R.color.base_divider_line_other)).strokeWidth(
                2
            )
            .build()
    }
    private val unSelectDrawable: Drawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder().cornerRadii(radius, radius, 0, 0)
            .strokeColor(ContextCompat.getColor(context, R.color.base_divider_line_other))
            .strokeWidth(
                2
            ).build()
    }
    private val selectDrawable: Drawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder().cornerRadii(radius, radius, 0, 0)
            .solidColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_live_product_color
                )
            ).build()
    }
    private val emptyView: ConstraintLayout by lazy {
        val dialogEmptyView = ConstraintLayout(context)
        val ivEmpty = ImageView(context)
        ivEmpty.id = View.generateViewId()
        ivEmpty.setImageResource(R.drawable.base_ic_rollcall_empty)
        val tvEmpty = TextView(context)
        tvEmpty.id = View.generateViewId()
        tvEmpty.text = getString(R.string.base_live_no_data)
        tvEmpty.setTextColor(
            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                context,
                R.attr.base_theme_window_assistant_text_color
            )
        )
        var layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToTop = tvEmpty.getId()
        layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        dialogEmptyView.addView(ivEmpty, layoutParams)


        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToBottom = ivEmpty.id
        dialogEmptyView.addView(tvEmpty, layoutParams)
        dialogEmptyView
    }
    private val container: LinearLayout by lazy {
        view!!.findViewById(R.id.ll_user_container)
    }

    /**
     * 将用户名添加到对应的类型UI布局
     */
    private fun addUserList(userList: List<LPRoomRollCallResultModel.User>?): ViewGroup? {
        if (userList.isNullOrEmpty()) {
            return null
        }
        return LinearLayout(context!!).apply {
            orientation = LinearLayout.VERTICAL
            for (u in userList) {
                addView(TextView(context).apply {
                    text = u.name
                    setTextColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            this@apply.context,
                            R.attr.base_theme_window_main_text_color
                        )
                    )
                    gravity = Gravity.CENTER
                    this.setPadding(0, DisplayUtils.dip2px(this@apply.context, 4f), 0, DisplayUtils.dip2px(this@apply.context, 4f))
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    /**
     * 点击切换点名时长
     */
    private fun clickRollCallTime(roll_call_start: View, index: Int) {
        if (checkedIndex == index) {
            return
        }
        switchCheckedRollCallTime(checkedIndex, roll_call_start, false)
        switchCheckedRollCallTime(index, roll_call_start)
    }

    fun init() {
        `$`.id(R.id.iv_close).view<AppCompatImageView>().setOnClickListener {
            routerListener?.onDismissRollCall(true)
        }
        showRollCallState(getRollCallStatus(), duration)
    }

    override fun onCreateView(context: Context?): View {
        setNeedShowShadow(true)
        val view = View.inflate(context, R.layout.uibase_dialog_roll_call_admin, null)
        allowTouch = true
        if (DisplayUtils.isPortrait(context)) {
            view.background = DrawableBuilder().rectangle()
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_window_bg_color
                    )
                )
                .cornerRadii(12f.dp.toInt(), 12f.dp.toInt(), 0, 0)
                .build()
        } else {
            view.background = DrawableBuilder().rectangle()
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_window_bg_color
                    )
                )
                .cornerRadius(
                    this@AdminRollCallWindow.context.resources.getDimensionPixelSize(
                        R.dimen.bjy_base_common_bg_radius
                    )
                )
                .build()
        }
        return view
    }

    override fun onDestroy() {
        routerListener?.onDismissRollCall(true)
        super.onDestroy()
    }

    fun setRollCallCountDown(currentCount: Int, isGoing: Boolean = true) {
        if (isGoing) {
            val text = getString(R.string.base_live_roll_call_count_down_result, currentCount)
            val textSpan = SpannableString(text)
            textSpan.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        container.context,
                        R.color.base_warning_color
                    )
                ),
                0,
                if (currentCount >= 10) 2 else 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = textSpan
        } else {
            if (currentCount == 0) {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.apply {
                    isEnabled = true
                    text = getString(R.string.base_live_roll_call_again)
                }
            } else {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.apply {
                    isEnabled = false
                    text = getString(R.string.base_live_roll_call_again_count_down, currentCount)
                }
            }
        }
    }

    fun setRollCallResultModel(lpRoomRollCallResultModel: LPRoomRollCallResultModel?) {
        this.lpRoomRollCallResultModel = lpRoomRollCallResultModel
    }

    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

    private fun setDefaultStyle(roll_call_start: View) {
        switchCheckedRollCallTime(0, roll_call_start, false)
        switchCheckedRollCallTime(1, roll_call_start, false)
        switchCheckedRollCallTime(2, roll_call_start, false)
        switchCheckedRollCallTime(3, roll_call_start, false)
        switchCheckedRollCallTime(checkedIndex, roll_call_start)
    }

    /**
     * 设置当前点名的显示状态
     */
    fun showRollCallState(status: RollCallStatus?, countdown: Int = 0) {
        container.removeAllViews()
        when (status) {
            RollCallStatus.None, RollCallStatus.Start -> {
                val contentView =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(contentView)
                setDefaultStyle(contentView)
                contentView.findViewById<TextView>(R.id.tv_10s).apply {
                    setOnClickListener { clickRollCallTime(contentView, 0) }
                }
                contentView.findViewById<TextView>(R.id.tv_20s).apply {
                    setOnClickListener { clickRollCallTime(contentView, 1) }
                }
                contentView.findViewById<TextView>(R.id.tv_30s).apply {
                    setOnClickListener { clickRollCallTime(contentView, 2) }
                }
                contentView.findViewById<TextView>(R.id.tv_60s).apply {
                    setOnClickListener { clickRollCallTime(contentView, 3) }
                }
                contentView.findViewById<StateTextView>(R.id.tv_confirm).apply {
                    setOnClickListener {
                        routerListener?.liveRoom?.toolBoxVM?.startRollCall(rollCallTime)
                    }
                }
            }
            RollCallStatus.Going -> {
                val contentView =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(contentView)
                val text = getString(R.string.base_live_roll_call_count_down_result, countdown)
                val textSpan = SpannableString(text)
                textSpan.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            container.context,
                            R.color.base_warning_color
                        )
                    ),
                    0,
                    if (countdown >= 10) 2 else 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                contentView.findViewById<TextView>(R.id.tv_countdown_tip).text = textSpan
            }
            RollCallStatus.CoolDown, RollCallStatus.End -> {
                if (lpRoomRollCallResultModel == null) {
                    return
                }
                var nackListView: ViewGroup? = null
                var ackListView: ViewGroup? = null
                var emptyListView: ViewGroup? = null
                selectResultIndex = 0
                val contentView =
                    View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                val answerCount = lpRoomRollCallResultModel?.ackList?.size ?: 0
                val unAnswerCount = lpRoomRollCallResultModel?.nackList?.size ?: 0
                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).apply {
                    text = getString(R.string.base_live_roll_call_result_answer_count, answerCount)
                }
                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).apply {
                    text =
                        getString(R.string.base_live_roll_call_result_not_answer_count, unAnswerCount)
                }
                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                    .setBackground(selectDrawable)
                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                    .setBackground(unSelectDrawable)
                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                    .setTextColor(checkedTextColor)
                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                    .setTextColor(unCheckedTextColor)

                // 有CoolDown倒计时状态的话展示点名按钮，都结束就设置再次发起点名可点击
                if (status == RollCallStatus.CoolDown && countdown != 0) {
                    contentView.findViewById<StateTextView>(R.id.tv_roll_call).apply {
                        text = getString(R.string.base_live_roll_call_again_count_down, countdown)
                    }
                    contentView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = false
                } else {
                    contentView.findViewById<StateTextView>(R.id.tv_roll_call).apply {
                        text = getString(R.string.base_live_roll_call_again)
                    }
                    contentView.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = true
                }
                contentView.findViewById<StateTextView>(R.id.tv_roll_call).apply {
                    setOnClickListener {
                        val newStatus = RollCallStatus.Start
                        setRollCallStatus(newStatus)
                        showRollCallState(newStatus)
                    }
                }
                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).apply {
                    setOnClickListener {
                        onNackCountClick(contentView, nackListView, ackListView, emptyListView)
                    }
                }
                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).apply {
                    setOnClickListener {
                        if (selectResultIndex == 1) {
                            return@setOnClickListener
                        }
                        selectResultIndex = 1
                        contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                            .setBackground(selectDrawable)
                        contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                            .setBackground(unSelectDrawable)
                        contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count)
                            .setTextColor(unCheckedTextColor)
                        contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count)
                            .setTextColor(checkedTextColor)
                        if (ackListView != null) {
                            nackListView?.visibility = View.GONE
                            ackListView?.visibility = View.VISIBLE
                            emptyListView?.visibility = View.GONE
                        } else {
                            nackListView?.visibility = View.GONE
                            ackListView?.visibility = View.GONE
                            emptyListView?.visibility = View.VISIBLE
                        }
                    }
                }
                if (unAnswerCount == 0 && answerCount == 0) {
                    container.addView(contentView)
                    contentView.post {
                        if (context == null) {
                            return@post
                        }
                        val layout = contentView.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyListView = addEmptyList(layout)
                    }
                } else {
                    val lp = if (DisplayUtils.isPortrait(context)) {
                        DisplayUtils.dip2px(context, 300f)
                    } else {
                        if (DisplayUtils.isPad(container.context)) {
                            (DisplayUtils.getScreenHeightPixels(container.context) * 450.0 / 768).toInt()
                        } else {
                            DisplayUtils.getScreenHeightPixels(container.context) - DisplayUtils.dip2px(
                                container.context, 100f
                            )
                        }
                    }
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp)
                    container.addView(contentView, layoutParams)
                    contentView.post {
                        if (context == null) {
                            return@post
                        }
                        val layout = contentView.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyListView = addEmptyList(layout)
                        if (nackListView != null) {
                            nackListView?.visibility = View.VISIBLE
                            ackListView?.visibility = View.GONE
                            emptyListView?.visibility = View.GONE
                        } else {
                            ackListView?.visibility = View.GONE
                            nackListView?.visibility = View.GONE
                            emptyListView?.visibility = View.VISIBLE
                        }
                    }
                    nackListView = addUserList(lpRoomRollCallResultModel!!.nackList)
                    if (nackListView != null) {
                        contentView.findViewById<LinearLayout>(R.id.ll_user_container).addView(
                            nackListView,
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        )
                    }

                    ackListView = addUserList(lpRoomRollCallResultModel!!.ackList)
                    if (ackListView != null) {
                        contentView.findViewById<LinearLayout>(R.id.ll_user_container).addView(
                            ackListView,
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        )
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 点击切换到未应答学生列表，列表为空时显示空态
     */
    private fun onNackCountClick(
        contentView: View,
        nackListView: ViewGroup?,
        ackListView: ViewGroup?,
        emptyListView: ViewGroup?
    ) {
        if (selectResultIndex == 0) {
            return
        }
        selectResultIndex = 0
        contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setBackground(selectDrawable)
        contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setBackground(unSelectDrawable)
        contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
        contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
        if (nackListView != null) {
            nackListView?.visibility = View.VISIBLE
            ackListView?.visibility = View.GONE
            emptyListView?.visibility = View.GONE
        } else {
            ackListView?.visibility = View.GONE
            nackListView?.visibility = View.GONE
            emptyListView?.visibility = View.VISIBLE
        }
    }

    private fun addEmptyList(container: ViewGroup): ViewGroup? {
        val layoutParams: LinearLayout.LayoutParams
        if (DisplayUtils.isPortrait(context)) {
            val minHeight = if ((container.parent as ViewGroup).measuredHeight < 120f.dp.toInt()) {
                120f.dp.toInt()
            } else {
                (container.parent as ViewGroup).measuredHeight
            }
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight)
        } else {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layoutParams.gravity = Gravity.CENTER
        emptyView.removeViewFromParent()
        container.addView(emptyView, layoutParams)
        return emptyView
    }

    private fun View.removeViewFromParent() {
        val parent = this.parent ?: return
        (parent as ViewGroup).removeView(this)
    }

    private fun switchCheckedRollCallTime(index: Int, rollCallStart: View, isCheck: Boolean = true) {
        val checkColor = if (isCheck) checkedTextColor else unCheckedTextColor
        val drawable = if (isCheck) checkedDrawable else unCheckedDrawable
        when (index) {
            0 -> {
                rollCallStart.findViewById<TextView>(R.id.tv_10s).setTextColor(checkColor)
                rollCallStart.findViewById<TextView>(R.id.tv_10s).setBackground(drawable)
            }
            1 -> {
                rollCallStart.findViewById<TextView>(R.id.tv_20s).setTextColor(checkColor)
                rollCallStart.findViewById<TextView>(R.id.tv_20s).setBackground(drawable)
            }
            2 -> {
                rollCallStart.findViewById<TextView>(R.id.tv_30s).setTextColor(checkColor)
                rollCallStart.findViewById<TextView>(R.id.tv_30s).setBackground(drawable)
            }
            3 -> {
                rollCallStart.findViewById<TextView>(R.id.tv_60s).setTextColor(checkColor)
                rollCallStart.findViewById<TextView>(R.id.tv_60s).setBackground(drawable)
            }
        }
        if (isCheck) {
            checkedIndex = index
            rollCallStart.findViewById<TextView>(R.id.tv_roll_call_time).apply {
                text = getString(R.string.base_live_roll_call_count_down_setting, rollCallTime)
            }
        }
    }

    private val rollCallTime: Int
        get() = when (checkedIndex) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }

}
