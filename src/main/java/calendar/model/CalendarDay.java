/*
 * Serializable value holder for one calendar day: its Gregorian date, its LunarDate, and its
 * holiday and solar-term text.
 */
package calendar.model;

import java.io.Serializable;

import org.joda.time.LocalDate;

public class CalendarDay implements Serializable {

    // 公历
    public LocalDate localDate;

    // 农历
    public LunarDate lunar;

    // 公历节假日
    public String solarHoliday;

    // 公历节气
    public String solarTerm;

    // 农历节假日
    public String lunarHoliday;

}
