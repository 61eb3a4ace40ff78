package lib.shared.core.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chapters of a course (groups) and their sections (children) to pick for download: a section already queued or
 * saved shows the download mark, a picked one the checked mark; a chapter's mark picks or drops all its sections.
 */
public class CourseSelectAdapter extends BaseExpandableListAdapter {

    public interface OnClickSelectLayoutListener {
        /**
         * groupIsSelect: whether the chapter was picked before the tap.
         */
        void onClickSelectLayout(int position, CourseEntity bean, boolean groupIsSelect);
    }

    public Context context;
    public List<CourseEntity> groupList;
    public Map<String, DownloadEntity> downloadedMap = new HashMap<>();
    public List<Boolean> groupDownloaded = new ArrayList<>();
    public List<Boolean> groupSelected = new ArrayList<>();
    public List<CourseEntity> selectedList = new ArrayList<>();
    public OnClickSelectLayoutListener selectLayoutListener;

    public CourseSelectAdapter(Context context, List<CourseEntity> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    public void setDownloadedMap(Map<String, DownloadEntity> downloadedMap) {
        this.downloadedMap = downloadedMap;
    }

    public void setGroupDownloaded(List<Boolean> groupDownloaded) {
        this.groupDownloaded = groupDownloaded;
    }

    public void setGroupSelected(List<Boolean> groupSelected) {
        this.groupSelected = groupSelected;
    }

    public void setSelectedList(List<CourseEntity> selectedList) {
        this.selectedList = selectedList;
    }

    public void setOnClickSelectLayoutListener(OnClickSelectLayoutListener listener) {
        this.selectLayoutListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CourseEntity> children = groupList.get(groupPosition).getChildSections();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChildSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    private int mark(boolean downloaded, boolean selected) {
        if (downloaded) {
            return R.drawable.down_down;
        }
        return selected ? R.drawable.img_lesson_item_mark_checked : R.drawable.img_lesson_item_mark_unchecked;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_group, parent, false);
        CourseEntity group = groupList.get(groupPosition);
        boolean downloaded = groupPosition < groupDownloaded.size() && groupDownloaded.get(groupPosition);
        boolean selected = groupPosition < groupSelected.size() && groupSelected.get(groupPosition);
        ((TextView) view.findViewById(R.id.name)).setText(group.getName());
        ImageView image = view.findViewById(R.id.image);
        image.setImageResource(mark(downloaded, selected));
        image.setOnClickListener(downloaded ? null : v -> {
            if (selectLayoutListener != null) {
                selectLayoutListener.onClickSelectLayout(groupPosition, group, selected);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_course_catalogue_child, parent, false);
        CourseEntity child = (CourseEntity) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.name)).setText(child.getName());
        ((TextView) view.findViewById(R.id.content)).setText(child.getDuration() == null ? "" : child.getDuration());
        ((ImageView) view.findViewById(R.id.play_image)).setImageResource(
                mark(downloadedMap.containsKey(child.getId()), selectedList.contains(child)));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
