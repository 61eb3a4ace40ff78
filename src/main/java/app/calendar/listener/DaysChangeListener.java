/*
 * Callback for a change of days in a BaseCalendar, passing the year, month, two CalendarDate lists
 * and a DateCallback to answer through.
 */
package app.calendar.listener;

import com.necer.calendar.BaseCalendar;

import java.util.List;

import calendar.DateCallback;
import date.CalendarDate;

public interface DaysChangeListener {
    void onDaysChange(BaseCalendar baseCalendar, int year, int month, List<CalendarDate> firstDates, List<CalendarDate> secondDates, DateCallback dateCallback);
}
