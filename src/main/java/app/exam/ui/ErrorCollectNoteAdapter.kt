/*
 * Binds a two-level expandable list of KnowledgeNode items, where each top-level node is a group
 * and its childList supplies the rows beneath it. The list view asks for counts through
 * getGroupCount and getChildrenCount, then builds rows through getGroupView and getChildView; both
 * reuse recycled views through holders kept in the view tag. The mode passed at construction picks
 * which count each row shows. In ERROR mode, editMode and the two id lists decide whether a
 * selection icon appears and whether it is drawn as selected. A click on a group's selection icon
 * is passed to the registered SelectImageListener.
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
import app.util.ActivityType
import collection.ListUtils
import com.lorvono.module_exam.R
import knowledge.model.KnowledgeNode

/**
 * subjectList may be null; getGroupCount then reports zero groups, so the list view never calls
 * the methods that dereference it with !!.
 */
class ErrorCollectNoteAdapter(
    var context: Context,
    var mode: ActivityType,
    var subjectList: List<KnowledgeNode>?
) : BaseExpandableListAdapter() {
    /**
     * This is read only while rows are being bound, so after changing it the caller has to make
     * the list re-bind its rows before the selection icons appear or disappear.
     */
    var editMode: Boolean = false
    /**
     * This holds the ids of selected child nodes, matched against KnowledgeNode.id in
     * getChildView; null or empty means every child is drawn unselected.
     */
    private var selectIds: List<Long>? = null
    /**
     * This holds the ids of selected group nodes, matched the same way in getGroupView.
     */
    private var selectGroupIds: List<Long>? = null
    /**
     * This is null until setSelectImageListener is called; clicks that arrive while it is null are
     * dropped.
     */
    private var selectImageListener: SelectImageListener? = null

    interface SelectImageListener {
        fun onImageSelected(position: Int, subjectEntity: KnowledgeNode)
    }

    fun setSelectImageListener(listener: SelectImageListener?) {
        selectImageListener = listener
    }

    /**
     * The list is only stored here; rows already on screen keep their old icon until they are
     * bound again.
     */
    fun setSelectIds(selectIds: List<Long>) {
        this.selectIds = selectIds
    }

    fun setSelectGroupIds(selectGroupIds: List<Long>) {
        this.selectGroupIds = selectGroupIds
    }

    /**
     * Only the group selection icon calls this, so position is a group position. The view argument
     * is not used.
     */
    private fun onChildItemClick(
        position: Int,
        entity: KnowledgeNode,
        view: View
    ) {
        if (selectImageListener != null) {
            selectImageListener?.onImageSelected(position, entity)
        }
    }

    /**
     * The Any return is cast back to KnowledgeNode in getChildView. An index outside childList
     * throws.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return subjectList!![groupPosition].childList[childPosition]
    }

    /**
     * Every id is 0, which matches hasStableIds returning false, so the list cannot use ids to
     * tell rows apart.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    //设置子item的组件
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val viewHolder: ChildViewHolder
        var convertView = convertView
        // A fresh view is inflated only when there is nothing to recycle. A recycled view already
        // carries its holder in its tag, so every field has to be set again below, or the row
        // keeps values from the node it showed before.
        if (convertView == null) {
            convertView =
                LayoutInflater.from(parent?.context).inflate(R.layout.item_ecn_child, parent, false)
            viewHolder = ChildViewHolder(convertView)
            convertView?.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ChildViewHolder
        }
        val entity = getChild(groupPosition, childPosition) as KnowledgeNode
        viewHolder.name?.text = entity.name
        // A new oval drawable in the light-blue colour is built on each bind and used as the dot's
        // background.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL//圆形
        drawable.setColor(ContextCompat.getColor(context, R.color.color_d9e6ff))
        if (viewHolder.circle!=null)viewHolder.circle?.background =drawable
        // The top and bottom lines form a connector through the dots, and its outer ends are
        // hidden. With three children, row 0 hides its top line, row 1 shows both lines, and row 2
        // hides its bottom line. A single child hides both lines.
        if (childPosition == 0) { //第一条数据
            viewHolder.topLine?.setBackgroundColor(Color.TRANSPARENT)
            if (getChildrenCount(groupPosition) == 1) { //说明只有一条数据
                viewHolder.bottomLine?.setBackgroundColor(Color.TRANSPARENT)
            } else viewHolder.bottomLine?.setBackgroundColor(ContextCompat.getColor(context,R.color.color_d9e6ff))
        } else if (childPosition == getChildrenCount(groupPosition) - 1) { //最后一条数据
            viewHolder.topLine?.setBackgroundColor(ContextCompat.getColor(context,R.color.color_d9e6ff))
            viewHolder.bottomLine?.setBackgroundColor(Color.TRANSPARENT)
        } else { //中间项
            viewHolder.topLine?.setBackgroundColor(ContextCompat.getColor(context,R.color.color_d9e6ff))
            viewHolder.bottomLine?.setBackgroundColor(ContextCompat.getColor(context,R.color.color_d9e6ff))
        }
        // Modes outside ERROR, COLLECT and NOTE leave content unchanged, so a recycled row keeps
        // its previous text.
        when (mode) {
            ActivityType.ERROR -> {
                // The number shown is the wrong answers, doneNum minus correctNum; for example 10
                // done and 7 correct gives 3. correctNum must not be null in this mode, or !!
                // throws.
                viewHolder.content?.text = (entity.doneNum - entity.correctNum!!).toString() + "道"
                if (editMode) {
                    viewHolder.image?.visibility = View.GONE
                    viewHolder.importImage?.visibility = View.VISIBLE
                    // In edit mode, the selection icon replaces the trailing image, and it shows
                    // the selected drawable only when the node's id is in selectIds.
                    if (ListUtils.isNotEmpty(selectIds)) {
                        if (selectIds!!.contains(entity.id)) {
                            viewHolder.importImage?.setImageResource(R.drawable.import_icon_s)
                        } else viewHolder.importImage?.setImageResource(R.drawable.import_icon_n)
                    } else viewHolder.importImage?.setImageResource(R.drawable.import_icon_n)
                } else {
                    viewHolder.image?.visibility = View.VISIBLE
                    viewHolder.importImage?.visibility = View.GONE
                }
            }

            ActivityType.COLLECT -> viewHolder.content?.text = entity.totalNum.toString() + "道"

            ActivityType.NOTE -> viewHolder.content?.text = entity.totalNum.toString() + "道"

            else -> {}
        }
        return convertView!!
    }

    /**
     * A child list reported empty by ListUtils counts as 0, so a group with no children expands to
     * nothing.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val childList = subjectList!![groupPosition].childList
        if (ListUtils.isNotEmpty(childList))
            return childList.size
        return 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return subjectList!![groupPosition]
    }

    override fun getGroupCount(): Int {
        if (ListUtils.isEmpty(subjectList))
            return 0
        return subjectList!!.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    //设置父item的组件
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val viewHolder: GroupViewHolder
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_ecn_group, parent, false)
            viewHolder = GroupViewHolder(convertView)
            convertView?.tag = viewHolder
        } else {
            viewHolder = convertView.tag as GroupViewHolder
        }
        // The group icon is picked by an exact match on the node's name. A name that matches none
        // of the cases leaves whatever icon the recycled view already had.
        val entity = getGroup(groupPosition) as KnowledgeNode
        viewHolder.name?.text = entity.name
        when (entity.name) {
            "中药学" -> {
                viewHolder.icon?.setImageResource(R.drawable.zyx_ecn_bg)
            }

            "方剂学" -> {
                viewHolder.icon?.setImageResource(R.drawable.fjx_ecn_bg)
            }

            "针灸学" -> {
                viewHolder.icon?.setImageResource(R.drawable.zjx_ecn_bg)
            }

            "人文精神" -> {
                viewHolder.icon?.setImageResource(R.drawable.rwjs_ecn_bg)
            }

            "中医基础理论" -> {
                viewHolder.icon?.setImageResource(R.drawable.zyjcll_ecn_bg)
            }

            "中医内科学" -> {
                viewHolder.icon?.setImageResource(R.drawable.zynkx_ecn_bg)
            }

            "中医诊断学" -> {
                viewHolder.icon?.setImageResource(R.drawable.zyzdx_ecn_bg)
            }

            "人文" -> {
                viewHolder.icon?.setImageResource(R.drawable.renwen_ecn_bg)
            }

            "内科" -> {
                viewHolder.icon?.setImageResource(R.drawable.neike_ecn_bg)
            }

            "外科" -> {
                viewHolder.icon?.setImageResource(R.drawable.waike_ecn_bg)
            }

            "生化" -> {
                viewHolder.icon?.setImageResource(R.drawable.shenghua_ecn_bg)
            }

            "生理" -> {
                viewHolder.icon?.setImageResource(R.drawable.shengli_ecn_bg)

            }

            "病理" -> {
                viewHolder.icon?.setImageResource(R.drawable.bingli_ecn_bg)
            }
        }

        // An expanded group uses the background with only the top corners rounded, so it joins up
        // with the child rows below it. A collapsed group uses the background rounded on all
        // sides.
        if (isExpanded) {//展开
            viewHolder.layout?.background =
                ContextCompat.getDrawable(context, R.drawable.rectangle_white_top_radius20_bg)
            viewHolder.arrow?.setImageResource(R.drawable.q_open_icon)
            viewHolder.divider?.visibility = View.GONE
        } else {
            viewHolder.layout?.background =
                ContextCompat.getDrawable(context, R.drawable.rectangle_white_radius20_bg)
            viewHolder.arrow?.setImageResource(R.drawable.q_close_icon)
            // Only the last group, and only while it is collapsed, shows the divider. With 5
            // groups that is position 4.
            if (groupPosition == groupCount - 1)
                viewHolder.divider?.visibility = View.VISIBLE
            else viewHolder.divider?.visibility = View.GONE
        }
        when (mode) {
            ActivityType.ERROR -> {
                // This uses the same wrong-answer count as the child rows, with a leading
                // character before the number.
                viewHolder.content?.text = "共" + (entity.doneNum - entity.correctNum!!) + "道"
                if (editMode) {
                    viewHolder.arrow?.visibility = View.GONE
                    viewHolder.importImage?.visibility = View.VISIBLE
                    if (ListUtils.isNotEmpty(selectGroupIds)) {
                        if (selectGroupIds!!.contains(entity.id)) {
                            viewHolder.importImage?.setImageResource(R.drawable.import_icon_s)
                        } else viewHolder.importImage?.setImageResource(R.drawable.import_icon_n)
                    } else viewHolder.importImage?.setImageResource(R.drawable.import_icon_n)
                    // A new click listener is set on each bind, replacing the one left on the
                    // recycled view, so a click always reports this row's groupPosition and
                    // entity. Child rows get no such listener.
                    viewHolder.importImage?.setOnClickListener { v ->
                        onChildItemClick(
                            groupPosition,
                            entity,
                            v
                        )
                    }
                } else {
                    viewHolder.arrow?.visibility = View.VISIBLE
                    viewHolder.importImage?.visibility = View.GONE
                }
            }

            // COLLECT and NOTE both show totalNum, with no selection handling.
            ActivityType.COLLECT ->
                viewHolder.content?.text = "共" + entity.totalNum.toString() + "道"

            ActivityType.NOTE ->
                viewHolder.content?.text = "共" + entity.totalNum.toString() + "道"

            else -> {}
        }
        return convertView!!
    }

    /**
     * False because both id methods return the constant 0.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    //默认实现，必须为true，否则不会响应ChildItem
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Views are looked up once, when the group layout is inflated, and the holder is kept in the
     * view tag. A field is null when the layout has no view with that id, which is why each use
     * goes through ?.
     */
    class GroupViewHolder(view: View) {
        var layout: LinearLayout? = view.findViewById(R.id.linearLayout)
        var icon: AppCompatImageView? = view.findViewById(R.id.compatImageView)
        var name: TextView? = view.findViewById(R.id.nameText)
        var content: TextView? = view.findViewById(R.id.contentText)
        var divider: View? = view.findViewById(R.id.view)
        var arrow: AppCompatImageView? = view.findViewById(R.id.imageView)
        var importImage: AppCompatImageView? = view.findViewById(R.id.importImage)

    }

    /**
     * The child-row counterpart of GroupViewHolder. topLine, bottomLine and circle together draw
     * the connector.
     */
    class ChildViewHolder(view: View) {
        var topLine: View? = view.findViewById(R.id.topLineView)
        var bottomLine: View? = view.findViewById(R.id.bottomLineView)
        var circle: View? = view.findViewById(R.id.circleView)
        var name: TextView? = view.findViewById(R.id.nameText)
        var content: TextView? = view.findViewById(R.id.contentText)
        var image: AppCompatImageView? = view.findViewById(R.id.imageView)
        var importImage: AppCompatImageView? = view.findViewById(R.id.importImage)

    }
}
