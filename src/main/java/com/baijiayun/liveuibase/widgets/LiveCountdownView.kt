/*
 * Shows a countdown to a start time given as a Unix timestamp in seconds, inside a panel that can
 * be switched between a large and a compact form. The constructor builds a text column (tip over
 * time) and an arrow button beside it in code, then attaches itself as an observer of the hosting
 * lifecycle when the context is a RouterListener. setStartTime stores the target and renders the
 * remaining time once; startCountDown then re-renders each second on the main thread until the
 * target is reached, stops, and fires the countdown-over callback. max and min restyle the panel,
 * read isShowDay as left by the last render, and report the new state through the size listener.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.getDp

import io.reactivex.disposables.Disposable

import java.util.Date

/**
 * 直播倒计时
 */
class LiveCountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        ConstraintLayout(context, attrs, defStyle), LifecycleObserver {

    private val tipTv: TextView = TextView(context)// 提示文字
    private val timeTv: TextView = TextView(context)// 时间，默认显示时间，计算时间只有天数，则显示天数
    private val arrowIv: AppCompatImageView = AppCompatImageView(context)// 最大化/最小化按钮图标
    private val textContainer: LinearLayout// 文字容器
    private val buttonContainer: RelativeLayout// 按钮容器
    private var countdownOverListener: (() -> Unit)? = null
    private var disposableOfLiveCountDown: Disposable? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Starts true because the constructor lays the panel out in its large form; the button click
     * reads it to pick min or max.
     */
    private var isMax = true// 是否处于最大状态
    /**
     * Set by each updateTime call; min reads it to give the text column a fixed 100dp width while
     * days are shown.
     */
    private var isShowDay = false// 是否显示天数
    /**
     * Target moment in seconds, compared against the current time divided by 1000 on each tick.
     */
    private var startTime = 0L// 开始时间的时间戳，秒
    private var sizeChangeListener: ((isMax: Boolean) -> Unit)? = null

    init {
        val mLifecycleOwner = context as? RouterListener
        mLifecycleOwner?.lifecycle.let {
            lifecycle = it
            lifecycle?.addObserver(this)
        }

        textContainer = LinearLayout(context)
        buttonContainer = RelativeLayout(context)

        tipTv.setTextColor(Color.WHITE)
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tipTv.text = context.getString(R.string.bjy_base_live_countdown_tip)

        timeTv.setTextColor(Color.WHITE)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        val mContainerId = R.id.bjy_base_live_countdown_text_container
        textContainer.id = mContainerId
        textContainer.background = AppCompatResources.getDrawable(context, R.drawable.bjy_base_live_count_down_bg)
        textContainer.gravity = Gravity.CENTER_HORIZONTAL
        textContainer.orientation = LinearLayout.VERTICAL
        // Padding values must match those in max so the initial layout equals the maximized state.
        textContainer.setPadding(getDp(12f).toInt(), getDp(10f).toInt(), getDp(12f).toInt(), getDp(5f).toInt())
        textContainer.removeAllViews()
        textContainer.addView(tipTv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textContainer.addView(timeTv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        arrowIv.setImageResource(R.drawable.bjy_base_ic_live_countdown_min)
        buttonContainer.background = AppCompatResources.getDrawable(context, R.drawable.bjy_base_live_count_down_bg)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        buttonContainer.removeAllViews()
        buttonContainer.addView(arrowIv, params)
        buttonContainer.setOnClickListener {
            if (isMax) min() else max()
        }

        this.removeAllViews()
        val textLayoutParams = ConstraintLayout.LayoutParams(getDp(200f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        textLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        textLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        textLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        this.addView(textContainer, textLayoutParams)
        // A height of 0 with top and bottom bound to the parent stretches the button to the full
        // height of the text column.
        val buttonLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0)
        buttonLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        buttonLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // Places the button just after the text column, which is why the column needs a fixed id.
        buttonLayoutParams.startToEnd = mContainerId
        buttonLayoutParams.marginStart = getDp(4f).toInt()
        this.addView(buttonContainer, buttonLayoutParams)

        // With startTime still 0 this shows 00 : 00 : 00 until setStartTime is called.
        updateTime(startTime)
    }

    /**
     * Fires only when the context supplied a lifecycle in init; stopping here prevents the
     * interval from outliving the screen and touching detached views.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stopCountDown()
        lifecycle?.removeObserver(this)
    }

    /**
     * Splits a remaining number of seconds for display; when at least one full day remains only
     * the day count is shown, otherwise zero-padded hours, minutes and seconds. For example 3725
     * gives 01 : 02 : 05, while 90000 gives 1天.
     */
    private fun updateTime(countDownTime: Long) {
        val secondTime = countDownTime % 60
        val minTime = countDownTime / 60 % 60
        // Hours are not reduced modulo 24, but this branch is only reached when fewer than 24
        // hours remain.
        val hourTime = countDownTime / 60 / 60
        val dayTime = countDownTime / 60 / 60 / 24
        when {
            dayTime > 0 -> {
                isShowDay = true
                timeTv.text = "${dayTime}天"
            }
            else -> {
                isShowDay = false
                timeTv.text = StringBuilder()
                        .apply { if (hourTime < 10) this.append("0$hourTime") else this.append("$hourTime") }
                        .append(" : ")
                        .apply { if (minTime < 10) this.append("0$minTime") else this.append("$minTime") }
                        .append(" : ")
                        .apply { if (secondTime < 10) this.append("0$secondTime") else this.append("$secondTime") }
            }
        }
    }

    fun max() {
        tipTv.visibility = View.VISIBLE
        textContainer.setPadding(getDp(12f).toInt(), getDp(10f).toInt(), getDp(12f).toInt(), getDp(5f).toInt())
        arrowIv.setImageResource(R.drawable.bjy_base_ic_live_countdown_min)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        val textLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        textLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        textLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        textContainer.layoutParams = textLayoutParams
        isMax = true
        sizeChangeListener?.invoke(isMax)
    }

    fun min() {
        tipTv.visibility = View.GONE
        // Compact form hides the tip and shrinks padding and font so only the time remains.
        textContainer.setPadding(getDp(5f).toInt(), getDp(4f).toInt(), getDp(5f).toInt(), getDp(4f).toInt())
        arrowIv.setImageResource(R.drawable.bjy_base_ic_live_countdown_max)
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Day text is short, so a fixed width keeps the compact panel from collapsing tightly
        // around it; clock text keeps wrap_content.
        val textLayoutParams = if (isShowDay) {
            ConstraintLayout.LayoutParams(getDp(100f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        textLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        textLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        textLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        textContainer.layoutParams = textLayoutParams
        isMax = false
        sizeChangeListener?.invoke(isMax)
    }

    fun setCountdownOverListener(listener: () -> Unit) {
        this.countdownOverListener = listener
    }

    fun setSizeChangeListener(listener: (isMax: Boolean) -> Unit) {
        this.sizeChangeListener = listener
    }

    fun setStartTime(time: Long) {
        this.startTime = time
        // Renders the remaining time right away so the value is visible before startCountDown is
        // called.
        updateTime(time - Date().time / 1000)
    }

    fun startCountDown() {
        // Disposes any previous subscription so that repeated calls never leave two timers
        // updating the same view.
        stopCountDown()
        // The first tick fires immediately, then once per second; observeOn moves each tick to the
        // main thread because it touches views.
        disposableOfLiveCountDown = io.reactivex.Observable.interval(0, 1, java.util.concurrent.TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    val time = Date().time / 1000
                    // Once the target time is reached, the timer stops before the listener runs,
                    // so the listener is invoked at most once per started countdown.
                    if (startTime <= time) {
                        stopCountDown()
                        countdownOverListener?.invoke()
                    } else {
                        updateTime(startTime - time)
                    }
                }
    }

    fun stopCountDown() {
        LPRxUtils.dispose(disposableOfLiveCountDown)
    }

}
