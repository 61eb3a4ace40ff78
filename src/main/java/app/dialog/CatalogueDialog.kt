/*
 * Shows a bottom-anchored, full-width dialog that lists paper questions in an expandable list,
 * with one group per paper entry and one child per question. selectQuestion stores the chosen
 * question. Once onCreate has built the adapter, that question is highlighted, its group is
 * expanded and its row is scrolled into view. expandedGroup tracks the single open group, so
 * onGroupClick can collapse it when another group is tapped. Tapping a question passes it to the
 * registered OnCatalogueSelectListener and closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ExpandableListView
import android.widget.ExpandableListView.OnChildClickListener
import android.widget.ExpandableListView.OnGroupClickListener
import android.widget.ExpandableListView.OnGroupExpandListener
import android.widget.ImageButton
import app.exam.ui.MindMapCatalogueAdapter
import collection.ListUtils
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R

/**
 * 描述: 试卷题目目录的弹窗
 */
class CatalogueDialog(
    var mContext: Context,
    var paperQuestionList: List<PaperQuestionEntity>?
) :
    Dialog(mContext, R.style.MyDialog), View.OnClickListener, OnGroupClickListener, OnChildClickListener, OnGroupExpandListener {

    /**
     * Index of the open group, or -1 when none is open; it is updated by onCreate, onGroupClick
     * and onGroupExpand.
     */
    private var expandedGroup = -1

    var compileListener: OnCatalogueSelectListener? = null
        private set

    private var selectedQuestion: QuestionsEntity? = null
    private var adapter: MindMapCatalogueAdapter? = null

    /**
     * Before onCreate the adapter is null, so the question is only stored and onCreate applies it
     * later; after that the adapter is refreshed and the matching row is expanded and selected.
     */
    fun selectQuestion(question: QuestionsEntity?) {
        this.selectedQuestion = question
        if (adapter != null) {
            adapter?.selectedQuestion = question
            adapter?.notifyDataSetChanged()
            // The adapter exists only if the list was non-empty at onCreate. return@group ends
            // only the current group's pass, so the scan carries on through later groups.
            paperQuestionList!!.forEachIndexed group@{ groupPosition, paperQuestion ->
                paperQuestion.questionList.forEachIndexed { childPosition, item ->
                    val child = item as QuestionsEntity
                    if (selectedQuestion == child) {
                        findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(groupPosition)
                        findViewById<ExpandableListView>(R.id.expandableListView).setSelectedChild(groupPosition, childPosition, true)
                        return@group
                    }
                }
            }
        }
    }

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        val child = adapter?.getChild(groupPosition, childPosition) as QuestionsEntity
        // With no listener the tap is still consumed, but the dialog stays open.
        if (compileListener != null) {
            compileListener!!.onQuestionSelected(child)
            cancel()
        }
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.closeImageButton -> cancel()
            else -> {}
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mind_map_catalogue)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        val params = window?.attributes
        params?.width = MATCH_PARENT
        window?.attributes = params

        // 适配器
        if (ListUtils.isNotEmpty(paperQuestionList)) {
            // The adapter is built only for a non-empty list; a null list skips the selection
            // block below, and an empty one gives it nothing to expand.
            adapter = MindMapCatalogueAdapter(mContext, paperQuestionList!!, selectedQuestion)
            findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(adapter)
        }

        if (selectedQuestion != null && paperQuestionList != null) {
            paperQuestionList!!.forEachIndexed group@{ groupPosition, paperQuestion ->
                paperQuestion.questionList.forEachIndexed { childPosition, item ->
                    val child = item as QuestionsEntity
                    if (selectedQuestion == child) {
                        // Set directly because the group-expand listener is registered only at the
                        // end of onCreate, so expandGroup here would not update it.
                        expandedGroup = groupPosition
                        findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(groupPosition)
                        findViewById<ExpandableListView>(R.id.expandableListView).setSelectedChild(groupPosition, childPosition, true)
                        return@group
                    }
                }
            }
        }

        findViewById<ImageButton>(R.id.closeImageButton).setOnClickListener(this)
        findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupExpandListener(this)
        findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupClickListener(this)
        findViewById<ExpandableListView>(R.id.expandableListView).setOnChildClickListener(this)
    }

    interface OnCatalogueSelectListener {
        fun onQuestionSelected(question: QuestionsEntity)
    }

    fun setListener(listener: OnCatalogueSelectListener?) {
        compileListener = listener
    }

    /**
     * Tapping a new group collapses the open one and returns true, so the default toggle is
     * skipped; tapping the open group clears the index and returns false, so the list collapses it
     * itself. Example: with group 2 open, tapping 0 collapses 2 and opens 0; tapping 0 again sets
     * -1 and group 0 closes.
     */
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        return if (expandedGroup != groupPosition) {
            findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(expandedGroup)
            findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(groupPosition)
            expandedGroup = groupPosition
            parent?.setSelectedGroup(groupPosition)
            true
        } else {
            expandedGroup = -1
            false
        }
    }

    /**
     * Keeps expandedGroup in step with expansions made from code, such as selectQuestion after
     * onCreate.
     */
    override fun onGroupExpand(groupPosition: Int) {
        expandedGroup = groupPosition
    }
}
