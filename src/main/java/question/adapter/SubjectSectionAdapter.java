/*
 * Feeds an ExpandableListView with subject sections as groups and their sub-sections as rows, each
 * showing the user's answered count against the total. Both view methods inflate a layout once,
 * keep its views in a SubjectViewHolder tagged on the row and rebind every field on each call. A
 * user id read from preferences chooses between a signed-out display and a progress display. An
 * optional lock map can replace a group's expand arrow with an unlocked icon; it is looked up by
 * the subject id joined with the profession id. Ids are plain positions.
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

import com.lorvono.ydapp.entitys.LockEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.SubjectSectionEntity;

import app.util.PrefsUtils;

import java.util.List;
import java.util.Map;

public class SubjectSectionAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<SubjectSectionEntity> sections;
    public String userId;
    /**
     * Appended to the subject id to form the lockMap keys.
     */
    public String professionId;
    /**
     * Null until setLockMap is called; while it is null, every signed-in group shows the expand
     * arrow.
     */
    public Map<String, LockEntity> lockMap = null;

    public SubjectSectionAdapter(Context context, List<SubjectSectionEntity> sections, String professionId) {
        this.context = context;
        this.sections = sections;
        this.professionId = professionId;
        // Falls back to an empty string, which the views treat as signed out. It is refreshed only
        // here and in setSections.
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    /**
     * Needs a holder from getGroupView, because child holders never set the image view.
     */
    public final void updateArrow(boolean isExpanded, SubjectViewHolder subjectViewHolder) {
        if (isExpanded) {
            subjectViewHolder.getImageView().setBackgroundResource(R.mipmap.course_up);
        } else {
            subjectViewHolder.getImageView().setBackgroundResource(R.mipmap.course_down);
        }
    }

    /**
     * Swaps the data without notifying the list, so the caller must call notifyDataSetChanged. The
     * user id is reread, so a login change takes effect with the new data.
     */
    public void setSections(List<SubjectSectionEntity> sections) {
        this.sections = sections;
        userId = (String) PrefsUtils.getPreference(context, "userId", "");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubjectViewHolder subjectViewHolder;
        if (convertView == null) {
            subjectViewHolder = new SubjectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_subject_child, parent, false);
            subjectViewHolder.setNameView((TextView) convertView.findViewById(R.id.name));
            subjectViewHolder.setContentView((TextView) convertView.findViewById(org.jaltavia.R.id.content));
            convertView.setTag(subjectViewHolder);
        } else {
            subjectViewHolder = (SubjectViewHolder) convertView.getTag();
        }
        SubjectSectionEntity first = sections.get(groupPosition);
        List<SubjectSectionEntity> children = first.getChildSections();
        SubjectSectionEntity second = children.get(childPosition);
        subjectViewHolder.getNameView().setText(second.getName());
        // Sections with zero or fewer questions are greyed out with an empty count, whether signed
        // in or out. Each branch sets the name colour, so a recycled row never keeps the wrong
        // one.
        int quesCount = second.getNum();
        if (TextUtils.isEmpty(userId)) {
            if (quesCount > 0) {
                subjectViewHolder.getNameView().setTextColor(ContextCompat.getColor(context, R.color.color_4a));
                // Signed out with questions: for example, 30 questions shows "0/30" in the normal
                // colour.
                subjectViewHolder.getContentView().setText("0/" + quesCount);
            } else {
                subjectViewHolder.getNameView().setTextColor(ContextCompat.getColor(context, R.color.color_9b));
                subjectViewHolder.getContentView().setText("");
            }

        } else {
            if (quesCount > 0) {
                int userQuesCount = second.getUserNum();
                subjectViewHolder.getNameView().setTextColor(ContextCompat.getColor(context, R.color.color_4a));
                subjectViewHolder.getContentView().setText(userQuesCount + "/" + quesCount);
                // Only a positive answered count is coloured. For "5/30", str is "5", so the span
                // covers character 0 only and "/30" keeps the default colour.
                if (userQuesCount > 0) {
                    String str = userQuesCount + "";
                    SpannableStringBuilder spannable = new SpannableStringBuilder(subjectViewHolder.getContentView().getText().toString());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, str.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subjectViewHolder.getContentView().setText(spannable);
                }
            } else {
                subjectViewHolder.getNameView().setTextColor(ContextCompat.getColor(context, R.color.color_9b));
                subjectViewHolder.getContentView().setText("");
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SubjectSectionEntity first = sections.get(groupPosition);
        List<SubjectSectionEntity> children = first.getChildSections();
        return children != null && children.size() > 0 ? children.size() : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SubjectViewHolder subjectViewHolder;
        if (convertView == null) {
            subjectViewHolder = new SubjectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_subject_group, parent, false);
            subjectViewHolder.setNameView((TextView) convertView.findViewById(R.id.name));
            subjectViewHolder.setContentView((TextView) convertView.findViewById(org.jaltavia.R.id.content));
            subjectViewHolder.setImageView((ImageView) convertView.findViewById(org.jaltavia.R.id.image));
            convertView.setTag(subjectViewHolder);
        } else {
            subjectViewHolder = (SubjectViewHolder) convertView.getTag();
        }
        SubjectSectionEntity subjectSectionEntity = sections.get(groupPosition);
        subjectViewHolder.getNameView().setText(subjectSectionEntity.getSubjectName());
        if (TextUtils.isEmpty(userId)) {
            // Signed out skips the lock map and always shows the arrow.
            subjectViewHolder.getContentView().setText("未开始答题");
            updateArrow(isExpanded, subjectViewHolder);
        } else {
            if (lockMap != null) {
                String subjectId = String.valueOf(subjectSectionEntity.getSubjectId());
                // Plain string concatenation: subject id 12 with profession id "3" gives the key
                // "123".
                String key = subjectId + professionId;
                if (lockMap.containsKey(key)) {
                    LockEntity lockEntity = lockMap.get(key);
                    if (lockEntity != null) {
                        String str = lockEntity.getH5Url();
                        // An entry with a non-empty H5 URL, or with no URL but a positive num,
                        // shows the unlocked icon instead of the arrow, so that group's image no
                        // longer follows expansion. A missing key, a null entry, or a num of zero
                        // or less falls back to the arrow.
                        if (TextUtils.isEmpty(str)) {
                            if (lockEntity.getNum() > 0) {
                                subjectViewHolder.getImageView().setBackgroundResource(R.mipmap.curriculum_unlocked);
                            } else {
                                updateArrow(isExpanded, subjectViewHolder);
                            }
                        } else {
                            subjectViewHolder.getImageView().setBackgroundResource(R.mipmap.curriculum_unlocked);
                        }
                    } else {
                        updateArrow(isExpanded, subjectViewHolder);
                    }
                } else {
                    updateArrow(isExpanded, subjectViewHolder);
                }
            } else {
                updateArrow(isExpanded, subjectViewHolder);
            }
            // Counts are shown whatever the lock outcome. As in the child rows, only the leading
            // answered digits take the main colour, e.g. "7/50" colours "7".
            int userQuesCount = subjectSectionEntity.getUserNum();
            subjectViewHolder.getContentView().setText(userQuesCount + "/" + subjectSectionEntity.getNum());
            if (userQuesCount > 0) {
                String str = userQuesCount + "";
                SpannableStringBuilder spannable = new SpannableStringBuilder(subjectViewHolder.getContentView().getText().toString());
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), 0, str.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                subjectViewHolder.getContentView().setText(spannable);
            }
        }


        return convertView;
    }

    public void setLockMap(Map<String, LockEntity> lockMap) {
        this.lockMap = lockMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sections.get(groupPosition).getChildSections().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null or empty list yields zero groups.
        return sections != null && sections.size() > 0 ? sections.size() : 0;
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

    /**
     * Holder for one row's views; group rows fill all three, while child rows leave imageView
     * null.
     */
    public class SubjectViewHolder {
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
