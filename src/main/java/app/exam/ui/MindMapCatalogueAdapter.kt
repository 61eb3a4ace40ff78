/*
 * Binds a two-level catalogue to an expandable list: each PaperQuestionEntity is a group and each
 * entry of its questionList is a child. Count, item and id lookups all index straight into
 * paperQuestionList, so group and child positions must be in range for that list. The row views
 * reuse recycled views through holders stored in each view's tag. The optional selectedQuestion
 * controls highlighting: it colours the group whose name matches its chapterName and shows the
 * marker icon on the child equal to it.
 */
package app.exam.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvono.module_base.entity.PaperQuestionEntity
import com.lorvono.module_base.entity.QuestionsEntity
import com.lorvono.module_exam.R

class MindMapCatalogueAdapter : BaseExpandableListAdapter {
    var context: Context
    var paperQuestionList: List<PaperQuestionEntity>
    /**
     * When null, no group is coloured and every child's marker icon is hidden.
     */
    var selectedQuestion: QuestionsEntity?

    constructor(mContext: Context, paperQuestionList: List<PaperQuestionEntity>, selectQuestionEntity: QuestionsEntity?) {
        this.context = mContext
        this.paperQuestionList = paperQuestionList
        this.selectedQuestion = selectQuestionEntity
    }

    /**
     * Caches the child row's lookups so a recycled row is not searched again; either field is null
     * if the layout lacks that id.
     */
    class ChildViewHolder(view: View) {
        var icon: ImageView? = view.findViewById(R.id.imageView)
        var label: TextView? = view.findViewById(R.id.nameText)
    }

    class GroupViewHolder(view: View) {
        var icon: ImageView? = view.findViewById(R.id.imageView)
        var name: TextView? = view.findViewById(R.id.nameText)
    }

    override fun getGroupCount(): Int {
        return paperQuestionList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return paperQuestionList[groupPosition].questionList.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return paperQuestionList.get(groupPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return paperQuestionList.get(groupPosition).questionList.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The entity id is widened to Long; because hasStableIds returns false, the list does not
        // rely on these ids staying the same.
        return paperQuestionList.get(groupPosition).id.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return paperQuestionList[groupPosition].questionList.get(childPosition).id.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        var holder: GroupViewHolder
        // A new row is inflated and given a holder only when there is no view to recycle;
        // otherwise the holder is read back from the tag set here earlier.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_mindmap_catalogue_group, parent, false)
            holder = GroupViewHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as GroupViewHolder
        }
        val data: PaperQuestionEntity = getGroup(groupPosition) as PaperQuestionEntity
        holder.name?.text = data.name
        // TextUtils.equals treats two nulls as equal, so the null check on selectedQuestion keeps
        // a group from being highlighted when there is no selection.
        if (null != selectedQuestion && TextUtils.equals(selectedQuestion?.chapterName, data.name)) {
            holder.name?.setTextColor(ContextCompat.getColor(context, R.color.color_main))
        } else {
            holder.name?.setTextColor(ContextCompat.getColor(context, R.color.color_33))
        }

        // The icon is set on every bind because a recycled row may still show the other state.
        if (isExpanded) {
            holder.icon?.setImageResource(R.drawable.catalogue_expand_icon)
        } else {
            holder.icon?.setImageResource(R.drawable.catalogue_merge_icon)
        }

        return convertView!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var holder: ChildViewHolder
        var convertView: View? = convertView
        if (null == convertView) {
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_mindmap_catalogue_child, parent, false)
            holder = ChildViewHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }

        var data: QuestionsEntity = getChild(groupPosition, childPosition) as QuestionsEntity
        // Uses the data class or equals of QuestionsEntity, so the marker appears only on the
        // child equal to the selection, and is hidden on every row when there is none.
        if (null != selectedQuestion) {
            if (selectedQuestion == data) {
                holder.icon?.visibility = View.VISIBLE
            } else {
                holder.icon?.visibility = View.GONE
            }
        } else {
            holder.icon?.visibility = View.GONE
        }
        // The remark is prefixed with a middle dot, so a null remark shows as the dot followed by
        // "null".
        holder.label?.text = "· " + data.remark
        return convertView!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
