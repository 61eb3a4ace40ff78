/*
 * Feeds an ExpandableListView with exam years as groups and each year's child sections as rows,
 * with a count line on every row. getGroupView and getChildView each inflate a layout once and
 * keep its views in an ExamYearViewHolder stored as the row's tag. They rebind the text on every
 * call, so a recycled row never keeps an old count. The user id, read from preferences at
 * construction and in setYears, chooses between a signed-out display and a progress display.
 * showTotalOnly, set only at construction, replaces progress with the bare total. Group and child
 * ids are plain positions, so they shift whenever the list changes.
 */
package question.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.ExamYearEntity;

import app.util.PrefsUtils;

import java.util.List;

public class ExamYearAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<ExamYearEntity> years;
    /**
     * Read from preferences with an empty-string fallback, and reread only in the constructors and
     * setYears. A login or logout elsewhere therefore shows only after one of those runs.
     */
    public String userId;
    /**
     * When true and a user id is present, rows show only the total count instead of
     * answered/total. Only the three-argument constructor sets it.
     */
    public boolean showTotalOnly = false;

    public ExamYearAdapter(Context context, List<ExamYearEntity> years) {
        this.context = context;
        this.years = years;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    /**
     * Needs a holder built by getGroupView, because only group rows set their image view; a child
     * holder would return null from getImageView.
     */
    public final void updateArrow(boolean isExpanded, ExamYearViewHolder subjectViewHolder) {
        if (isExpanded) {
            subjectViewHolder.getImageView().setBackgroundResource(R.mipmap.course_up);
        } else {
            subjectViewHolder.getImageView().setBackgroundResource(R.mipmap.course_down);
        }
    }

    /**
     * Replaces the list without notifying the list view, so the caller must trigger the refresh.
     * It also rereads the user id, so a login change takes effect together with the new data.
     */
    public void setYears(List<ExamYearEntity> years) {
        this.years = years;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExamYearViewHolder examYearViewHolder;
        // A null convertView means there is no row to recycle, so the child layout is inflated and
        // its views are cached. Otherwise the holder from the tag is reused and every field below
        // is overwritten.
        if (convertView == null) {
            examYearViewHolder = new ExamYearViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_subject_child, parent, false);
            examYearViewHolder.setNameView((TextView) convertView.findViewById(R.id.name));
            examYearViewHolder.setContentView((TextView) convertView.findViewById(org.jaltavia.R.id.content));
            convertView.setTag(examYearViewHolder);
        } else {
            examYearViewHolder = (ExamYearViewHolder) convertView.getTag();
        }
        // Assumes the group has a non-null child list with more than childPosition entries, as
        // reported by getChildrenCount.
        ExamYearEntity first = years.get(groupPosition);
        List<ExamYearEntity> children = first.getChildSections();
        ExamYearEntity second = children.get(childPosition);
        examYearViewHolder.getNameView().setText(second.getFlag());
        // Signed out always shows zero answered against the section total, e.g. "0/25".
        if (TextUtils.isEmpty(userId)) {
            examYearViewHolder.getContentView().setText("0/" + second.getNum());
        } else {
            if (showTotalOnly) {
                examYearViewHolder.getContentView().setText(second.getNum()+"");
            } else {
                int userQuesCount = second.getUserNum();
                if (userQuesCount > 0) {
                    String str = userQuesCount + "";
                    examYearViewHolder.getContentView().setText(userQuesCount + "/" + second.getNum());
                    // The span is built from the text just set and colours only the leading
                    // answered count. For 12 answered out of 40 the text is "12/40" and str "12"
                    // has length 2, so characters 0 to 2 take the main colour.
                    SpannableStringBuilder spannable = new SpannableStringBuilder(examYearViewHolder.getContentView().getText().toString());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, str.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    examYearViewHolder.getContentView().setText(spannable);
                } else {
                    examYearViewHolder.getContentView().setText(userQuesCount + "/" + second.getNum());
                }
            }

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ExamYearEntity first = years.get(groupPosition);
        List<ExamYearEntity> children = first.getChildSections();
        // A null or empty child list reports zero children instead of throwing.
        return children != null && children.size() > 0 ? children.size() : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExamYearViewHolder examYearViewHolder;
        if (convertView == null) {
            examYearViewHolder = new ExamYearViewHolder();
            // The group layout also holds the arrow image, unlike the child layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_subject_group, parent, false);
            examYearViewHolder.setNameView((TextView) convertView.findViewById(R.id.name));
            examYearViewHolder.setContentView((TextView) convertView.findViewById(org.jaltavia.R.id.content));
            examYearViewHolder.setImageView((ImageView) convertView.findViewById(org.jaltavia.R.id.image));
            convertView.setTag(examYearViewHolder);
        } else {
            examYearViewHolder = (ExamYearViewHolder) convertView.getTag();
        }
        ExamYearEntity examYearEntity = years.get(groupPosition);
        examYearViewHolder.getNameView().setText(examYearEntity.getYear());
        // Signed out shows a fixed placeholder text instead of counts; the arrow still follows the
        // expanded state.
        if (TextUtils.isEmpty(userId)) {
            examYearViewHolder.getContentView().setText("未开始答题");
            updateArrow(isExpanded, examYearViewHolder);
        } else {
            updateArrow(isExpanded, examYearViewHolder);
            // Total-only mode writes just the total, e.g. "40", with no colouring.
            if (showTotalOnly){
                examYearViewHolder.getContentView().setText(examYearEntity.getNum()+"");
            }
            else {
                int userQuesCount = examYearEntity.getUserNum();
                examYearViewHolder.getNameView().setTextColor(ContextCompat.getColor(context, R.color.color_4a));
                // The text is set plain first, so a zero count leaves no span. A positive count is
                // then rewrapped so that only its digits take the main colour, as in the child
                // rows.
                examYearViewHolder.getContentView().setText(userQuesCount + "/" + examYearEntity.getNum());
                if (userQuesCount > 0) {
                    String str = userQuesCount + "";
                    SpannableStringBuilder spannable = new SpannableStringBuilder(examYearViewHolder.getContentView().getText().toString());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, str.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    examYearViewHolder.getContentView().setText(spannable);
                }
            }

        }


        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return years.get(groupPosition).getChildSections().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return years.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return years != null && years.size() > 0 ? years.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public ExamYearAdapter(Context context, List<ExamYearEntity> years, boolean showTotalOnly) {
        this.context = context;
        this.years = years;
        this.showTotalOnly = showTotalOnly;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    /**
     * Inner holder for one row's views; child rows fill only name and content, while group rows
     * also fill the image.
     */
    public class ExamYearViewHolder {
        public TextView nameView;
        public TextView contentView;
        public ImageView imageView;

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return nameView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView setContentView(TextView contentView) {
            this.contentView = contentView;
            return contentView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public ImageView setImageView(ImageView imageView) {
            this.imageView = imageView;
            return imageView;
        }

    }
}
