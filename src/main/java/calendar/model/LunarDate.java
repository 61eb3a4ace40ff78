/*
 * Serializable value holder for a lunar date's numbers, text forms and leap-month data.
 * CalendarDay embeds it, so it must stay Serializable.
 */
package calendar.model;

import java.io.Serializable;

public class LunarDate implements Serializable {
    public int lunarYear;
    //农历年文字
    public String lunarYearStr;
    //农历月文字
    public String lunarMonthStr;
    //农历日文字
    public String lunarDayStr;
    // 农历年生肖
    public String animals;
    // 农历月
    public int lunarMonth;
    // 农历日
    public int lunarDay;
    public String chineseEra;
    // 闰月月份
    public int leapMonth;
    // 是否闰月
    public boolean isLeap;
    public String lunarOnDrawStr;
}
