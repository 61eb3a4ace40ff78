// Stand-in for NCalendar's OnClickDisableDateListener (com.necer.ncalendar:ncalendar): a date outside the allowed interval was tapped.
package com.necer.listener;

import org.joda.time.LocalDate;

public interface OnClickDisableDateListener {
    void onClickDisableDate(LocalDate localDate);
}
