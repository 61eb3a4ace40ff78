/*
 * Backs an expandable list whose group rows show a course name, its number of sections and an up
 * or down arrow, and whose child rows show one section's name. Rows are inflated once per recycled
 * view and looked up by id on every bind, since no holder is stored. Children come from
 * getCourseSectionList, and the group count treats a null list as empty.
 */
package adapter;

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
 * Courses with notes or favourites: each group is a course, its children are the course's sections
 * (getCourseSectionList()).
 */
public class NoteCollectAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<CourseEntity> courses;

    public NoteCollectAdapter(Context context, List<CourseEntity> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * Only replaces the list; the caller calls notifyDataSetChanged.
     */
    public void setCourses(List<CourseEntity> courses) {
        this.courses = courses;
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups; the other accessors assume a non-null list and are only
        // reached for positions below this count.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A course with a null section list has zero children and shows 0 in its group row.
        List<CourseEntity> sections = courses.get(groupPosition).getCourseSectionList();
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courses.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courses.get(groupPosition).getCourseSectionList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positional ids; because hasStableIds is false, the list does not keep them across
        // updates.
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
        // convertView is reused when given, and the child views are found again on each bind.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_note_collect_group, parent, false);
        }
        // The content field shows the child count, e.g. a course with 3 sections shows "3", and
        // the arrow is course_up while expanded and course_down while collapsed.
        CourseEntity course = courses.get(groupPosition);
        ((TextView) view.findViewById(R.id.name)).setText(course.getName());
        ((TextView) view.findViewById(R.id.content)).setText(getChildrenCount(groupPosition) + "");
        ((ImageView) view.findViewById(R.id.image)).setImageResource(isExpanded ? R.mipmap.course_up : R.mipmap.course_down);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_note_collect_child, parent, false);
        }
        // Sections are CourseEntity objects from the course's getCourseSectionList; only the name
        // is shown.
        CourseEntity section = (CourseEntity) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.name)).setText(section.getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child clicks open the section's notes or favourites.
        return true;
    }
}
