/*
 * Shows a bottom-anchored, full-width dialog that lists KnowledgeNode categories in a RecyclerView
 * and marks the one whose id equals classifyId. The constructor and updateClassify store the id
 * and list, and onCreate uses them to size the container and build the adapter. Clicking a
 * different item moves the mark, reports the node to the listener and closes the dialog.
 * classifyList must be non-null whenever onCreate or updateClassify lays out the list, because
 * both read its size through !!.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lorvono.library_widget.LinearDividerDecoration
import com.lorvono.module_exam.R
import com.lorvono.module_exam.adapter.QuestionFiltrateAdapter
import knowledge.model.KnowledgeNode
import kotlinx.android.synthetic.main.dialog_question_filtrate.*

/**
 * 刷题分类选择弹窗
 */
class QuestionFiltrateDialog(var mContext: Context, private var classifyId: Long, private var classifyList: List<KnowledgeNode>?) : Dialog(mContext, R.style.MyDialog), OnItemClickListener {
    // Stays null until onCreate runs; updateClassify uses this to tell whether the views exist
    // yet.
    var adapter: QuestionFiltrateAdapter? = null
    var mOnClickFiltrateListener: FiltrateListener? = null


    interface FiltrateListener {
        fun onFiltrateSelected(classifyEntity: KnowledgeNode)
    }

    fun updateClassify(classifyId: Long, classifyList: List<KnowledgeNode>?) {
        this.classifyId = classifyId
        this.classifyList = classifyList
        // Before onCreate only the fields are updated, and onCreate later builds the list from
        // them.
        if (adapter == null) return
        val lp = linearLayout.layoutParams
        // Caps the list area so long lists scroll: 5 items get a fixed dp225 height, while 3 items
        // wrap their content.
        if (classifyList!!.size > 4) {
            lp.height = mContext.resources.getDimensionPixelSize(R.dimen.dp225)
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        linearLayout.layoutParams = lp
        adapter?.apply {
            updateClassifyId(classifyId)
            setList(classifyList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_question_filtrate)
        val w = window
        w?.setGravity(Gravity.BOTTOM)
        val lp = w?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        w?.attributes = lp

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.addItemDecoration(LinearDividerDecoration(
            false,
            true,
            mContext.resources.getDimensionPixelSize(R.dimen.dp750_1),
            ContextCompat.getColor(mContext, R.color.color_e5)
        ))

        val lp1 = linearLayout.layoutParams
        if (classifyList!!.size > 4) {
            lp1.height = mContext.resources.getDimensionPixelSize(R.dimen.dp225)
        } else {
            lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        linearLayout.layoutParams = lp1
        // The adapter receives a mutable copy of classifyList, not the list itself.
        adapter = QuestionFiltrateAdapter(mContext, classifyId, classifyList?.toMutableList())
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items can be cast to KnowledgeNode because the adapter is filled only from classifyList.
        val classifyEntity = adapter.getItem(position) as KnowledgeNode
        //点击的不是就数据
        if (classifyId != classifyEntity.id) {
            // Clicking the item that is already marked falls outside this branch and does nothing.
            classifyId = classifyEntity.id
            this@QuestionFiltrateDialog.adapter?.updateClassifyId(classifyId)
            // Redraws all rows so the old mark is cleared and the new one is drawn.
            this@QuestionFiltrateDialog.adapter?.notifyDataSetChanged()
            // With no listener set, the mark still moves but the dialog stays open.
            if (mOnClickFiltrateListener != null) {
                mOnClickFiltrateListener?.onFiltrateSelected(classifyEntity)
                dismiss()
            }
        }
    }


    fun setOnClickFiltrateListener(listener: FiltrateListener?) {
        this.mOnClickFiltrateListener = listener
    }

}
