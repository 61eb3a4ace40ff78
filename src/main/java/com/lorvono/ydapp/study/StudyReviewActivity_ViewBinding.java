/*
 * Fills the six view fields of StudyReviewActivity by id and clears them again on unbind. The
 * one-argument constructor searches the activity's window decor view, while the two-argument one
 * searches any root it is given.
 */
package com.lorvono.ydapp.study;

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

public class StudyReviewActivity_ViewBinding implements Unbinder {
    public StudyReviewActivity target;

    @UiThread
    public StudyReviewActivity_ViewBinding(StudyReviewActivity target) {
        // Views are only found if the activity's layout has been set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyReviewActivity_ViewBinding(StudyReviewActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the stated
        // type, and the quoted field name appears in that error.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyReviewActivity target = this.target;
        // Because target is cleared first, a second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a newly bound view needs a
        // matching line in both places.
        target.leftLayout = null;
        target.title = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.rightText = null;
        target.rightLayout = null;
    }
}
