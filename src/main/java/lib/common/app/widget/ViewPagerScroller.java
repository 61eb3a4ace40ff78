/*
 * Makes every scroll a ViewPager starts last scrollDuration milliseconds, whatever duration the
 * pager passes in. Both startScroll overloads replace that duration. The scroller takes effect
 * only after initViewPager has swapped it into the pager through reflection. setScrollDuration
 * affects only scrolls started afterwards.
 */
package lib.common.app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A Scroller that gives a ViewPager's page changes a set duration (the pager's own is short).
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Duration in milliseconds, 1000 unless changed.
     */
    public int scrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /** Puts this scroller in the pager's private mScroller field. */
    public void initViewPager(ViewPager viewPager) {
        // If the field is missing or cannot be set, the stack trace is printed and the pager keeps
        // its own scroller.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
