/*
 * Lists one chapter's points as multiple-choice rows. A row's tick comes from whether its point is
 * in the selected list. In create mode, a point whose isChoice is above -1 is drawn in color_9b
 * instead of color_33. The point list and the selected list are swapped in through setters that
 * don't refresh the list, so the caller has to notify it.
 */
package weekadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * The points of the chosen chapter (right list of CreateWeekTestActivity): a point in the selected list is checked;
 * while creating, a point already in a test (isChoice > -1) is greyed.
 */
public class ChildAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Only in create mode does isChoice change a row's colour.
     */
    private final boolean isCreate;
    private List<WeekTestEntity> pointList;
    /**
     * Null until setSelectedList is called; while it is null, no row is ticked.
     */
    private List<WeekTestEntity> selectedList;

    public ChildAdapter(Context context, List<WeekTestEntity> pointList, boolean isCreate) {
        this.context = context;
        this.pointList = pointList;
        this.isCreate = isCreate;
    }

    public void setPointList(List<WeekTestEntity> pointList) {
        this.pointList = pointList;
    }

    public void setSelectedList(List<WeekTestEntity> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public int getCount() {
        // A null point list reads as an empty list.
        return pointList == null ? 0 : pointList.size();
    }

    @Override
    public Object getItem(int position) {
        return pointList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are cast back to CheckedTextView. Text, tick and colour are all set below,
        // so nothing carries over from the point the row showed before.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        WeekTestEntity point = pointList.get(position);
        view.setText(point.getName());
        view.setChecked(selectedList != null && selectedList.contains(point));
        // For example, isChoice -1 gives color_33 and isChoice 0 or more gives color_9b; outside
        // create mode every row gets color_33.
        boolean taken = isCreate && point.getIsChoice() > -1;
        view.setTextColor(ContextCompat.getColor(context, taken ? R.color.color_9b : R.color.color_33));
        return view;
    }
}
