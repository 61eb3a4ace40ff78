/*
 * Shows per-subject statistics from the local ExamDatabase for questionType as an expandable list,
 * with each subject's chapters as children. Every onResume rebuilds the data with loadSubjectData,
 * which sums the count shown in the host activity. Tapping a chapter records its parentId and
 * opens ECAnswerSheetActivity. On the next load, if that parent subject has disappeared, its group
 * is collapsed at its old index before the new list is swapped in.
 */
package com.lorvono.module_exam.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import api.ExamDatabase
import app.exam.ui.ErrorCollectNoteAdapter
import app.util.ActivityType
import collection.ListUtils
import knowledge.model.KnowledgeNode
import com.lorvono.module_base.base.BaseFragment
import com.lorvono.module_exam.R
import com.lorvono.module_exam.activity.CollectActivity
import com.lorvono.module_exam.activity.ECAnswerSheetActivity

class CollectQuestionFragment : BaseFragment(), ExpandableListView.OnChildClickListener {

    var hostContext: Context? = null
    var hostActivity: CollectActivity? = null
    var listView: ExpandableListView? = null
    var emptyView: LinearLayout? = null
    /**
     * Holds the parentId of the last tapped chapter; it stays 0 until a child has been tapped.
     */
    private var lastParentId = 0L
    private var adapter: ErrorCollectNoteAdapter? = null
    /**
     * The same type drives the database queries, the adapter, the answer sheet extra and how the
     * total is counted.
     */
    var questionType = ActivityType.COLLECT

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        hostActivity = context as CollectActivity
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater?.inflate(R.layout.fragment_collect_question, container, false)

    override fun initView() {
        listView = rootView.findViewById(R.id.expandableListView)
        emptyView = rootView.findViewById(R.id.emptyLayout)
    }

    override fun initListener() {
        listView?.setOnChildClickListener(this)
    }

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        val sectionEntity = adapter?.getChild(groupPosition, childPosition) as KnowledgeNode
        // Remembered so the next loadSubjectData can check whether this chapter's subject is still
        // in the list.
        lastParentId = sectionEntity.parentId
        val bundle = Bundle()
        bundle.putSerializable("entity", sectionEntity)
        bundle.putSerializable("enumType", questionType)
        startActivity2(ECAnswerSheetActivity::class.java, bundle)
        return true
    }

    override fun onResume() {
        super.onResume()
        loadSubjectData()
    }

    fun loadSubjectData() {
        val questionNum: Int
        var lastParentExist = false
        val database = ExamDatabase.getInstance()
        val subjectList = database?.getSubjectStats(userId, subjectId, questionType)
        if (ListUtils.isNotEmpty(subjectList)) {
            listView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            var num = 0
            for (subjectEntity in subjectList!!) {
                // 判断上一次变换状态的条目是否还在
                if (lastParentId == subjectEntity.id) {
                    lastParentExist = true
                }
                // ERROR adds answered minus correct (doneNum 10 and correctNum 7 add 3), COLLECT
                // and NOTE add totalNum, and any other type adds nothing.
                num = when (questionType) {
                    ActivityType.ERROR -> num + (subjectEntity.doneNum - subjectEntity.correctNum)
                    ActivityType.COLLECT -> num + subjectEntity.totalNum
                    ActivityType.NOTE -> num + subjectEntity.totalNum
                    else -> num
                }
                // 加入二级列表
                val childList = database!!.getChapterStats(userId, subjectEntity.id, questionType)
                if (ListUtils.isNotEmpty(childList)) {
                    subjectEntity.childList = childList
                }
            }
            if (adapter == null) {
                adapter = ErrorCollectNoteAdapter(hostContext!!, questionType, subjectList)
                listView?.setAdapter(adapter)
            } else {
                // Groups are located by index in the old list, before it is replaced, because
                // collapseGroup takes the position the subject had in that list.
                if (!lastParentExist) {
                    for ((index, subjectEntity) in adapter!!.subjectList.orEmpty()
                        .withIndex()) {
                        if (lastParentId == subjectEntity.id) {
                            listView?.collapseGroup(index)
                        }
                    }
                }
                adapter?.subjectList = subjectList
                adapter?.notifyDataSetChanged()
            }
            questionNum = num
        }else{
            questionNum = 0
            // On an empty load, an existing adapter is given the empty list; if no adapter exists
            // yet, none is created.
            adapter?.also {
                adapter?.subjectList = subjectList
                adapter?.notifyDataSetChanged()
            }
            listView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
        // The total reads like "共3道", or "共0道" when there are no subjects.
        hostActivity?.setCountText("共" + questionNum + "道")
    }

}
