/*
 * Grid adapter for the study plan's points that colours each point's name by its state. setList
 * swaps the list without notifying the grid, so notifyDataSetChanged is needed afterwards for the
 * cells to redraw.
 */
package app.core.main.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.ydapp.R;

import java.util.List;

/**
 * The study plan's point grid: one cell a point with its name; a point done is green, the current one
 * the main colour, the rest grey.
 */
public class StudyPointAdapter extends BaseAdapter {
    private final Context context;
    private List<StudyEntity> list;

    public StudyPointAdapter(Context context, List<StudyEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<StudyEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_point, parent, false);
        }
        StudyEntity point = list.get(position);
        TextView name = convertView.findViewById(R.id.name);
        name.setText(point.getName());
        // A point that is done wins over the current one: isIsDo true gives green even when
        // getIsCurrent is 1. Otherwise getIsCurrent of 1 gives the main colour, and any other
        // value gives grey.
        int color = point.isIsDo() ? R.color.color_7ed321 : point.getIsCurrent() == 1 ? R.color.color_main : R.color.color_9b;
        // The colour is set on every bind, so a recycled cell never keeps the previous point's
        // colour.
        name.setTextColor(ContextCompat.getColor(context, color));
        return convertView;
    }
}
