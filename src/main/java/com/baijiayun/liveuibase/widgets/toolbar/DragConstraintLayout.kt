/*
 * A ConstraintLayout that the user can drag by touch. onInterceptTouchEvent records the raw
 * pointer position on press, shifts the view's edges by each move's delta, clamps them inside a
 * bounding area and then lays the view out there, also copying the position into its margins. The
 * bounding area is the display size, minus the status bar in portrait, and is re-read on
 * configuration change; when the styled flag is set, it is instead the parent's measured size,
 * read at each press.
 */
package com.baijiayun.liveuibase.widgets.toolbar

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.liveuibase.R

class DragConstraintLayout : ConstraintLayout {
    private var lastX: Int = 0
    private var lastY: Int = 0
    private var dx: Int = 0
    private var dy: Int = 0
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var hasMove: Boolean = false
    private var statusBarHeight: Int = 0
    /**
     * Pixels the view must be displaced before the first relayout of a gesture; only the larger of
     * the x and y shifts is compared.
     */
    private val threshold: Int = 50
    /**
     * Read from the BJYUserParentContainer attribute, default false.
     */
    private var useParentContainer = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.BJYDragLayout)
            useParentContainer = array.getBoolean(R.styleable.BJYDragLayout_BJYUserParentContainer, false)
            array.recycle()
        }
        initScreenParam(context)
    }

    /**
     * Stays true for the rest of a gesture once hasMove is set, so small steps after the first
     * jump follow the pointer.
     */
    private fun checkNeedLayout(l1: Int, l2: Int, t1: Int, t2: Int): Boolean {
        return Math.max(Math.abs(l1 - l2), Math.abs(t1 - t2)) > threshold || hasMove
    }

    private fun initScreenParam(context: Context) {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        // status bar
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId)
        }
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= statusBarHeight
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        initScreenParam(context)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                hasMove = false
                // Raw coordinates are screen-relative, so moving this view does not change the
                // deltas computed from them.
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
                if (useParentContainer && parent is ViewGroup) {
                    val parent = parent as ViewGroup
                    screenWidth = parent.measuredWidth
                    screenHeight = parent.measuredHeight
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // lastX and lastY only advance after a relayout, so small moves add up: a press at
                // x=100, then moves to 130 (dx 30, ignored) and 160 (dx 60 > 50), shift the view
                // by 60.
                dx = event.rawX.toInt() - lastX
                dy = event.rawY.toInt() - lastY
                var newLeft = left + dx
                var newTop = top + dy
                var newRight = right + dx
                var newBottom = bottom + dy
                if (newLeft < 0) {
                    newLeft = 0
                    newRight = 0 + width
                }

                // The right and bottom clamps run after the left and top clamps, so for a view
                // wider than the bounds, the right edge wins: width 500 and screenWidth 400 give
                // newLeft -100.
                if (newRight > screenWidth) {
                    newRight = screenWidth
                    newLeft = newRight - width
                }

                if (newTop < 0) {
                    newTop = 0
                    newBottom = 0 + height
                }
                if (newBottom > screenHeight) {
                    newBottom = screenHeight
                    newTop = newBottom - height
                }
                if (checkNeedLayout(left, newLeft, top, newTop)) {
                    layout(newLeft, newTop, newRight, newBottom)
                    // The margins hold the same position as the layout() call, which a later
                    // layout pass by the parent can replace.
                    if (layoutParams is MarginLayoutParams) {
                        val layoutParams = this.layoutParams as MarginLayoutParams
                        layoutParams.leftMargin = newLeft
                        layoutParams.topMargin = newTop

                        layoutParams.rightMargin = screenWidth - newRight
                        layoutParams.bottomMargin = screenHeight - newBottom
                    }
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    hasMove = true
                }
            }
            MotionEvent.ACTION_UP -> {
                // Returning true after a drag intercepts the release, so child views get a cancel
                // instead of a click.
                return hasMove
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
