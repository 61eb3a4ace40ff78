/*
 * Callback that reports a date range change from a BaseCalendar, passing one date and a list of
 * dates.
 */
package app.calendar.listener;

import com.necer.calendar.BaseCalendar;

import java.util.List;

import org.joda.time.LocalDate;

public interface DateRangeListener {
    void onDateRangeChanged(BaseCalendar baseCalendar, LocalDate calendarDate, List<LocalDate> list);
}
