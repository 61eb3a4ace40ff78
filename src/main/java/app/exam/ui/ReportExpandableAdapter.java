/*
 * Backs an expandable exam report: each ReportEntity in the list is a group row, and its child
 * list supplies the rows shown under it when expanded. Group rows show a headline, a summary of
 * question count, correct count and accuracy, and an up or down arrow for the expanded state.
 * Child rows show a headline, the user's score over the total and analysis text, with a divider
 * between children. Both row kinds reuse one holder class and fill only the views their own layout
 * has.
 */
package app.exam.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.module_base.entity.ReportEntity;
import com.lorvono.module_exam.R;

import java.util.List;

public class ReportExpandableAdapter extends BaseExpandableListAdapter {

    public List<ReportEntity> reports;
    public Context context;

    public ReportExpandableAdapter(Context context, List<ReportEntity> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getGroupCount() {
        // The list must be non-null; an empty list yields no groups.
        return reports.isEmpty() ? 0 : reports.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null or empty child list reports no children, so it expands to nothing
        // instead of throwing.
        if (reports.get(groupPosition).getChildList() == null || reports.get(groupPosition).getChildList().isEmpty())
            return 0;
        return reports.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return reports.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes a non-null child list, which holds whenever getChildrenCount returned more than
        // zero for this group.
        return reports.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within a group, so they repeat across groups; this is
        // consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ReportViewHolder holder;
        View view = convertView;

        if (convertView == null) {
            holder = new ReportViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_report_analysis_group, parent, false);

            ReportViewHolder.setTitle(holder, view.findViewById(R.id.name));
            ReportViewHolder.setContent(holder, view.findViewById(R.id.content));
            ReportViewHolder.setIcon(holder, view.findViewById(R.id.image));

            view.setTag(holder);
        } else {
            holder = (ReportViewHolder) view.getTag();
        }

        ReportEntity report = reports.get(groupPosition);

        ReportViewHolder.getTitle(holder).setText(report.getHeadline());
        // Counts and accuracy come straight from the entity, and none is computed here. For
        // example, 20 questions, 15 correct and accuracy 75 read "共 20 道, 答对 15 道, 正确率 75%".
        ReportViewHolder.getContent(holder).setText(
                "共 "
                        + report.getQuestionNum()
                        + " 道, 答对 "
                        + report.getCorrectNum()
                        + " 道, 正确率 "
                        + report.getAccuracy() + "%");

        // Set on every bind so a recycled group row shows the arrow for its own state.
        if (isExpanded) {
            ReportViewHolder.getIcon(holder).setBackgroundResource(R.mipmap.course_up);
        } else {
            ReportViewHolder.getIcon(holder).setBackgroundResource(R.mipmap.course_down);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ReportViewHolder holder;
        View view = convertView;

        if (convertView == null) {
            holder = new ReportViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_report_analysis_child, parent, false);

            ReportViewHolder.setTitle(holder, view.findViewById(R.id.name));
            ReportViewHolder.setScore(holder, view.findViewById(R.id.score_text));
            ReportViewHolder.setContent(holder, view.findViewById(R.id.content));
            ReportViewHolder.setDivider(holder, view.findViewById(R.id.view));

            view.setTag(holder);
        } else {
            holder = (ReportViewHolder) view.getTag();
        }

        // The child list is looked up from the group on each bind rather than cached, so changes
        // to it show on the next redraw.
        List<ReportEntity> entities = reports.get(groupPosition).getChildList();
        ReportEntity entity = entities.get(childPosition);

        ReportViewHolder.getTitle(holder).setText(entity.getHeadline());
        // A user score of 8 out of 10 reads "(得分/总分: 8/10)".
        ReportViewHolder.getScore(holder).setText("(得分/总分: " + entity.getUserScore() + "/" + entity.getTotalScore() + ")");
        ReportViewHolder.getContent(holder).setText(entity.getAnalysis());

        // The last-child test uses the group's list size, not isLastChild. With three children,
        // only index 2 hides its divider.
        if ((entities.size() - 1) == childPosition) {
            ReportViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            ReportViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Group rows fill title, content and icon, while child rows fill title, score, content and
     * divider, so each holder leaves the other kind's fields null.
     */
    public static class ReportViewHolder {

        public TextView title;

        public TextView content;

        public ImageView icon;

        public TextView score;

        public View divider;

        public static TextView getTitle(ReportViewHolder holder) {
            return holder.title;
        }

        public static TextView setTitle(ReportViewHolder holder, TextView title) {
            holder.title = title;
            return title;
        }

        public static TextView getContent(ReportViewHolder holder) {
            return holder.content;
        }

        public static TextView setContent(ReportViewHolder holder, TextView content) {
            holder.content = content;
            return content;
        }

        public static ImageView getIcon(ReportViewHolder holder) {
            return holder.icon;
        }

        public static ImageView setIcon(ReportViewHolder holder, ImageView icon) {
            holder.icon = icon;
            return icon;
        }

        public static TextView getScore(ReportViewHolder holder) {
            return holder.score;
        }

        public static TextView setScore(ReportViewHolder holder, TextView score) {
            holder.score = score;
            return score;
        }

        public static View getDivider(ReportViewHolder holder) {
            return holder.divider;
        }

        public static View setDivider(ReportViewHolder holder, View divider) {
            holder.divider = divider;
            return divider;
        }

    }

}
