/*
 * Callback that receives the LocalDate picked in a calendar.
 */
package app.calendar.listener;

import org.joda.time.LocalDate;

public interface DateListener {
    void onDateSelected(LocalDate calendarDate);
}
