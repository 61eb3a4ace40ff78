// Stand-in for NCalendar's CalendarState (com.necer.ncalendar:ncalendar): whether the calendar shows a week or the whole month.
package com.necer.enumeration;

public enum CalendarState {
    WEEK, MONTH
}
