/*
 * Binds course and book entries into list rows, using one of two layouts depending on the view
 * type. Each row gets a name, a price, and either a limited-time countdown or a sales line, plus
 * nested lists of labels and teachers. convert dispatches on the view type, and all three types
 * share the same price rules. Whichever discount branch runs decides what goes into the content
 * view: a countdown, or the line built by bindSalesInfo. Nested RecyclerViews are configured once
 * per recycled row, marked through their tag, get fresh adapters on every bind, and hand their
 * touches to the row view.
 */
package com.lorvono.ydapp.courses.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.entity.CourseEntity
import com.lorvono.ydapp.R
import api2.ApiConfig
import app.util.DateUtils
import util.StringUtils
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * Multi-type adapter with the library's load-more module mixed in; mContext supplies colors,
 * dimensions, the Glide request and the nested adapters.
 */
class CourseAdapter(val mContext: Context, data: MutableList<CourseEntity>) :
    BaseMultiItemQuickAdapter<CourseEntity, BaseViewHolder>(data), LoadMoreModule {


    /**
     * Types 2 and 3 share the course layout and the same branch in convert, while type 4 uses the
     * book layout; a type not registered here has no layout to inflate.
     */
    init {
        addItemType(2, R.layout.item_course)

        addItemType(3, R.layout.item_course)
        addItemType(4, R.layout.item_course_book)
    }



    /**
     * Rows are recycled, so every path sets the visibility of the price, button, original price
     * and limit icon instead of relying on the layout's defaults.
     */
    override fun convert(helper: BaseViewHolder, item: CourseEntity) {
        val price = item.labelPrice
        // Fetched before the switch because both branches reuse it to show the struck-through
        // original price.
        val source_price = helper.getView<TextView>(R.id.source_price)

        when (helper.itemViewType) {

            2, 3 -> {
                val name = StringUtils.formatText(item.name)
                helper.setText(R.id.course_name, name)

                //可分享但未分享时显示按钮，不显示价格
                if (item.isShareable == 1 && item.isShare == 0) {
                    helper.setGone(R.id.price, true)
                    helper.setVisible(R.id.makeButton, true)
                } else {
                    helper.setVisible(R.id.price, true)
                    helper.setGone(R.id.makeButton, true)
                    // An empty or null price, or one not above zero, shows "免费"; for example "9.9"
                    // shows "9.9元" and "0.00" shows "免费".
                    if (!TextUtils.isEmpty(price)) {
                        if (price!!.toDouble() > 0) {
                            helper.setText(R.id.price, price + "元")
                        } else {
                            helper.setText(R.id.price, "免费")
                        }
                    } else {
                        helper.setText(R.id.price, "免费")
                    }
                }

                //0 不限时
                if (item.discountType == 0) {
                    helper.setGone(R.id.source_price, true)
                    helper.setGone(R.id.limit_image, true)
                    bindSalesInfo(helper, item, "人")
                } else {
                    //限时
                    val times = item.limitTime
                    // A limitTime below 1000 falls back to the no-limit display, so a countdown
                    // with under a second left shows the sales line instead.
                    if (times >= 1000) { //倒计时至少1s

                        helper.setVisible(R.id.source_price, true)
                        helper.setVisible(R.id.limit_image, true)
                        source_price.text =
                            "原价" + item.price
                        //划线
                        source_price.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG



                        val dur = DateUtils.formatDuration(times)
                        val duration = "剩" + dur + "结束"
                        // The span from 1 to dur.length + 1 covers exactly the duration between
                        // the leading "剩" and the trailing "结束"; a 5-character duration is colored
                        // at indices 1 through 5.
                        val spannableString = SpannableString(duration)
                        //设置前景色
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.color_ef4e3c
                                )
                            ), 1, dur.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The countdown takes the content view, so a limited-time row shows no
                        // sales counts.
                        helper.setText(R.id.content, spannableString)
                    } else {
                        //不限时
                        helper.setGone(R.id.source_price, true)
                        helper.setGone(R.id.limit_image, true)
                        bindSalesInfo(helper, item, "人")
                    }
                }


                //标签
                val labelsView = helper.getView<RecyclerView>(R.id.labels)
                //标签
                if (labelsView.tag == null) {
                    labelsView.setHasFixedSize(true) //防止不必要的父布局重新验证
                    labelsView.overScrollMode = ViewCompat.OVER_SCROLL_NEVER
                    val layoutManager = FlexboxLayoutManager(mContext)
                    layoutManager.flexDirection = FlexDirection.ROW // 主轴为水平方向，起点在左端。
                    layoutManager.flexWrap = FlexWrap.WRAP //按正常方向换行
                    layoutManager.alignItems = AlignItems.STRETCH // 定义项目在第二条轴上的对齐方式

                    labelsView.layoutManager = layoutManager
                    // dp10 spacing both between labels and between wrapped lines.
                    val divider = LinearDividerDecoration(
                        true, true,
                        mContext.resources.getDimensionPixelSize(R.dimen.dp10),
                        mContext.resources.getDimensionPixelSize(R.dimen.dp10), 0, 0
                    )
                    labelsView.addItemDecoration(divider)
                    labelsView.tag = divider
                }
                // A new adapter is created on every bind because the recycled view may still hold
                // another item's labels.
                labelsView.adapter = CourseLabelsAdapter(mContext, item.labelList)
                // Without forwarding, the nested list would take touches on its area and the row's
                // own touch handling would not see them; the row view's result decides whether the
                // event is consumed.
                labelsView.setOnTouchListener { v, event ->
                    forwardTouchForLabels(
                        helper,
                        v,
                        event
                    )
                }

                //老师
                val teachersView = helper.getView<RecyclerView>(R.id.teacher_head)
                // Same once-only setup as the labels, but as a horizontal line with dp16 spacing.
                if (teachersView.tag == null) {
                    teachersView.setHasFixedSize(true) //防止不必要的父布局重新验证
                    teachersView.overScrollMode = ViewCompat.OVER_SCROLL_NEVER
                    teachersView.layoutManager =
                        LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    val divider = LinearDividerDecoration(
                        mContext.resources.getDimensionPixelSize(R.dimen.dp16),
                        0
                    )
                    teachersView.addItemDecoration(divider)
                    teachersView.tag = divider //标记已添加
                }
                val blockAdapter =
                    TeacherHeadAdapter(mContext, item.teacherList)
                teachersView.adapter = blockAdapter
                //解决冲突
                teachersView.setOnTouchListener { v, event ->
                    forwardTouchForTeachers(
                        helper,
                        v,
                        event
                    )
                }
            }

            4 -> {
                // The id comes from another module's R class, so the book layout must contain a
                // view with that id.
                val img = helper.getView<ImageView>(com.lorvono.library_um.R.id.imageView)
                // The URL is the configured image base followed directly by the logo path, with no
                // separator added.
                Glide.with(mContext).load(ApiConfig.IMAGE_BASE_URL + item.logo)
                    .into(img)

                val bookName = StringUtils.formatText(item.name)
                helper.setText(R.id.book_name, bookName)

                // Same price rules as course rows, but a book row has no share button.
                if (!TextUtils.isEmpty(price)) {
                    if (price!!.toDouble() > 0) {
                        helper.setText(R.id.price, price + "元")
                    } else {
                        helper.setText(R.id.price, "免费")
                    }
                } else {
                    helper.setText(R.id.price, "免费")
                }

                //0 不限时
                if (item.discountType == 0) {
                    helper.setGone(R.id.source_price, true)
                    helper.setGone(R.id.limit_image, true)
                    bindSalesInfo(helper, item, "册")
                } else {
                    //限时
                    val times = item.limitTime
                    if (times >= 1000) { //倒计时至少1s
                        helper.setVisible(R.id.source_price, true)
                        helper.setVisible(R.id.limit_image, true)
                        source_price.text =
                            "原价" + item.price
                        //划线
                        source_price.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG


                        val dur = DateUtils.formatDuration(times)
                        val duration = "剩" + dur + "结束"
                        val spannableString = SpannableString(duration)
                        //设置前景色
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.color_ef4e3c
                                )
                            ), 1, dur.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        helper.setText(R.id.content, spannableString)
                    } else {
                        //不限时
                        helper.setGone(R.id.source_price, true)
                        helper.setGone(R.id.limit_image, true)
                        bindSalesInfo(helper, item, "册")
                    }
                }
            }

            else -> {

            }
        }
    }


    //限售{num}  已售{num}

    fun bindSalesInfo(helper: BaseViewHolder, item: CourseEntity, typeStr: String) {
        // The unit typeStr must be a single character, because the last span colors only the final
        // character; for example limitSellNum 50, studyNum 120 and "人" give "限售50人  已售120人".
        if (item.limitSellNum > 0) {
            val xiaoStr = "限售"

            // The "限售…" prefix and the two spaces get no span and keep the view's default color.
            val startStr = xiaoStr + item.limitSellNum + typeStr + "  "
            // start is the index where "已售" begins, right after the two spaces; it is 7 in the
            // example above.
            val start = startStr.length
            val s = startStr + "已售" + item.studyNum + typeStr
            val spannableString = SpannableString(s)
            //设置前景色
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_33
                    )
                ), start, start + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The count spans as many characters as the decimal form of studyNum, so indices 9 to
            // 12 for 120.
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_ff6633
                    )
                ), start + 2, start + 2 + (item.studyNum.toString() + "").length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The final character is the unit, colored like "已售".
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_33
                    )
                ), s.length - 1, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            helper.setText(R.id.content, spannableString)

        } else {
            // Without a sell limit the text starts at index 0, e.g. "已售8册" colors "已售" at 0..2,
            // "8" at 2..3 and "册" at 3..4.
            val startStr = "已售"

            val s = startStr + item.studyNum + typeStr
            val spannableString = SpannableString(s)
            //设置前景色
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_33
                    )
                ), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_ff6633
                    )
                ), 2, 2 + (item.studyNum.toString() + "").length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_33
                    )
                ), s.length - 1, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            helper.setText(R.id.content, spannableString)

        }


    }


    private fun forwardTouchForLabels(
        helper: BaseViewHolder,
        v: View,
        event: MotionEvent
    ): Boolean {
        // Hands the event to the row view and returns its result, so pressing on the labels acts
        // like pressing the row.
        return helper.itemView.onTouchEvent(event)
    }

    private fun forwardTouchForTeachers(
        helper: BaseViewHolder,
        v: View,
        event: MotionEvent
    ): Boolean {
        // Same forwarding for the teacher list.
        return helper.itemView.onTouchEvent(event)
    }
}
