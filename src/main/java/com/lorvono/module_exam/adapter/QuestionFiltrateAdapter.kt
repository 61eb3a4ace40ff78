/*
 * Lists knowledge-node categories and gives the selected icon to each row whose id equals
 * classifyId, and the normal icon to every other row.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.module_exam.R
import knowledge.model.KnowledgeNode

/**
 * 分类筛选适配器。
 */
class QuestionFiltrateAdapter(
    mContext: Context,
    classifyId: Long,
    classifyList: MutableList<KnowledgeNode>?
) : BaseQuickAdapter<KnowledgeNode, BaseViewHolder>(R.layout.item_question_filtrate, classifyList) {

    // 当前选中的分类 ID。
    var classifyId: Long = classifyId

    // 分类列表。
    var classifyList: MutableList<KnowledgeNode>? = classifyList

    // 上下文对象。
    var mContext: Context = mContext

    override fun convert(holder: BaseViewHolder, item: KnowledgeNode) {
        // 名称
        holder.setText(R.id.nameText, item.name)

        // When classifyId matches no item's id, every row gets the normal icon.
        if (classifyId == item.id) {
            holder.setImageResource(R.id.imageView, R.drawable.filtrate_s)
        } else {
            holder.setImageResource(R.id.imageView, R.drawable.filtrate_n)
        }
    }

    /**
     * 更新当前选中分类。
     *
     * @param classifyId 当前分类 ID。
     */
    fun updateClassifyId(classifyId: Long) {
        // Only stores the new id. Rows already drawn keep their old icon until the caller makes
        // the adapter rebind them, for example with notifyDataSetChanged.
        this.classifyId = classifyId
    }
}
