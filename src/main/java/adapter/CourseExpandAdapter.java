/*
 * Backs an expandable list whose group rows show a course's name, class-hour count and expand
 * arrow, and whose child rows show a section with thumbnail, duration, comment count, a study
 * marker and a download button. setUserId fills downloadEntityMap from the greenDAO download
 * table, and getChildView checks each section's id against that map to choose the icon and whether
 * a click is wired. A download click hands the section, its row views and the live map to the
 * OnDownloadClickListener. updateData only swaps the list, so the caller must notify the adapter
 * to redraw.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import app.util.PrefsUtils;

import database.DaoManager;

import util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表: each group is a course, its children are the course's sections (courseSections), each
 * row with a download button. Rows whose section id is among the user's stored course downloads
 * show as downloaded.
 */
public class CourseExpandAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<CourseEntity> courseList;
    //已下载的视频, key为sectionId
    public Map<String, DownloadEntity> downloadEntityMap = new HashMap<>();
    public OnDownloadClickListener downloadClickListener;

    public CourseExpandAdapter(Context context, List<CourseEntity> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    public void setOnDownClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    /**
     * Reloads the downloaded map for this user (empty when logged out).
     */
    public void setUserId(String userId) {
        // Cleared first so a logout or a switch of user leaves no entries from the previous user.
        downloadEntityMap.clear();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The app type defaults to "west"; only rows matching this app type, this user, type
        // "course" and file type 0 are loaded, so other downloads never mark a section as done.
        String appType = (String) PrefsUtils.getPreference(context, "appType", "west");
        List<DownloadEntity> list = DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder()
                .where(DownloadEntityDao.Properties.AppType.eq(appType), DownloadEntityDao.Properties.UserId.eq(userId),
                        DownloadEntityDao.Properties.Type.eq("course"), DownloadEntityDao.Properties.FileType.eq(0))
                .build().list();
        if (list != null) {
            for (DownloadEntity entity : list) {
                // Keyed by section id; if two rows share a section id, the later one in the query
                // result wins.
                downloadEntityMap.put(entity.getSectionId(), entity);
            }
        }
    }

    public void updateData(List<CourseEntity> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other accessors read courseList directly and are
        // only reached for positions below this count.
        return courseList != null ? courseList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null section list gives zero children, so the list never asks getChild for that
        // course.
        List<CourseEntity> sections = courseList.get(groupPosition).getCourseSections();
        return sections != null ? sections.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseList.get(groupPosition).getCourseSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; since hasStableIds returns false, the list does not rely on
        // them across data changes.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // The holder kept in the view's tag spares the findViewById lookups when a row is
        // recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_expand_group, parent, false);
            holder = new GroupHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.sectionNumber = convertView.findViewById(R.id.section_number);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        CourseEntity course = courseList.get(groupPosition);
        holder.name.setText(StringUtils.nullToEmpty(course.getName()));
        // Shows the course's class-hour field, e.g. 12 gives "共12节"; this need not equal the
        // number of child rows.
        holder.sectionNumber.setText("共" + course.getClassHour() + "节");
        // The arrow follows isExpanded, so it flips each time the group is toggled and redrawn.
        holder.image.setImageResource(isExpanded ? R.drawable.q_up : R.drawable.q_open);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_section, parent, false);
            holder = new ChildHolder();
            holder.draweeView = convertView.findViewById(R.id.draweeView);
            holder.name = convertView.findViewById(R.id.name);
            holder.time = convertView.findViewById(R.id.time);
            holder.commentNumber = convertView.findViewById(R.id.commentNumber);
            holder.studyLayout = convertView.findViewById(R.id.study_layout);
            holder.downLayout = convertView.findViewById(R.id.downLayout);
            holder.downImage = convertView.findViewById(R.id.down_image);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Sections are CourseEntity objects too, taken from the group's getCourseSections.
        CourseEntity section = (CourseEntity) getChild(groupPosition, childPosition);
        // A null image URL becomes an empty string, so Uri.parse always gets a non-null argument.
        holder.draweeView.setImageURI(Uri.parse(StringUtils.nullToEmpty(section.getVideoImg())));
        holder.name.setText(StringUtils.nullToEmpty(section.getName()));
        holder.time.setText(StringUtils.nullToEmpty(section.getDuration()));
        holder.commentNumber.setText(section.getCommentNum() + " 评论");
        holder.studyLayout.setVisibility(section.isIsStudy() ? View.VISIBLE : View.GONE);
        // A downloaded section shows the complete icon and takes no more download clicks.
        if (downloadEntityMap.containsKey(section.getId())) {
            holder.downImage.setImageResource(R.mipmap.download_complete);
            // Both the listener and the clickable flag are reset because a recycled row may still
            // carry the handler set for a section that was not downloaded.
            holder.downLayout.setOnClickListener(null);
            holder.downLayout.setClickable(false);
        } else {
            holder.downImage.setImageResource(R.mipmap.download_conduct);
            // setOnClickListener also makes the layout clickable again after a downloaded row had
            // disabled it; the lambda captures this bind's section and holder, and a null
            // downloadClickListener makes the click do nothing.
            holder.downLayout.setOnClickListener(v -> {
                if (downloadClickListener != null) {
                    downloadClickListener.onDownloadClick(section, holder.downLayout, holder.downImage, downloadEntityMap);
                }
            });
        }
        return convertView;
    }

    /**
     * View references of a group row, stored in the row's tag.
     */
    public static class GroupHolder {
        public TextView name;
        public TextView sectionNumber;
        public ImageView image;
    }

    public static class ChildHolder {
        public SimpleDraweeView draweeView;
        public TextView name;
        public TextView time;
        public TextView commentNumber;
        public View studyLayout;
        public RelativeLayout downLayout;
        public ImageView downImage;
    }

    /**
     * Receives the section, its download layout and icon, and the very map the adapter reads, so
     * entries added to it show as downloaded on the next redraw.
     */
    public interface OnDownloadClickListener {
        void onDownloadClick(CourseEntity course, RelativeLayout relativeLayout, ImageView imageView, Map<String, DownloadEntity> downloadEntityMap);
    }
}
