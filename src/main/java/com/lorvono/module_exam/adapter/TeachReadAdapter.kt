/*
 * Binds each group of papers as a titled row holding a nested three-column grid that is backed by
 * SpecialDetailsAdapter. Taps on the nested tiles are forwarded to the listener. The init block
 * casts the context to that listener, so the context must implement OnClickTeachReadListener or
 * construction throws ClassCastException.
 */
package com.lorvono.module_exam.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R

class TeachReadAdapter(var mContext: Context, var paperList: MutableList<TestPaperEntity>?, var paperLockStatusMap: Map<String, Boolean>?)
    : BaseQuickAdapter<TestPaperEntity, BaseViewHolder>(R.layout.item_teach_read, paperList) {

    var listener : OnClickTeachReadListener? = null

    interface OnClickTeachReadListener{
        fun onPaperClick(item: TestPaperEntity)
    }

    init {
        // the hosting context receives the paper clicks
        listener = mContext as OnClickTeachReadListener
    }

    override fun convert(holder: BaseViewHolder, item: TestPaperEntity) {
        holder.setText(R.id.nameText, item.name)
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // The tag marks that one-time setup has been done for this recycled RecyclerView. Without
        // this check, every bind would add another divider decoration and the spacing would stack.
        if (recyclerView.tag == null){
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            val lineItemDecoration = LinearDividerDecoration(mContext.resources.getDimensionPixelSize(R.dimen.dp11), 0)
            recyclerView.addItemDecoration(lineItemDecoration)
            recyclerView.tag = lineItemDecoration
        }

        // A new inner adapter is built on every bind from this group's paperList, and every group
        // shares the same lock map.
        val specialDetailsAdapter = SpecialDetailsAdapter(mContext, item.paperList, paperLockStatusMap)
        recyclerView.adapter = specialDetailsAdapter

        // The position here belongs to the inner adapter, so it selects a paper inside this
        // group's paperList, not a row of the outer list.
        specialDetailsAdapter.setOnItemClickListener { mAdapter, _, position ->
            val specialItem = mAdapter.getItem(position) as TestPaperEntity
            listener?.onPaperClick(specialItem)

        }

    }
}
