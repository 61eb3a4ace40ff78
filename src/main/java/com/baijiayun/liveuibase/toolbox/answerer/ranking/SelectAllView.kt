/*
 * Draws the background of a select-all control from a status: 1 gives the partly-selected image, 2
 * the all-selected image, and any other value the unselected one. The status starts from the
 * selected_status XML attribute, or 0 when the view is built in code. After that it changes only
 * through setSelectStatus, which redraws the background at once.
 */
package com.baijiayun.liveuibase.toolbox.answerer.ranking

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.baijiayun.liveuibase.R

class SelectAllView : View {
    /**
     * Readable from outside but set only here or by setSelectStatus, so the background always
     * matches it.
     */
    var selectedStatus = 0
        private set

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    /**
     * The two- and three-argument constructors chain to the four-argument one, so init runs
     * exactly once whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectAllView)
            selectedStatus = typedArray.getInt(R.styleable.SelectAllView_selected_status, 0)
            // The TypedArray is recycled once the status is read, since it is a pooled object.
            typedArray.recycle()
        }
        updateBackground()
    }

    private fun updateBackground() {
        background = when (selectedStatus) {
            1 -> ContextCompat.getDrawable(
                context,
                R.drawable.base_answer_ranking_part_selected
            )
            2 -> ContextCompat.getDrawable(context, R.drawable.base_answer_ranking_selected)
            else -> ContextCompat.getDrawable(
                context,
                R.drawable.base_answer_ranking_unselected
            )
        }
    }

    fun setSelectStatus(selectedStatus: Int) {
        this.selectedStatus = selectedStatus
        updateBackground()
    }
}
