/*
 * Adapts test-paper data to an expandable list in one of two modes chosen by nodeType. When
 * nodeType is 2, each group is a TestPaperEntity from paperList and no group has children;
 * otherwise each group is a ReelEntity from reelList and its own paperList supplies the children.
 * Both group and child rows show a name, a count and a status line whose wording depends on
 * answerPattern and on whether the paper is done. The setters only swap the list reference and
 * never call notifyDataSetChanged, so refreshing the list is left to the caller.
 */
package app.exam.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R

import collection.ListUtils

class QuestionDanDetailsExpandAdapter(mContext: Context, paperCollectionNodeType: Int, examAnswerPattern: String) : BaseExpandableListAdapter() {

    var context: Context = mContext

    /**
     * A value of 2 selects flat paper mode; any other value selects reel mode with nested papers.
     */
    var nodeType = 0

    /**
     * Parsed with toInt on every bind, so it must hold a numeric string or binding throws
     * NumberFormatException; 1 selects score display, anything else practice display.
     */
    var answerPattern = ""

    private var reelList: List<ReelEntity> = ArrayList()

    private var paperList: List<TestPaperEntity> = ArrayList()

    init {
        nodeType = paperCollectionNodeType
        answerPattern = examAnswerPattern
    }

    /**
     * Read only when nodeType is 2; reel mode takes papers from each ReelEntity instead.
     */
    fun setPaperList(paperList: List<TestPaperEntity>) {
        this.paperList = paperList
    }

    fun setReelList(reelList: List<ReelEntity>) {
        this.reelList = reelList
    }

    /**
     * Caches view lookups so recycled group rows skip repeated findViewById calls.
     */
    class GroupViewHolder(view: View) {
        var rootView: View? = null
        var positionText: TextView? = view.findViewById(R.id.positionText)
        var  nameText: TextView? = view.findViewById(R.id.nameText)
        var  numberText: TextView? = view.findViewById(R.id.numberText)
        var contentText: TextView? = view.findViewById(R.id.contentText)
        var imageView: AppCompatImageView? = view.findViewById(R.id.imageView)
        init {
            rootView = view.findViewById(R.id.view)
        }
    }

    class ChildViewHolder(view: View) {
        var  positionText: TextView? = view.findViewById(R.id.positionText)
        var  nameText: TextView? = view.findViewById(R.id.nameText)
        var  numberText: TextView? = view.findViewById(R.id.numberText)
        var  contentText: TextView? = view.findViewById(R.id.contentText)
        var  imageView: AppCompatImageView? = view.findViewById(R.id.imageView)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // In flat mode childPosition is ignored and the group paper is returned, but
        // getChildrenCount reports 0 there, so the list never asks. In reel mode, group 0 child 2
        // gives reelList[0].paperList[2].
        return if (nodeType == 2) paperList[groupPosition] else reelList[groupPosition].paperList[childPosition]
    }

    /**
     * Every id is 0; this works only because hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0L
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertViewNew = convertView
        val holder: ChildViewHolder
        // A new row is inflated only when none is recycled, and its holder is stored in the tag
        // for later reuse.
        if (convertViewNew == null) {
            convertViewNew = LayoutInflater.from(parent?.context).inflate(R.layout.item_question_dan_details_child, parent, false)
            holder = ChildViewHolder(convertViewNew)
            convertViewNew.tag = holder
        } else {
            holder = convertViewNew.tag as ChildViewHolder
        }
        // Shows one-based group and child numbers, so group 1 child 0 reads "2.1".
        holder.positionText?.text = "${groupPosition + 1}.${childPosition + 1}"
        val entity = getChild(groupPosition, childPosition) as TestPaperEntity
        holder.nameText?.text = entity.name
        holder.numberText?.text = "共${entity.questionNumber}题"
        // Done papers use color_2bc79f, others color_ff8e40. With answerPattern 1 a done paper
        // with userScore 80 and score 100 shows "得分80/100".
        if (entity.isDone) {
            holder.contentText?.setTextColor(ContextCompat.getColor(context, R.color.color_2bc79f))
            if (answerPattern.toInt() == 1) {
                holder.contentText?.text = "得分${entity.userScore}/${entity.score}"
            } else {
                holder.contentText?.text = "已练习"
            }
        } else {
            holder.contentText?.setTextColor(ContextCompat.getColor(context, R.color.color_ff8e40))
            if (answerPattern.toInt() == 1) {
                holder.contentText?.text = "未测试"
            } else {
                holder.contentText?.text = "未练习"
            }
        }
        return convertViewNew!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Flat mode has no children; in reel mode a paper list that ListUtils.isNotEmpty rejects
        // also gives 0.
        return if (nodeType == 2) 0 else if (ListUtils.isNotEmpty(reelList[groupPosition].paperList)) reelList[groupPosition].paperList.size else 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return if (nodeType == 2) paperList[groupPosition] else reelList[groupPosition]
    }

    override fun getGroupCount(): Int {
        // Counts paperList in flat mode and reelList otherwise, falling back to 0 when
        // ListUtils.isNotEmpty rejects the list.
        return if (nodeType == 2) if (ListUtils.isNotEmpty(paperList)) paperList.size else 0 else if (ListUtils.isNotEmpty(reelList)) reelList.size else 0
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0L
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
       var convertViewNew = convertView
        val holder: GroupViewHolder
        if (convertViewNew == null) {
            convertViewNew = LayoutInflater.from(parent?.context).inflate(R.layout.item_question_dan_details_group, parent, false)
            holder = GroupViewHolder(convertViewNew)
            convertViewNew.tag = holder
        } else {
            holder = convertViewNew.tag as GroupViewHolder
        }
        // Visibility is set in both branches because a recycled row may carry the previous row's
        // state.
        if (groupPosition == 0) {
            holder.rootView?.visibility = View.GONE
        } else {
            holder.rootView?.visibility = View.VISIBLE
        }
        holder.positionText?.text = "${groupPosition + 1}"
        // Flat-mode groups repeat the child status logic, since papers appear here as groups.
        if (nodeType== 2){
            val entity = getGroup(groupPosition) as TestPaperEntity
            holder.nameText?.text = entity.name
            holder.numberText?.text = "共${entity.questionNumber}题"
            if (entity.isDone) {
                holder.contentText?.setTextColor(ContextCompat.getColor(context, R.color.color_2bc79f))
                if (answerPattern.toInt() == 1) {
                    holder.contentText?.text = "得分${entity.userScore}/${entity.score}"
                } else {
                    holder.contentText?.text = "已练习"
                }
            } else {
                holder.contentText?.setTextColor(ContextCompat.getColor(context, R.color.color_ff8e40))
                if (answerPattern.toInt() == 1) {
                    holder.contentText?.text = "未测试"
                } else {
                    holder.contentText?.text = "未练习"
                }
            }
        }else{
            val entity = getGroup(groupPosition) as ReelEntity
            holder.nameText?.text = entity.name
            // Uses the reel's paperCount field rather than the size of its paperList, so the label
            // may differ from the number of children shown.
            holder.numberText?.text = "共${entity.paperCount}套"
        }
        // The open or close icon is set only in reel mode; flat-mode groups cannot expand, so
        // imageView is left untouched.
        if (isExpanded) {
            if (nodeType != 2)
                holder.imageView?.setImageResource(R.drawable.q_open_icon)
        } else {
            if (nodeType != 2)
                holder.imageView?.setImageResource(R.drawable.q_close_icon)
        }

        return convertViewNew!!
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Returning true lets child clicks reach the list's child click listener.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
