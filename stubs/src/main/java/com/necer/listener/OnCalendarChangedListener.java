// Stand-in for NCalendar's OnCalendarChangedListener (com.necer.ncalendar:ncalendar): the selected date changed.
package com.necer.listener;

import android.view.ViewGroup;

import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(ViewGroup calendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior);
}
