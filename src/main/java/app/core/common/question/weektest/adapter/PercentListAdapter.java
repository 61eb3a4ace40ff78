/*
 * List adapter for the week test's progress by subject: each row shows a subject's name and its
 * percent followed by a percent sign. setData swaps the backing list without notifying the list
 * view, so notifyDataSetChanged has to be called afterwards for the rows to redraw.
 */
package app.core.common.question.weektest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.entitys.WeekTestEntity;

import java.util.List;

/**
 * The week test's progress by subject: each row the subject's name and the percent of it done.
 */
public class PercentListAdapter extends BaseAdapter {
    public Context context;
    public List<WeekTestEntity> list;

    public PercentListAdapter(Context context, List<WeekTestEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<WeekTestEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, and both texts are overwritten on every bind,
        // so no old row data remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week_percent, parent, false);
        }
        // The percent is appended as text: a percent of 75 shows as "75%".
        WeekTestEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(entity.getName());
        ((TextView) convertView.findViewById(R.id.content)).setText(entity.getPercent() + "%");
        return convertView;
    }
}
