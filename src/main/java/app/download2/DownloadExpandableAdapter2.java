/*
 * Binds download records to an expandable list with two levels: each group row is a course from
 * downloadList, and its children are the entries in that course's getDownloadSuccessList. Group
 * rows show the course name, a lesson count and an open or closed indicator that follows the
 * list's expansion state. Child rows show the lesson title, its duration and its size in
 * megabytes. When editMode is on, both row kinds show a selection image: groups read checkedStates
 * by group position, and children test whether their vid is in selectedVids.
 */
package app.download2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.List;

import app.util.ActivityUtils;
import app.util4.DateUtils;

public class DownloadExpandableAdapter2 extends BaseExpandableListAdapter {
    public Context context;
    public List<DownloadEntity> downloadList;
    /**
     * Boxed flag that starts false; while it is true, both getGroupView and getChildView read
     * checkedStates or selectedVids, so those must be set first.
     */
    public Boolean editMode = false;
    /**
     * One entry per group, indexed by group position; it must be at least as long as downloadList
     * whenever editMode is on.
     */
    public List<Boolean> checkedStates;
    /**
     * Vids of the selected child rows, matched with contains, so a vid listed twice still counts
     * as one selection.
     */
    public List<String> selectedVids;

    public DownloadExpandableAdapter2(Context context, List<DownloadEntity> downloadList) {
        this.context = context;
        this.downloadList = downloadList;
    }

    /**
     * Only swaps the reference, so visible rows keep their old content until the list view rebinds
     * them.
     */
    public void setDownloadList(List<DownloadEntity> downloadList) {
        this.downloadList = downloadList;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    public void setSelectedVids(List<String> selectedVids) {
        this.selectedVids = selectedVids;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the success list directly, so a group whose list is null throws here even though
        // getChildrenCount reports 0 for it.
        return downloadList.get(groupPosition).getDownloadSuccessList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is just the position within the group, which matches hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableViewHolder viewHolder = null;
        // A fresh row is inflated only when the list offers none to recycle; a recycled row
        // already carries its holder as its tag.
        if (convertView == null) {
            viewHolder = new ExpandableViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_child, parent, false);
            viewHolder.setSelectImage((ImageView) convertView.findViewById(R.id.select_image));
            viewHolder.setTitleView((TextView) convertView.findViewById(R.id.name));
            // The time and count views and the status image are looked up through org.jaltavia.R
            // rather than the app's R, so the inflated layouts must contain views with those
            // library ids or the getters return null.
            viewHolder.setTimeView((TextView) convertView.findViewById(org.jaltavia.R.id.time));
            viewHolder.setSizeView((TextView) convertView.findViewById(R.id.allSize));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExpandableViewHolder) convertView.getTag();
        }
        DownloadEntity downloadEntity = downloadList.get(groupPosition).getDownloadSuccessList().get(childPosition);

        viewHolder.getTitleView().setText(downloadEntity.getTitle());
        //时长(毫秒)
        long downloadTime = (long) (Float.parseFloat(downloadEntity.getDuration()) * 1000);
        viewHolder.getTimeView().setText("时长 " + DateUtils.formatDurationShort(downloadTime));

        //已下载总大小
        final String sizeL = ActivityUtils.formatDecimal(1, downloadEntity.getFileSize() / 1024f / 1024f + "");
        viewHolder.getSizeView().setText("共 " + sizeL + "M");

        // A child's selection comes from selectedVids and not from checkedStates, so selecting a
        // group does not by itself mark its children.
        if (editMode) {
            viewHolder.getSelectImage().setVisibility(View.VISIBLE);
            if (selectedVids.contains(downloadEntity.getVid())) {
                viewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                viewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            viewHolder.getSelectImage().setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list and an empty list both report zero children.
        List<DownloadEntity> chilList = downloadList.get(groupPosition).getDownloadSuccessList();
        if (chilList != null && chilList.size() > 0) {
            return chilList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return downloadList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null downloadList reports zero groups instead of throwing.
        if (downloadList != null && downloadList.size() > 0) {
            return downloadList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ExpandableViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_group, parent, false);
            viewHolder.setSelectImage((ImageView) convertView.findViewById(R.id.select_image));
            viewHolder.setTitleView((TextView) convertView.findViewById(R.id.name));
            viewHolder.setCountView((TextView) convertView.findViewById(org.jaltavia.R.id.content));
            viewHolder.setStatusImage((ImageView) convertView.findViewById(org.jaltavia.R.id.image));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExpandableViewHolder) convertView.getTag();
        }
        DownloadEntity downloadEntity = downloadList.get(groupPosition);
        viewHolder.getTitleView().setText(downloadEntity.getCourseName());
        // size() is called without a null check, so a group with a null success list fails here.
        viewHolder.getCountView().setText("共" + downloadEntity.getDownloadSuccessList().size() + "节课程");

        // isExpanded comes from the list view, so the indicator follows the actual expand or
        // collapse state.
        if (isExpanded) {
            //开
            viewHolder.getStatusImage().setBackgroundResource(R.mipmap.lesson_loading_on);
        } else {
            //关
            viewHolder.getStatusImage().setBackgroundResource(R.mipmap.lesson_loading_off);
        }

        if (editMode) {
            viewHolder.getSelectImage().setVisibility(View.VISIBLE);
            // The Boolean is unboxed, so a null entry throws, and a list shorter than the group
            // count throws an index error.
            if (checkedStates.get(groupPosition)) {
                viewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_select);
            } else {
                viewHolder.getSelectImage().setBackgroundResource(R.mipmap.lesson_down_off);
            }
        } else {
            viewHolder.getSelectImage().setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on child rows reach the list's child click listener.
        return true;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    /**
     * Caches the views found once per inflated row, so rebinding avoids repeated findViewById
     * calls. Group rows fill the select, title, count and status views, and child rows fill the
     * select, title, time and size views; the others stay null for that row kind.
     */
    public class ExpandableViewHolder {
        /**
         * 勾选框
         */
        private ImageView selectImage;
        /**
         * 课程名称
         */
        private TextView titleView;
        /**
         * 课程数量
         */
        private TextView countView;
        /**
         * 状态（开/关）
         */
        private ImageView statusImage;
        /**
         * 时长
         */
        private TextView timeView;
        /**
         * 下载文件大小
         */
        private TextView sizeView;

        public ImageView getSelectImage() {
            return selectImage;
        }

        /**
         * Each setter stores the view and hands it back unchanged.
         */
        public ImageView setSelectImage(ImageView selectImage) {
            this.selectImage = selectImage;
            return selectImage;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView setTitleView(TextView titleView) {
            this.titleView = titleView;
            return titleView;
        }

        public TextView getCountView() {
            return countView;
        }

        public TextView setCountView(TextView countView) {
            this.countView = countView;
            return countView;
        }

        public ImageView getStatusImage() {
            return statusImage;
        }

        public ImageView setStatusImage(ImageView statusImage) {
            this.statusImage = statusImage;
            return statusImage;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView setTimeView(TextView timeView) {
            this.timeView = timeView;
            return timeView;
        }

        public TextView getSizeView() {
            return sizeView;
        }

        public TextView setSizeView(TextView sizeView) {
            this.sizeView = sizeView;
            return sizeView;
        }
    }

}
