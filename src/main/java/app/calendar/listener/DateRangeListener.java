package app.calendar.listener;

import com.necer.calendar.BaseCalendar;

import java.util.List;

import date.CalendarDate;

public interface DateRangeListener {
    /**
     * Passes the calendar, one date and the list of dates in the range.
     */
    void onDateRangeChanged(BaseCalendar baseCalendar, CalendarDate calendarDate, List<CalendarDate> list);
}
