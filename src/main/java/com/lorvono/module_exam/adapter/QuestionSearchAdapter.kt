/*
 * Shows search results. Each row holds the question number and stem with every occurrence of the
 * search key coloured, plus a read-only list of the question's options from the nested
 * OptionAdapter. Matching ignores case because both the key and the stem are upper-cased before
 * searching. The inner RecyclerView is configured once per view and gets a new OptionAdapter on
 * every bind.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collection.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.entity.OptionEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R

/**
 * 搜索适配器。
 */
class QuestionSearchAdapter(
    mContext: Context,
    questionList: MutableList<QuestionsEntity>?,
    searchName: String?
) : BaseQuickAdapter<QuestionsEntity, BaseViewHolder>(R.layout.item_question_search, questionList) {

    // 题目列表。
    var questionList: MutableList<QuestionsEntity>? = questionList

    // 搜索关键字，匹配前会转成大写。
    var searchKey: String? = searchName

    // 上下文对象。
    var mContext: Context = mContext

    override fun convert(holder: BaseViewHolder, item: QuestionsEntity) {
        val linearLayout = holder.getView<LinearLayout>(R.id.linearLayout)
        val gradientDrawable = linearLayout.background as GradientDrawable

        // Restyles the row's existing background in place to a color_f6f7f9 fill with no border.
        gradientDrawable.setStroke(0, Color.TRANSPARENT)
        gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_f6f7f9))
        linearLayout.background = gradientDrawable

        // 试题.
        val stem = "[" + item.joinNo + "] " + item.stem
        holder.setText(R.id.nameText, stem)

        // 搜索关键字高亮
        searchKey = searchKey?.toUpperCase()
        var string = stem.toUpperCase()
        // Spans are laid on the upper-cased copy, so when a match is found the stem is shown in
        // upper case. With no match, the original-case text set above stays.
        val value = SpannableStringBuilder(string)
        var lastIndex = 0

        // The empty check ends the loop at once for an empty key. indexOf of an empty string
        // returns 0, so the remaining text would never shrink.
        while (searchKey!!.isNotEmpty() && string.indexOf(searchKey!!) != -1) {
            val index = string.indexOf(searchKey!!)
            // lastIndex is the end of the match within the full text, because each pass adds the
            // length up to and including the match in the remaining text. For example, key "AB" in
            // "AB AB" marks 0..2, then " AB" adds 3 and marks 3..5.
            val substring = string.substring(0, index + searchKey!!.length)
            lastIndex += substring.length
            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main))
            value.setSpan(foregroundColorSpan, lastIndex - searchKey!!.length, (lastIndex), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            holder.setText(R.id.nameText, value)
            string = string.substring(string.indexOf(searchKey!!) + searchKey!!.length)
        }

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // The tag marks a list that is already configured, so the layout manager and divider are
        // added only once per recycled view.
        if (recyclerView.tag == null) {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager

            val linearDividerDecoration = LinearDividerDecoration(true, true,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp13), Color.TRANSPARENT)
            recyclerView.addItemDecoration(linearDividerDecoration)
            recyclerView.tag = linearDividerDecoration
        }

        // 查询结果选项
        val optionList = item.optionModelList
        if (ListUtils.isNotEmpty(optionList)) {
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }
        val optionAdapter = OptionAdapter(optionList)
        recyclerView.adapter = optionAdapter

        // 查询结果选项禁止点击事件
        recyclerView.setOnTouchListener { _, event ->
            return@setOnTouchListener holder.itemView.onTouchEvent(event)
        }
    }

    // 选项适配器。
    class OptionAdapter(optionList: MutableList<OptionEntity>?) : BaseQuickAdapter<OptionEntity, BaseViewHolder>(R.layout.item_item_question_search_option, optionList) {

        // 选项列表。
        var optionList: MutableList<OptionEntity>? = optionList

        override fun convert(holder: BaseViewHolder, item: OptionEntity) {
            // 选项
            holder.setText(R.id.optionText, item.key)

            // 内容
            val text = item.text
            // Text containing a closing or self-closing tag, such as "a<br/>b", is rendered as
            // HTML. Other text, such as "x < y", is shown as it is.
            if (text.contains("</") || text.contains("/>")) {
                holder.setText(R.id.contentText, Html.fromHtml(text))
            } else {
                holder.setText(R.id.contentText, text)
            }
        }
    }
}
