/*
 * Feeds an ExpandableListView from a list of papers. Each top-level PaperEntity is a group, and
 * its getPaperMapList entries are its child papers. Group and child rows share one layout through
 * row(), each showing a name and a second line: a count for groups, an action for children. The
 * list can be swapped with setData, and null data shows no groups.
 */
package shared.app.core.question.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * Papers by group (a paper's paperMapList are its children): the group's name, and each paper's name with
 * whether it was taken (a record id) or not.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<PaperEntity> papers;

    public ExpandableAdapter(Context context, List<PaperEntity> papers) {
        this.context = context;
        this.papers = papers;
    }

    /**
     * Only the reference is replaced. Nothing here refreshes the list view, so the caller triggers
     * the redraw.
     */
    public void setData(List<PaperEntity> papers) {
        this.papers = papers;
    }

    private List<PaperEntity> children(int groupPosition) {
        return papers.get(groupPosition).getPaperMapList();
    }

    @Override
    public int getGroupCount() {
        // A null list means no groups, which covers setData(null).
        return papers == null ? 0 : papers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<PaperEntity> children = children(groupPosition);
        // A paper whose paperMapList is null has zero children.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return papers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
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

    private View row(View convertView, ViewGroup parent, String name, String content) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_test_record, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        ((TextView) convertView.findViewById(R.id.content)).setText(content);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A group's second line is its child count plus 套; for example, 3 child papers show "3套".
        return row(convertView, parent, papers.get(groupPosition).getName(), getChildrenCount(groupPosition) + "套");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PaperEntity paper = children(groupPosition).get(childPosition);
        String recordId = paper.getPaperRecordId();
        // A paper counts as taken only when its record id is non-empty and not "0". Null, "" and
        // "0" all show 开始答题; any other id shows 查看报告.
        boolean taken = !TextUtils.isEmpty(recordId) && !"0".equals(recordId);
        return row(convertView, parent, paper.getName(), taken ? "查看报告" : "开始答题");
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so taps on a paper are delivered as child clicks.
        return true;
    }
}
