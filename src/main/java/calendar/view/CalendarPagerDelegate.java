/*
 * Declares what a calendar pager asks of its delegate: its initial, first, pivot and middle dates,
 * the current page's date and check-date lists, a date's index, the pivot's offset from the top,
 * refresh and the calendar type.
 */
package calendar.view;

import calendarbase.CalendarType;

import java.util.List;

import datetime.CalendarDate;

public interface CalendarPagerDelegate {

    CalendarDate getPagerInitialDate();

    CalendarDate getCurrPagerFirstDate();

    List<CalendarDate> getCurrPagerDateList();

    List<CalendarDate> getCurrPagerCheckDateList();

    int indexOfDate(CalendarDate date);

    CalendarDate getPivotDate();

    CalendarDate getMiddleLocalDate();

    int getPivotDistanceFromTop();

    void refresh();

    CalendarType getCalendarType();


    void setPivotDistanceFromTop(int pivotDistanceFromTop);
}
