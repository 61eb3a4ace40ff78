/*
 * Presents a two-level catalogue in which each CourseEntity in courseList is a group header. A
 * group's childSections become child rows only while that entity's expand flag is set. Expanding
 * or collapsing first flips the flag on the entity and then notifies the grouped adapter, either
 * with a child insert or remove, or with a full refresh. Child rows show a play, lock or audition
 * badge depending on auditionMode and isRecommend. Their backgrounds are rounded at the top and
 * bottom so a group's children read as one card.
 */
package com.lorvono.ydapp.courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * 课程目录adapter
 */
public class CourseCatalogueAdapter extends GroupedRecyclerViewAdapter {

    // 是否是试听状态
    public boolean auditionMode = false;
    /**
     * setCourseList swaps this reference without refreshing; the caller has to refresh the adapter
     * afterwards.
     */
    public List<CourseEntity> courseList;
    public Context context;

    public CourseCatalogueAdapter(Context context, List<CourseEntity> courseList) {
        super(context);
        this.context = context;
        this.courseList = courseList;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list yields zero groups instead of throwing.
        return courseList != null && courseList.size() > 0 ? courseList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so its sections take no positions in the list.
        if (!isGroupExpanded(groupPosition)) {
            return 0;
        }
        CourseEntity courseEntity = courseList.get(groupPosition);
        List<CourseEntity> childSections = courseEntity.getChildSections();
        return childSections != null && childSections.size() > 0 ? childSections.size() : 0;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header and none has a footer, so the footer layout and binder are
        // never used.
        return true;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_course_catalogue_group;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_course_catalogue_child;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        CourseEntity courseEntity = courseList.get(groupPosition);
        boolean expand = courseEntity.isExpand();
        // Expanded groups hide the header's divider view and collapsed groups show it.
        if (expand) {
            holder.setImageResource(R.id.image, R.drawable.course_open);
            holder.setVisible(R.id.view, false);
        } else {
            holder.setImageResource(R.id.image, R.drawable.course_close);
            holder.setVisible(R.id.view, true);
        }
        holder.setText(R.id.name, courseEntity.getName());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CourseEntity courseEntity = courseList.get(groupPosition);
        List<CourseEntity> childSections = courseEntity.getChildSections();
        CourseEntity child = childSections.get(childPosition);
        // In audition mode only recommended sections show the badge and play icon, and the rest
        // hide both. Otherwise every section shows both views, with the play image for recommended
        // sections and the lock for the rest.
        if (auditionMode) {
            // 是试听的课程
            if (child.getIsRecommend() == 1) {
                holder.setVisible(R.id.audition_image, true);
                holder.setVisible(R.id.play_image, true);
                holder.setImageResource(R.id.play_image, R.drawable.audition_play);
            } else {
                holder.setVisible(R.id.audition_image, false);
                holder.setVisible(R.id.play_image, false);
            }
        } else {
            holder.setVisible(R.id.audition_image, true);
            holder.setVisible(R.id.play_image, true);
            if (child.getIsRecommend() == 1) {
                holder.setImageResource(R.id.play_image, R.drawable.audition_play);
            } else {
                holder.setImageResource(R.id.play_image, R.drawable.q_lock);
            }
        }
        holder.setText(R.id.name, child.getName());
        holder.setText(R.id.content, child.getTeacherName() + "  " + child.getStartTimeStr() + "-" + child.getEndTimeStr());
        // The background follows the child's place in the group: a lone child is rounded all
        // round, the first child on top and the last child at the bottom. Middle children get a
        // flat color, so three children give top, flat, bottom.
        if (childSections.size() == 1) {
            holder.setBackgroundRes(com.github.nukc.stateview.R.id.linearLayout, R.drawable.rectangle_f5f9fc_radius20_bg);
        } else if (childPosition == 0) {
            holder.setBackgroundRes(com.github.nukc.stateview.R.id.linearLayout, R.drawable.rectangle_f5f9fc_top_radius20_bg);
        } else if (childPosition == (childSections.size() - 1)) {
            holder.setBackgroundRes(com.github.nukc.stateview.R.id.linearLayout, R.drawable.rectangle_f5f9fc_bottom_radius20_bg);
        } else {
            holder.setBackgroundColor(com.github.nukc.stateview.R.id.linearLayout, ContextCompat.getColor(context, R.color.color_f5f9fc));
        }
        // The divider is hidden under the last child so it does not sit against the card's rounded
        // bottom edge.
        if (childPosition == (childSections.size() - 1)) {
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        // mContext is the context held by the grouped base adapter.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return inflater.inflate(R.layout.base_empty, parent, false);
    }

    public boolean isGroupExpanded(int groupPosition) {
        // Expansion state lives on the entities, so a new list from setCourseList brings its own
        // expand flags.
        return courseList.get(groupPosition).isExpand();
    }


    /**
     * 收起
     *
     * @param groupPosition 收起条目
     * @param notify        是否刷新adapter
     */
    public void collapseGroup(int groupPosition, boolean notify) {
        CourseEntity courseEntity = courseList.get(groupPosition);
        // The flag has to change before notifying because getChildrenCount reads it to decide how
        // many children to report.
        courseEntity.setExpand(false);
        if (notify) {
            // With notify true only this group's children are removed as a change; with false the
            // whole adapter is refreshed instead.
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 展开
     *
     * @param groupPosition 展开条目
     * @param notify        是否刷新adapter
     */
    public void expandGroup(int groupPosition, boolean notify) {
        CourseEntity courseEntity = courseList.get(groupPosition);
        courseEntity.setExpand(true);
        if (notify) {
            // With notify true this group's children are inserted as a change; with false the
            // whole adapter is refreshed.
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }


    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }


    public Object getChildSection(int groupPosition, int childPosition) {
        CourseEntity courseEntity = courseList.get(groupPosition);
        return courseEntity.getChildSections().get(childPosition);
    }

    /**
     * 收起
     *
     * @param groupPosition 收起条目
     */
    public void collapseGroup(int groupPosition) {
        // The one-argument forms always take the full-refresh path.
        collapseGroup(groupPosition, false);
    }

    /**
     * 展开
     *
     * @param groupPosition 展开条目
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 设置试听模式
     *
     * @param auditionMode 是否是试听模式
     */
    public void setAuditionMode(boolean auditionMode) {
        this.auditionMode = auditionMode;
    }

    public void setCourseList(List<CourseEntity> courseList) {
        this.courseList = courseList;
    }
}
