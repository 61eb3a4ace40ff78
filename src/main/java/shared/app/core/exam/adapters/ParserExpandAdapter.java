/*
 * Feeds an ExpandableListView from a list of report entities: each entity is a group row, and its
 * getSubjectList entries are that group's children. Group and child rows share one layout and one
 * bind method. They differ only in bold name text and in whether a child may show its info text
 * instead of counts. The counts line is built from the numeric strings num and correctNum, plus an
 * optional score.
 */
package shared.app.core.exam.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorvono.module_base.entity.MockReportSubjectEntity;
import com.lorvono.ydapp.R;

import java.util.List;

import util.StringUtils;

/**
 * The mock report's question types: each type's name with its right and wrong counts and score,
 * and under it its subjects (or a study advice row, which has only its text).
 */
public class ParserExpandAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<MockReportSubjectEntity> types;

    public ParserExpandAdapter(Context context, List<MockReportSubjectEntity> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getGroupCount() {
        return types.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null subject list counts as zero children, so a type without subjects is still shown
        // as a group with nothing to expand.
        List<MockReportSubjectEntity> subjects = types.get(groupPosition).getSubjectList();
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return types.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return types.get(groupPosition).getSubjectList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds returns false, so ids are not kept across data
        // changes.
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
        return bind(convertView, parent, types.get(groupPosition), true);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(convertView, parent, (MockReportSubjectEntity) getChild(groupPosition, childPosition), false);
    }

    private View bind(View view, ViewGroup parent, MockReportSubjectEntity entity, boolean group) {
        // A recycled view is reused when one is given. Name, bold state and content are all set
        // again below on each call, so a reused row keeps no stale text.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mock_report_type, parent, false);
        }
        TextView name = view.findViewById(R.id.name);
        TextView content = view.findViewById(R.id.content);
        name.setText(StringUtils.toText(entity.getName()));
        // Bold is set both ways, on for groups and off for children, so a recycled group view used
        // as a child loses its bold.
        name.getPaint().setFakeBoldText(group);
        // A child with an empty num but a non-empty info is the study advice row and shows its
        // text in place of counts. Groups always take the counts branch.
        if (!group && TextUtils.isEmpty(entity.getNum()) && !TextUtils.isEmpty(entity.getInfo())) {
            content.setText(entity.getInfo());
        } else {
            content.setText(counts(entity));
        }
        return view;
    }

    /**
     * "答对 right 题, 答错 wrong 题" with the score; wrong is the questions less the right ones.
     */
    private String counts(MockReportSubjectEntity entity) {
        // An empty num or correctNum counts as 0. For example, num "10" and correctNum "7" give
        // right 7 and wrong 3; both empty give 0 and 0.
        int num = TextUtils.isEmpty(entity.getNum()) ? 0 : Integer.parseInt(entity.getNum());
        int right = TextUtils.isEmpty(entity.getCorrectNum()) ? 0 : Integer.parseInt(entity.getCorrectNum());
        String text = context.getString(R.string.older_answer_type_count, right, num - right);
        // The score is appended only when userScore is non-empty; for example, userScore "6" and
        // sumScore "10" add "  6/10分" after the counts.
        return TextUtils.isEmpty(entity.getUserScore()) ? text : text + "  " + entity.getUserScore() + "/" + entity.getSumScore() + "分";
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are display-only and report as not selectable.
        return false;
    }
}
