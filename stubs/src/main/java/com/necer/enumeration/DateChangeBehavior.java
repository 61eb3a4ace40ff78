// Stand-in for NCalendar's DateChangeBehavior (com.necer.ncalendar:ncalendar): what changed the selected date.
package com.necer.enumeration;

public enum DateChangeBehavior {
    CLICK, API
}
