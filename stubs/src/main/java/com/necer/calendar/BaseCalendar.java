// Stand-in for NCalendar's BaseCalendar (com.necer.ncalendar): the paged calendar view the app's calendar listeners receive.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public abstract class BaseCalendar extends ViewPager {

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
