/*
 * Lists chapter names. The row at selectedPosition gets color_main text on a white background;
 * every other row gets color_33 on color_f5. The host sets the position and then refreshes the
 * list itself.
 */
package weekadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * The chapters a week test is made from (left list of CreateWeekTestActivity); the chosen one is marked.
 */
public class GroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<WeekTestEntity> groups;
    /**
     * Defaults to 0, so the first chapter is marked until setSelectedPosition is called; the
     * setter does not redraw the list.
     */
    private int selectedPosition;

    public GroupAdapter(Context context, List<WeekTestEntity> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null chapter list reads as an empty list.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row has both its text colour and its background set again, so an earlier
        // selection never shows through.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(groups.get(position).getName());
        boolean selected = position == selectedPosition;
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.color_main : R.color.color_33));
        view.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.color_f5));
        return view;
    }
}
