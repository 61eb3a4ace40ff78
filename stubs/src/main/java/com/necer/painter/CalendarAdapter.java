// Stand-in for NCalendar's CalendarAdapter (com.necer.ncalendar:ncalendar): makes and fills the view of each day cell.
package com.necer.painter;

import android.content.Context;
import android.view.View;

import org.joda.time.LocalDate;

import java.util.List;

public abstract class CalendarAdapter {

    public abstract View createView(Context context);

    public abstract void bindToday(View view, LocalDate localDate, List<LocalDate> totalCheckedDateList);

    public abstract void bindDate(View view, LocalDate localDate, List<LocalDate> totalCheckedDateList);

    public abstract void bindDisabledDate(View view, LocalDate localDate, List<LocalDate> totalCheckedDateList);
}
