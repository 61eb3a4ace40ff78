/*
 * Feeds an ExpandableListView from a list of chapter entities: each group is a chapter, and its
 * children are that chapter's getChildSections(). Group rows show the chapter name and an open or
 * closed arrow. Child rows show the section name, the teacher and a play or lock icon chosen by
 * isRecommend. setCourseList only swaps the list reference, so the caller must redraw the list
 * afterwards.
 */
package common.ui.course.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * The goods catalogue: one group a chapter (the trial lessons first), its sections as children; a section that may
 * be opened (isRecommend 1) shows the play mark, the others a lock.
 */
public class CatalogueAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<CourseEntity> courseList;

    public CatalogueAdapter(Context context, List<CourseEntity> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    public void setCourseList(List<CourseEntity> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getGroupCount() {
        // A null list shows an empty catalogue. The other methods index the list directly and rely
        // on it being non-null once groups exist.
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with null sections counts as having no children, so getChild is only asked for
        // positions below this count.
        List<CourseEntity> children = courseList.get(groupPosition).getChildSections();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseList.get(groupPosition).getChildSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids carry no meaning once the list
        // is replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which is why every field is set again below and no
        // earlier chapter's text stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_group, parent, false);
        ((TextView) view.findViewById(R.id.name)).setText(courseList.get(groupPosition).getName());
        ((ImageView) view.findViewById(R.id.image)).setImageResource(isExpanded ? R.drawable.course_open : R.drawable.course_close);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_child, parent, false);
        // A null teacher name is set as empty text so a recycled row drops the previous teacher.
        // Only isRecommend equal to 1 shows the play icon; 0 or any other value shows the lock.
        CourseEntity child = (CourseEntity) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.name)).setText(child.getName());
        ((TextView) view.findViewById(R.id.content)).setText(child.getTeacherName() == null ? "" : child.getTeacherName());
        ((ImageView) view.findViewById(R.id.play_image)).setImageResource(child.getIsRecommend() == 1 ? R.drawable.audition_play : R.drawable.q_lock);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every section row accepts taps, locked ones included, and the click listener decides
        // what a tap does.
        return true;
    }
}
