/*
 * Callback for a day click in a BaseCalendar, passing the year, month, clicked CalendarDate and a
 * DateCallback.
 */
package app.calendar.listener;

import com.necer.calendar.BaseCalendar;

import calendar.DateCallback;
import date.CalendarDate;

public interface DayClickListener {
    void onDayClick(BaseCalendar baseCalendar, int year, int month, CalendarDate calendarDate, DateCallback dateCallback);
}
