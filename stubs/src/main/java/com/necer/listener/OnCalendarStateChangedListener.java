// Stand-in for NCalendar's OnCalendarStateChangedListener (com.necer.ncalendar:ncalendar): the calendar folded to a week or opened to the month.
package com.necer.listener;

import com.necer.enumeration.CalendarState;

public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
