/*
 * Drives an expandable list in one of two layouts chosen by collectionNodeType. With value 2 the
 * groups are TestPaperEntity items from paperList and no group has children. With any other value
 * the groups are ReelEntity items from reelList, and each reel's paperList supplies the children.
 * The lists start empty and are replaced through the setters; the group and child view methods
 * read them through getGroup and getChild and cast the result to the type for the current mode.
 * Group rows show a title, a question count and a divider. Child rows draw a vertical timeline
 * whose line segments depend on the row's position.
 */
package app.exam.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import collection.ListUtils
import com.lorvono.module_base.entity.ReelEntity
import com.lorvono.module_base.entity.TestPaperEntity
import com.lorvono.module_exam.R

class QuestionDanCollectNoteErrorExpandAdapter : BaseExpandableListAdapter {
    var context: Context
    var collectionNodeType: Int// 2: flat paper list; otherwise reels with their papers as children
    /**
     * Both lists start empty so the counts are 0 before a setter is called.
     */
    private var reelList: List<ReelEntity> = java.util.ArrayList()
    private var paperList: List<TestPaperEntity> = java.util.ArrayList()

    constructor(mContext: Context, paperCollectionNodeType: Int) {
        this.context = mContext
        this.collectionNodeType = paperCollectionNodeType
    }

    /**
     * Only swaps the reference; the list is not notified, so the caller must refresh it, for
     * example with notifyDataSetChanged.
     */
    fun setPaperList(paperList: List<TestPaperEntity>) {
        this.paperList = paperList
    }

    fun setReelList(reelList: List<ReelEntity>) {
        this.reelList = reelList
    }

    override fun getGroupCount(): Int {
        // A count falls back to 0 whenever ListUtils.isNotEmpty rejects the list.
        if (collectionNodeType == 2) {
            return if (ListUtils.isNotEmpty(paperList)) paperList.size else 0
        }
        return if (ListUtils.isNotEmpty(reelList)) reelList.size else 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // With no children in this mode the list never asks for child views, so group rows cannot
        // expand into anything.
        if (collectionNodeType == 2) {
            return 0
        }
        val paperList = reelList[groupPosition].paperList
        return if (ListUtils.isNotEmpty(paperList)) paperList.size else 0
    }

    override fun getGroup(groupPosition: Int): Any {
        if (collectionNodeType == 2) {
            return paperList.get(groupPosition)
        }
        return reelList.get(groupPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Gives back the group's own paper, since this mode has no separate child items.
        if (collectionNodeType == 2) {
            return paperList.get(groupPosition)
        }
        return reelList[groupPosition].paperList[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        // Every id is 0; with hasStableIds false the list does not treat these as identities.
        return 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        var holder: GroupViewHolder
        if (null == convertView) {
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_question_dan_cne_group, parent, false)
            holder = GroupViewHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as GroupViewHolder
        }
        // Hiding the divider on the first group keeps a separator from appearing above the first
        // row.
        if (0 == groupPosition) {
            holder.divider?.visibility = View.GONE
        } else {
            holder.divider?.visibility = View.VISIBLE
        }
        // The two entity types name their count differently (questionNumber versus questionNum);
        // both are shown as "共" + count + "道题".
        if (collectionNodeType == 2) {
            val data: TestPaperEntity = getGroup(groupPosition) as TestPaperEntity
            holder.name?.text = data.name
            holder.content?.text = "共" + data.questionNumber + "道题"
        } else {
            val data: ReelEntity = getGroup(groupPosition) as ReelEntity
            holder.name?.text = data.name
            holder.content?.text = "共" + data.questionNum + "道题"
        }

        // Only reel groups change with expansion: an open reel gets a background rounded on top
        // only and the open arrow, and a closed one gets a fully rounded background and the closed
        // arrow. Paper groups keep whatever the layout or a recycled view already has.
        if (isExpanded) {
            if (collectionNodeType != 2) {
                holder.container?.background = ContextCompat.getDrawable(context, R.drawable.rectangle_white_top_radius20_bg)
                holder.arrow?.setImageResource(R.drawable.q_open_icon)
            }
        } else {
            if (collectionNodeType != 2) {
                holder.container?.background = ContextCompat.getDrawable(context, R.drawable.rectangle_white_radius20_bg)
                holder.arrow?.setImageResource(R.drawable.q_close_icon)
            }
        }
        return convertView!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView: View? = convertView
        var holder: ChildViewHolder
        if (null == convertView) {
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_question_dan_cne_child, parent, false)
            holder = ChildViewHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }
        val data: TestPaperEntity = getChild(groupPosition, childPosition) as TestPaperEntity
        holder.name?.text = data.name
        holder.content?.text = data.questionNumber.toString() + "道"

        // A new oval drawable is built on each bind to fill the circle marker with the fixed
        // colour color_d9e6ff.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(ContextCompat.getColor(context, R.color.color_d9e6ff))
        holder.circle?.background = drawable


        // Timeline ends are made transparent. With 3 children, row 0 has a clear top and a
        // coloured bottom, row 1 has both lines coloured, and row 2 has a coloured top and a clear
        // bottom. With 1 child, row 0 takes the first branch and both lines are clear.
        if (0 == childPosition) {
            holder.topLine?.setBackgroundColor(Color.TRANSPARENT)
            if (1 == getChildrenCount(groupPosition)) {
                holder.bottomLine?.setBackgroundColor(Color.TRANSPARENT)
            } else {
                holder.bottomLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_d9e6ff))
            }
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            holder.topLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_d9e6ff))
            holder.bottomLine?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            holder.topLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_d9e6ff))
            holder.bottomLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_d9e6ff))
        }

        return convertView!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Looks up the group row's views once at construction; any field is null if the layout lacks
     * that id, and the safe calls then skip it.
     */
    class GroupViewHolder(view: View) {
        var container: RelativeLayout? = null
        var divider: View? = null
        var name: TextView? = null
        var content: TextView? = null
        var arrow: AppCompatImageView? = null

        init {
            container = view.findViewById(R.id.relativeLayout)
            divider = view.findViewById(R.id.view)
            name = view.findViewById(R.id.nameText)
            content = view.findViewById(R.id.contentText)
            arrow = view.findViewById(R.id.imageView)
        }
    }

    /**
     * Holds the child row's timeline segments, its circle marker and its two texts. The holder is
     * created once per inflated row and reused through the tag.
     */
    class ChildViewHolder(view: View) {
        var topLine: View? = null
        var bottomLine: View? = null
        var circle: View? = null
        var name: TextView? = null
        var content: TextView? = null

        init {
            topLine = view.findViewById(R.id.topLineView)
            bottomLine = view.findViewById(R.id.bottomLineView)
            circle = view.findViewById(R.id.circleView)
            name = view.findViewById(R.id.nameText)
            content = view.findViewById(R.id.contentText)
        }
    }
}
