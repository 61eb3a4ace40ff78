/*
 * Backs an ExpandableListView of downloaded courses. Groups come from courseList, and each group's
 * children are looked up in parentMap by the group's course id through getParents. Group rows show
 * the course name, a chapter count and an expand arrow. Child rows show a parent section's name
 * and how many files its getDownloadList() holds. update swaps both collections together without
 * notifying, so the caller must redraw the list afterwards.
 */
package download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 课程下载列表: each group is a downloaded course, its children are the course's parent sections
 * (from the map keyed by course id), each holding its downloaded files in getDownloadList().
 */
public class ExpandableDownloadAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<DownloadEntity> courseList;
    //key为courseId
    public Map<String, List<DownloadEntity>> parentMap;

    public ExpandableDownloadAdapter(Context context, List<DownloadEntity> courseList, Map<String, List<DownloadEntity>> parentMap) {
        this.context = context;
        this.courseList = courseList;
        this.parentMap = parentMap;
    }

    public void update(List<DownloadEntity> courseList, Map<String, List<DownloadEntity>> parentMap) {
        this.courseList = courseList;
        this.parentMap = parentMap;
    }

    /**
     * A null map, or a course id with no entry, gives null, which the counts treat as no children.
     * Example: map {"12": [a, b]} with group courseId "12" gives two children, and courseId "13"
     * gives none.
     */
    public final List<DownloadEntity> getParents(int groupPosition) {
        return parentMap == null ? null : parentMap.get(courseList.get(groupPosition).getCourseId());
    }

    @Override
    public int getGroupCount() {
        return courseList != null ? courseList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownloadEntity> parents = getParents(groupPosition);
        return parents != null ? parents.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Valid only for childPosition below getChildrenCount, which ensures getParents is
        // non-null here.
        return getParents(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups. That is allowed only because hasStableIds is false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_expand_group, parent, false);
        }
        // The chapter count is the number of parent sections for the course; for example, two
        // entries show "共2章" (2 chapters). A null course name shows empty text.
        DownloadEntity course = courseList.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.name)).setText(StringUtils.nullToEmpty(course.getCourseName()));
        ((TextView) convertView.findViewById(R.id.section_number)).setText("共" + getChildrenCount(groupPosition) + "章");
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(isExpanded ? R.drawable.q_up : R.drawable.q_open);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_my_download_course, parent, false);
        }
        DownloadEntity entity = (DownloadEntity) getChild(groupPosition, childPosition);
        // A parent with three files shows "共3节" (3 sections), and a null file list shows 0.
        List<DownloadEntity> files = entity.getDownloadList();
        ((TextView) convertView.findViewById(R.id.name)).setText(StringUtils.nullToEmpty(entity.getParentName()));
        ((TextView) convertView.findViewById(R.id.content)).setText("共" + (files != null ? files.size() : 0) + "节");
        return convertView;
    }
}
