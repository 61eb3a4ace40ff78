// Stand-in for NCalendar's Miui10Calendar (com.necer.ncalendar:ncalendar): a month calendar (Sunday first) that folds
// to the checked date's week; the cells come from the CalendarAdapter. It does not page months by swiping.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarStateChangedListener;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.CalendarAdapter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class Miui10Calendar extends LinearLayout {
    private CalendarAdapter calendarAdapter;
    private LocalDate startDate;
    private LocalDate endDate;
    /** A day of the month on show. */
    private LocalDate pageDate = new LocalDate();
    private final List<LocalDate> checkedDates = new ArrayList<>();
    private CalendarState calendarState = CalendarState.MONTH;
    private boolean lastNextMonthClickEnable = true;
    private boolean scrollEnable = true;
    private boolean defaultCheckedFirstDate = true;
    private OnCalendarChangedListener onCalendarChangedListener;
    private OnCalendarStateChangedListener onCalendarStateChangedListener;
    private OnClickDisableDateListener onClickDisableDateListener;

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Dates from start to end ("yyyy-M-d") can be picked; today is checked when it lies in between. */
    public void setDateInterval(String startFormatDate, String endFormatDate) {
        startDate = parse(startFormatDate);
        endDate = parse(endFormatDate);
        LocalDate today = new LocalDate();
        checkedDates.clear();
        if (isAvailable(today)) {
            checkedDates.add(today);
            pageDate = today;
        } else {
            pageDate = startDate;
            if (defaultCheckedFirstDate) {
                checkedDates.add(startDate);
            }
        }
        notifyCalendar();
    }

    /** As above, showing the month of the given date, checked only when the first date is checked by default. */
    public void setDateInterval(String startFormatDate, String endFormatDate, String formatInitializeDate) {
        startDate = parse(startFormatDate);
        endDate = parse(endFormatDate);
        pageDate = parse(formatInitializeDate);
        checkedDates.clear();
        if (defaultCheckedFirstDate && isAvailable(pageDate)) {
            checkedDates.add(pageDate);
        }
        notifyCalendar();
    }

    public void setLastNextMonthClickEnable(boolean enable) {
        lastNextMonthClickEnable = enable;
    }

    /**
     * Stored but never read in this stub; in NCalendar this flag turns the calendar's scrolling on
     * or off.
     */
    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    /**
     * Read only when an interval is set, since this stub never pages; in NCalendar it also checks
     * the first day of each month paged to.
     */
    public void setDefaultCheckedFirstDate(boolean defaultCheckedFirstDate) {
        this.defaultCheckedFirstDate = defaultCheckedFirstDate;
    }

    public void setCalendarAdapter(CalendarAdapter calendarAdapter) {
        this.calendarAdapter = calendarAdapter;
        notifyCalendar();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        onCalendarChangedListener = listener;
    }

    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener listener) {
        onCalendarStateChangedListener = listener;
    }

    public void setOnClickDisableDateListener(OnClickDisableDateListener listener) {
        onClickDisableDateListener = listener;
    }

    public CalendarState getCalendarState() {
        return calendarState;
    }

    /**
     * Switches state and rebuilds the cells at once, without the folding animation NCalendar plays
     * between month and week.
     */
    public void toMonth() {
        setCalendarState(CalendarState.MONTH);
    }

    public void toWeek() {
        setCalendarState(CalendarState.WEEK);
    }

    /** Checks the date, shows its month and reports the change. */
    public void jumpDate(int year, int month, int day) {
        checkDate(new LocalDate(year, month, day), DateChangeBehavior.API);
    }

    /** Rebuilds the cells, e.g. after the adapter's data changed. */
    public void notifyCalendar() {
        removeAllViews();
        if (calendarAdapter == null) {
            return;
        }
        LocalDate firstOfMonth = pageDate.withDayOfMonth(1);
        LocalDate first = firstOfMonth.minusDays(firstOfMonth.getDayOfWeek() % 7);
        LocalDate last = firstOfMonth.dayOfMonth().withMaximumValue();
        if (calendarState == CalendarState.WEEK) {
            LocalDate anchor = checkedDates.isEmpty() ? pageDate : checkedDates.get(0);
            first = anchor.minusDays(anchor.getDayOfWeek() % 7);
            last = first.plusDays(6);
        }
        LocalDate today = new LocalDate();
        for (LocalDate rowStart = first; !rowStart.isAfter(last); rowStart = rowStart.plusDays(7)) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int i = 0; i < 7; i++) {
                final LocalDate date = rowStart.plusDays(i);
                View cell = calendarAdapter.createView(getContext());
                if (!isAvailable(date)) {
                    calendarAdapter.bindDisabledDate(cell, date, checkedDates);
                } else if (date.equals(today)) {
                    calendarAdapter.bindToday(cell, date, checkedDates);
                } else {
                    calendarAdapter.bindDate(cell, date, checkedDates);
                }
                cell.setOnClickListener(v -> onCellClick(date));
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onCellClick(LocalDate date) {
        if (!isAvailable(date)) {
            if (onClickDisableDateListener != null) {
                onClickDisableDateListener.onClickDisableDate(date);
            }
            return;
        }
        if (date.getMonthOfYear() != pageDate.getMonthOfYear() && !lastNextMonthClickEnable) {
            return;
        }
        checkDate(date, DateChangeBehavior.CLICK);
    }

    private void checkDate(LocalDate date, DateChangeBehavior behavior) {
        checkedDates.clear();
        checkedDates.add(date);
        pageDate = date;
        notifyCalendar();
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChange(this, date.getYear(), date.getMonthOfYear(), date, behavior);
        }
    }

    private void setCalendarState(CalendarState state) {
        if (calendarState == state) {
            return;
        }
        calendarState = state;
        notifyCalendar();
        if (onCalendarStateChangedListener != null) {
            onCalendarStateChangedListener.onCalendarStateChange(state);
        }
    }

    private boolean isAvailable(LocalDate date) {
        return (startDate == null || !date.isBefore(startDate)) && (endDate == null || !date.isAfter(endDate));
    }

    private static LocalDate parse(String formatDate) {
        String[] parts = formatDate.split("-");
        return new LocalDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }
}
