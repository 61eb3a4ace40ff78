/*
 * Binds a flat list of download records to rows inflated from the same child layout as the
 * expandable adapter, showing each record's title and duration. When editMode is on, each row
 * shows a selection image that is chosen by whether the record's vid is in selectedVids. The
 * setters only replace references, so new values appear when the list view rebinds its rows.
 */
package app.download2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.List;

import app.util4.DateUtils;

public class DownloadListAdapter extends BaseAdapter {
    public Context context;
    public List<DownloadEntity> downloadList;
    /**
     * Starts false; turning it on requires selectedVids to be set, because getView then calls
     * contains on it.
     */
    public Boolean editMode = false;
    public List<Boolean> checkedStates;
    /**
     * Vids of the selected rows, compared with contains.
     */
    public List<String> selectedVids;

    public DownloadListAdapter(Context context, List<DownloadEntity> downloadList) {
        this.context = context;
        this.downloadList = downloadList;
    }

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
    public int getCount() {
        // A null or empty downloadList gives zero rows.
        if (downloadList != null && downloadList.size() > 0) {
            return downloadList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return downloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder = null;
        // A row is inflated and its views are cached in a holder only when there is no recycled
        // row; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_child, parent, false);
            viewHolder.setSelectImage((ImageView) convertView.findViewById(R.id.select_image));
            viewHolder.setTitleView((TextView) convertView.findViewById(R.id.name));
            // The duration goes into the view with the org.jaltavia.R content id, so the inflated
            // layout must contain such a view.
            viewHolder.setTimeView((TextView) convertView.findViewById(org.jaltavia.R.id.content));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }
        DownloadEntity downloadEntity = downloadList.get(position);

        viewHolder.getTitleView().setText(downloadEntity.getTitle());
        //时长(毫秒)
        long downloadTime = (long) (Float.parseFloat(downloadEntity.getDuration()) * 1000);
        viewHolder.getTimeView().setText(DateUtils.formatDurationShort(downloadTime));

        // The image is hidden with GONE outside edit mode, so it takes no space in the row.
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

    public Boolean getEditMode() {
        return editMode;
    }

    /**
     * Holds the views looked up when a row is inflated. getView fills the select, title and time
     * views.
     */
    public class ListViewHolder {
        /**
         * 勾选框
         */
        private ImageView selectImage;
        /**
         * 课程名称
         */
        private TextView titleView;
        /**
         * 状态（开/关）
         */
        private ImageView statusImage;
        /**
         * 时长
         */
        private TextView timeView;

        public ImageView getSelectImage() {
            return selectImage;
        }

        /**
         * Each setter stores the view and returns it unchanged.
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

        public TextView getTimeView() {
            return timeView;
        }

        public TextView setTimeView(TextView timeView) {
            this.timeView = timeView;
            return timeView;
        }
    }

}
