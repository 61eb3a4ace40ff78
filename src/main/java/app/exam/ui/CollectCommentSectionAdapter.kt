/*
 * Feeds a two-level expandable list from a list of CollectCommentEntity, where each top-level
 * entity is a group and its children are entities of the same type. Each row view is inflated once
 * and then reused: a holder stored in the view's tag keeps its looked-up subviews, so getGroupView
 * and getChildView only rebind text, icons and colours. Group rows change background, arrow icon
 * and divider depending on whether they are expanded. Child rows draw a vertical timeline whose
 * line segments are cleared at the first and last child of each group.
 */
package app.exam.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.lorvono.module_base.entity.CollectCommentEntity
import com.lorvono.module_exam.R
import collection.ListUtils

class CollectCommentSectionAdapter(mContext: Context, subjectList: List<CollectCommentEntity>?) :
    BaseExpandableListAdapter() {
    var context: Context
    /**
     * Held by reference as passed in; getGroupCount returns 0 when ListUtils reports it empty,
     * while the other accessors dereference it with !!.
     */
    var groups: List<CollectCommentEntity>?

    class GroupViewHolder(view: View) {
        // Filled once per inflated group row; each field is nullable, so binding code uses safe
        // calls.
        var layout: LinearLayout?
        var icon: AppCompatImageView?
        var nameText: TextView?
        var contentText: TextView?
        var divider: View?
        var arrowImage: AppCompatImageView?
        var importImage: AppCompatImageView?

        init {
            layout = view.findViewById(R.id.linearLayout)
            icon = view.findViewById(R.id.compatImageView)
            nameText = view.findViewById(R.id.nameText)
            contentText = view.findViewById(R.id.contentText)
            divider = view.findViewById(R.id.view)
            arrowImage = view.findViewById(R.id.imageView)
            importImage = view.findViewById(R.id.importImage)
        }
    }

    /**
     * Holds the timeline pieces of a child row (the top and bottom line segments and the circle
     * marker) plus its text and image views.
     */
    class ChildViewHolder(view: View) {
        var topLine: View?
        var bottomLine: View?
        var circle: View?
        var nameText: TextView?
        var contentText: TextView?
        var imageView: AppCompatImageView?
        var importImage: AppCompatImageView?

        init {
            topLine = view.findViewById(R.id.topLineView)
            bottomLine = view.findViewById(R.id.bottomLineView)
            circle = view.findViewById(R.id.circleView)
            nameText = view.findViewById(R.id.nameText)
            contentText = view.findViewById(R.id.contentText)
            imageView = view.findViewById(R.id.imageView)
            importImage = view.findViewById(R.id.importImage)
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Returns the size of the group's children, or 0 when ListUtils does not report them as
        // non-empty.
        return if (ListUtils.isNotEmpty(groups!![groupPosition].children)) groups!![groupPosition].children.size else 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups!![groupPosition].children[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView: View? = convertView
        val groupViewHolder: GroupViewHolder
        // A null convertView means no recycled row exists, so one is inflated and its holder is
        // attached as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_ecn_group, parent, false)
            groupViewHolder = GroupViewHolder(convertView)
            convertView?.setTag(groupViewHolder)
        } else {
            groupViewHolder = convertView.getTag() as GroupViewHolder
        }
        // getGroup returns Any, so the entity is cast back before binding.
        val entity = getGroup(groupPosition) as CollectCommentEntity
        groupViewHolder.nameText?.setText(entity.name)
        // Subject icon chosen by the group name
        when (entity.name) {
            "内科" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.neike_ecn_bg)
            }

            "外科" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.waike_ecn_bg)
            }

            "中药学" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.zyx_ecn_bg)
            }

            "方剂学" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.fjx_ecn_bg)
            }

            "针灸学" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.zjx_ecn_bg)
            }

            "人文" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.renwen_ecn_bg)
            }

            "中医基础理论" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.zyjcll_ecn_bg)
            }

            "中医诊断学" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.zyzdx_ecn_bg)
            }

            "中医内科学" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.zynkx_ecn_bg)
            }

            "人文精神" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.rwjs_ecn_bg)
            }

            "生理" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.shengli_ecn_bg)
            }

            "生化" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.shenghua_ecn_bg)
            }

            "病理" -> {
                groupViewHolder.icon?.setImageResource(R.drawable.bingli_ecn_bg)
            }

            else -> {
            }
        }
        // An expanded group gets a different background drawable and the open arrow, and its
        // divider is hidden.
        if (isExpanded) {
            groupViewHolder.layout?.background = ContextCompat.getDrawable(
                context,
                R.drawable.rectangle_white_top_radius20_bg
            )
            groupViewHolder.arrowImage?.setImageResource(R.drawable.q_open_icon)
            groupViewHolder.divider?.visibility = View.GONE
        } else {
            groupViewHolder.layout?.background = ContextCompat.getDrawable(
                context,
                R.drawable.rectangle_white_radius20_bg
            )
            groupViewHolder.arrowImage?.setImageResource(R.drawable.q_close_icon)
            // When collapsed, the divider shows only under the last group; with 3 groups, only
            // position 2 shows it.
            if (groupPosition == groupCount - 1) {
                groupViewHolder.divider?.visibility = View.VISIBLE
            } else {
                groupViewHolder.divider?.visibility = View.GONE
            }
        }
        // The count comes from totalNum, not from the size of the children list.
        groupViewHolder.contentText?.setText("共" + entity.totalNum.toString() + "条")
        return convertView!!
    }

    override fun getGroup(groupPosition: Int): Any {
        // Both the list and the element are asserted non-null.
        return groups!![groupPosition]!!
    }

    override fun getGroupCount(): Int {
        // Group count drives how many times getGroupView is called.
        return if (ListUtils.isEmpty(groups)) 0 else groups!!.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    /**
     * Ids are not stable, which matches getGroupId and getChildId returning 0 for every row.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView: View? = convertView
        val childViewHolder: ChildViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_ecn_child, parent, false)
            childViewHolder = ChildViewHolder(convertView)
            convertView?.setTag(childViewHolder)
        } else {
            childViewHolder = convertView.getTag() as ChildViewHolder
        }
        // Children are cast to the same entity type as groups, so they are bound with the same
        // name and totalNum fields.
        val entity = getChild(groupPosition, childPosition) as CollectCommentEntity
        childViewHolder.nameText?.setText(entity.name)
        // A new oval drawable is built on every bind and tinted with the same colour as the
        // timeline lines.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(ContextCompat.getColor(context, R.color.color_d9e6ff))
        childViewHolder.circle?.background = drawable
        // Timeline lines: hidden above the first item and below the last one
        if (childPosition == 0) {
            childViewHolder.topLine?.setBackgroundColor(Color.TRANSPARENT)
            // A single child has nothing below it either, so both segments are transparent and
            // only the circle shows.
            if (getChildrenCount(groupPosition) == 1) {
                childViewHolder.bottomLine?.setBackgroundColor(Color.TRANSPARENT)
            } else {
                childViewHolder.bottomLine?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_d9e6ff
                    )
                )
            }
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            // The last child keeps the segment that joins it to the row above and clears the one
            // below; with 4 children, position 0 clears its top, positions 1 and 2 keep both, and
            // position 3 clears its bottom.
            childViewHolder.topLine?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_d9e6ff
                )
            )
            childViewHolder.bottomLine?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // Middle children keep both segments so the line runs unbroken through them.
            childViewHolder.topLine?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_d9e6ff
                )
            )
            childViewHolder.bottomLine?.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_d9e6ff
                )
            )
        }
        // Children show their own totalNum inside fixed text that differs from the group row's
        // text.
        childViewHolder.contentText?.setText(entity.totalNum.toString() + "条")
        return convertView!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Returning true lets the list deliver child click events.
        return true
    }

    /**
     * Runs after the property declarations, so both fields are set before any adapter method can
     * read them.
     */
    init {
        context = mContext
        groups = subjectList
    }
}
