package app.calendar.listener;

import date.CalendarDate;

public interface DateListener {
    /**
     * Called with the one date that was picked.
     */
    void onDateSelected(CalendarDate calendarDate);
}
