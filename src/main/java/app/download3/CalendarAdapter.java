/*
 * Month grid adapter for a calendar view: the first seven cells are weekday headers from Monday to
 * Sunday, followed by blank cells up to the first day and then one cell per day. The host calls
 * setMonthDays and setSelectedDate, and optionally setCourseMap, before the grid draws. getView
 * works out the day number for each position and stores it in dayCounter. bindDayCell then reads
 * dayCounter to pick the label and a circular background from the course map, today's date and the
 * selected day.
 */
package app.download3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private int firstDayOffset;
    private int daysInMonth;
    private int selectedDay;
    private GradientDrawable cellBackground;
    /**
     * Day number of the cell being bound; getView works it out from the position before each day
     * cell is drawn.
     */
    private int dayCounter = 0;
    private Map<String, CourseEntity> courseMap;//key 1 2 3 4 ...
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int selectedYear;
    private int selectedMonth;

    public CalendarAdapter(Context context) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);//当前年
        currentMonth = calendar.get(Calendar.MONTH) + 1;//当前月，Calendar的月份从0开始，所以加1
        currentDay = calendar.get(Calendar.DATE);//当前日
    }

    public Map<String, CourseEntity> getCourseMap() {
        return courseMap;
    }

    public void setCourseMap(Map<String, CourseEntity> courseMap) {
        this.courseMap = courseMap;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * The month is 1-based because it is compared with currentMonth, which the constructor shifts
     * up from Calendar's 0-based value.
     */
    public void setSelectedDate(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
    }

    public void setMonthDays(int firstDayOffset, int daysInMonth) {
        this.firstDayOffset = firstDayOffset;
        this.daysInMonth = daysInMonth;
        // A zero is stored as 7, which places day 1 after six blank cells, at position 13 in
        // getView.
        if (daysInMonth == 0) {
            this.daysInMonth = 7;
        }
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    @Override
    public int getCount() {
        // Seven header cells plus both stored values minus one; with firstDayOffset 31 and
        // daysInMonth 3 that gives 40 cells, and the last one (position 39) shows day 31.
        return 7 + firstDayOffset + (daysInMonth - 1);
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
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset on every bind because a recycled view may still carry the white text of a selected
        // day.
        holder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
        if (position < 7) {
            // Clears any day-cell circle left on a recycled view.
            holder.textView.setBackground(null);
            switch (position) {
                case 0:
                    holder.textView.setText("一");
                    break;
                case 1:
                    holder.textView.setText("二");
                    break;
                case 2:
                    holder.textView.setText("三");
                    break;
                case 3:
                    holder.textView.setText("四");
                    break;
                case 4:
                    holder.textView.setText("五");
                    break;
                case 5:
                    holder.textView.setText("六");
                    break;
                case 6:
                    holder.textView.setText("日");
                    break;
            }
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
        } else {
            // A value of 1 means there are no blank cells, so position 7 is day 1.
            if (daysInMonth == 1) {
                dayCounter = position - 6;
                bindDayCell(holder);
            } else {
                // leading empty cells before the first day of the month; callers pass the month's
                // length first, so daysInMonth holds the weekday offset of its first day
                if (position < daysInMonth - 1 + 7) {
                    holder.textView.setText("");
                    holder.textView.setBackground(null);
                } else {
                    // Counts from the first non-blank position; with daysInMonth 3, positions 7
                    // and 8 stay blank and position 9 gives 9 - 7 - 2 + 1 = 1.
                    dayCounter = position - 7 - (daysInMonth - 1) + 1;
                    bindDayCell(holder);
                }
            }
        }
        return view;
    }

    /**
     * Draws the cell for dayCounter, which getView sets from the position of the cell.
     */
    private void bindDayCell(ViewHolder holder) {
        // Today is labelled only when the shown year and month are the current ones, since
        // dayCounter on its own is just a day number.
        if (selectedYear == currentYear && selectedMonth == currentMonth && currentDay == dayCounter) {
            holder.textView.setText("今");
        } else {
            holder.textView.setText("" + this.dayCounter);
        }
        // The course map is keyed by the day number as a string, so day 5 looks up "5".
        if (courseMap != null && courseMap.size() > 0) {
            CourseEntity courseEntity = courseMap.get(dayCounter + "");
            // A new drawable is made for each cell, so changing its colour or stroke does not
            // alter circles already set on other cells.
            cellBackground = new GradientDrawable();
            cellBackground.setShape(GradientDrawable.OVAL);
            if (courseEntity != null) {//当前日有课
                List<CourseEntity> courseEntityList = courseEntity.getSectionList();
                if (courseEntityList != null && courseEntityList.size() > 0) {//当前日有课小节数大于0
                    // Coming months show only an outline ring, including every month of a later
                    // year.
                    if (selectedYear > currentYear || (selectedYear == currentYear && selectedMonth > currentMonth)) {//年大于等于和月大于今月的话只绘制圈圈
                        cellBackground.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
                        cellBackground.setColor(Color.WHITE);
                        holder.textView.setBackground(cellBackground);
                    } else if (selectedYear == currentYear && selectedMonth == currentMonth) {//年月相同，日大于今日的话
                        // Later days of the current month get the same outline as coming months.
                        if (dayCounter > currentDay) {
                            cellBackground.setStroke(1, ContextCompat.getColor(context, R.color.color_main));
                            cellBackground.setColor(Color.WHITE);
                            holder.textView.setBackground(cellBackground);
                        } else {
                            // Past days and today are filled: a status of 1 gives one colour and
                            // any other value gives the second.
                            int isStudy = courseEntity.getStudyStatus();
                            if (isStudy == 1) {
                                cellBackground.setColor(ContextCompat.getColor(context, R.color.color_f5));
                            } else {
                                cellBackground.setColor(ContextCompat.getColor(context, R.color.color_ffd800));
                            }
                            holder.textView.setBackground(cellBackground);
                        }
                    } else {
                        // Reached for months before the current one, including those of earlier
                        // years.
                        int isStudy = courseEntity.getStudyStatus();
                        if (isStudy == 1) {
                            cellBackground.setColor(ContextCompat.getColor(context, R.color.color_f5));
                        } else {
                            cellBackground.setColor(ContextCompat.getColor(context, R.color.color_ffd800));
                        }
                        holder.textView.setBackground(cellBackground);
                    }
                } else {
                    holder.textView.setBackground(null);
                }
            } else {
                holder.textView.setBackground(null);
            }
            // The selected day takes the main colour over whatever fill was chosen above, and any
            // outline stroke set above stays on the drawable; only the day number is compared, so
            // this day is highlighted in whichever month is shown.
            if (dayCounter == selectedDay) {
                cellBackground.setColor(ContextCompat.getColor(context, R.color.color_main));
                holder.textView.setBackground(cellBackground);
                holder.textView.setTextColor(Color.WHITE);
            }
        } else {
            // Without course data only the selected day gets a circle, and this branch needs its
            // own drawable because none was created above.
            if (dayCounter == selectedDay) {
                cellBackground = new GradientDrawable();
                cellBackground.setShape(GradientDrawable.OVAL);
                cellBackground.setColor(ContextCompat.getColor(context, R.color.color_main));
                holder.textView.setBackground(cellBackground);
                holder.textView.setTextColor(Color.WHITE);
            } else {
                holder.textView.setBackground(null);
            }
        }
    }

    private class ViewHolder {
        private TextView textView;
    }
}
