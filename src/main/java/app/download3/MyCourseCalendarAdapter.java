/*
 * Grid adapter for a course calendar driven by a list of strings. The first seven entries are
 * shown as they are in header cells, and each later entry is a day number shown zero-padded. Each
 * day cell's look comes from the selected position, the current day and whether the course map has
 * sections for that day, which also decides whether a marker image shows.
 */
package app.download3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.List;
import java.util.Map;

public class MyCourseCalendarAdapter extends BaseAdapter {
    private Context context;
    private List<String> days;
    private Map<String, CourseEntity> courseMap;
    private int selectedIndex = -1;
    private int currentDay;

    MyCourseCalendarAdapter(Context context, List<String> days, Map<String, CourseEntity> courseMap) {
        this.context = context;
        this.days = days;
        this.courseMap = courseMap;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public void setCourseMap(Map<String, CourseEntity> courseMap) {
        this.courseMap = courseMap;
    }

    void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    @Override
    public int getCount() {
        if (days != null && days.size() > 0) {
            return days.size();
        } else {
            // With no days set, the count is 7, and getView shows those cells blank.
            return 7;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_course_calendar, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.name);
            holder.imageView = (ImageView) view.findViewById(com.lorvono.library_um.R.id.imageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Positions past the end of the list read as an empty string; with no list the count is 7,
        // so each such cell is a header.
        String day = (days != null && position < days.size()) ? days.get(position) : "";
        if (position < 7) {
            // Headers never show the marker, and hiding it here also resets recycled views.
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setText(day);
        } else {
            // Entries from position 7 on must be numeric strings; day 5 is shown as "05".
            int dayNum = Integer.parseInt(day);
            if (dayNum < 10) {
                holder.textView.setText("0" + day);
            } else {
                holder.textView.setText(day);
            }
            // Selection is matched by grid position, not by day value.
            if (selectedIndex == position) {
                holder.textView.setBackgroundResource(R.drawable.c_today_s_bg);
                holder.textView.setTextColor(Color.WHITE);
            } else {
                holder.textView.setBackgroundColor(Color.TRANSPARENT);
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_28));
            }
            // Assumes day 1 sits at position 7, so position 10 is day 4; a match replaces the
            // label and overrides the selection look set above.
            int a = position - 7 + 1;
            if (a == currentDay) {
                holder.textView.setText("今");
                holder.textView.setBackgroundResource(R.drawable.c_today_bg);
                holder.textView.setTextColor(Color.WHITE);
            }
            // Looked up with the unpadded string, so keys look like "5"; courseMap must be set
            // before any day cell is drawn.
            CourseEntity courseEntity = courseMap.get(day);
            if (courseEntity != null) {
                List<CourseEntity> list = courseEntity.getSectionList();
                if (list != null && list.size() > 0) {
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private class ViewHolder {
        private TextView textView;
        private ImageView imageView;
    }
}
