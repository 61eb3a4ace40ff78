/*
 * Adds a mark to each row of CatalogueAdapter's chapter-and-section list for picking downloads.
 * The caller owns all the state: downloadedMap by section id, groupDownloaded and groupSelected by
 * chapter position, and selectedList of picked sections, each set through a setter. The adapter
 * only reads this state when binding rows, so the list shows changes only after the caller redraws
 * it. A tap on a chapter mark is passed to selectLayoutListener.
 */
package lib.shared.core.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.DownloadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.ui.course.list.adapters.CatalogueAdapter;

/**
 * The chapters of a course (groups) and their sections (children) to pick for download: a section already queued or
 * saved shows the download mark, a picked one the checked mark; a chapter's mark picks or drops all its sections.
 */
public class CourseSelectAdapter extends CatalogueAdapter {

    public interface OnClickSelectLayoutListener {
        /**
         * groupIsSelect: whether the chapter was picked before the tap.
         */
        void onClickSelectLayout(int position, CourseEntity bean, boolean groupIsSelect);
    }

    /**
     * Keyed by section id (getId()); the mere presence of a key marks a section as downloaded.
     */
    public Map<String, DownloadEntity> downloadedMap = new HashMap<>();
    /**
     * Indexed by chapter position. If the list is shorter than the chapters, the remaining
     * chapters count as false.
     */
    public List<Boolean> groupDownloaded = new ArrayList<>();
    public List<Boolean> groupSelected = new ArrayList<>();
    /**
     * Matched with contains, so it relies on CourseEntity's equals.
     */
    public List<CourseEntity> selectedList = new ArrayList<>();
    public OnClickSelectLayoutListener selectLayoutListener;

    public CourseSelectAdapter(Context context, List<CourseEntity> groupList) {
        super(context, groupList);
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

    /**
     * The download mark wins over selection: downloaded true gives down_down whatever selected is.
     */
    private int mark(boolean downloaded, boolean selected) {
        if (downloaded) {
            return R.drawable.down_down;
        }
        return selected ? R.drawable.img_lesson_item_mark_checked : R.drawable.img_lesson_item_mark_unchecked;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        CourseEntity group = courseList.get(groupPosition);
        // Bounds check: with 3 flags and groupPosition 4, downloaded is false instead of throwing
        // IndexOutOfBoundsException.
        boolean downloaded = groupPosition < groupDownloaded.size() && groupDownloaded.get(groupPosition);
        boolean selected = groupPosition < groupSelected.size() && groupSelected.get(groupPosition);
        ImageView image = view.findViewById(R.id.image);
        image.setImageResource(mark(downloaded, selected));
        // A downloaded chapter gets a null listener, so its mark ignores taps. Setting the
        // listener on every bind also clears one left on a reused row.
        image.setOnClickListener(downloaded ? null : v -> {
            if (selectLayoutListener != null) {
                // selected is captured when the row is bound, so it is the state before the tap.
                selectLayoutListener.onClickSelectLayout(groupPosition, group, selected);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // The cast expects CatalogueAdapter's children to be CourseEntity. A null duration shows
        // empty text, which also clears text left on a reused view. Sections get no click handler
        // here.
        CourseEntity child = (CourseEntity) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.content)).setText(child.getDuration() == null ? "" : child.getDuration());
        ((ImageView) view.findViewById(R.id.play_image)).setImageResource(
                mark(downloadedMap.containsKey(child.getId()), selectedList.contains(child)));
        return view;
    }
}
