/*
 * Looks up four required views by id and assigns them to RankingsActivity's fields; unbind nulls
 * those fields and the stored target, and may run only once.
 */
package com.lorvono.ydapp.rankings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;

/**
 * Binds 排行榜's view fields from its layout and clears them again on unbind (written from the activity's @BindView
 * fields). ButterKnife finds it for RankingsActivity.
 */
public class RankingsActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind; null afterwards marks the binding as cleared.
     */
    public RankingsActivity target;

    @UiThread
    public RankingsActivity_ViewBinding(RankingsActivity target) {
        // Views are searched from the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankingsActivity_ViewBinding(RankingsActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view has another type.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankingsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.title = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
