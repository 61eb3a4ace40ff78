/*
 * Robolectric test of BaseActivity's life cycle through LookRemarkActivity. setup lays out the
 * screen, binds its views, sets the title and reads the saved user id and app type. The back area
 * finishes the activity, and destroy clears the bound view fields.
 */
package com.lorvono.module_base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.LookRemarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The teacher's-comment screen: BaseActivity lays out getLayoutId(), binds its views for initView and releases them on destroy. */
    @Test
    public void laysOutBindsAndUnbinds() {
        Intent intent = new Intent().putExtra("comment", "<p>很好</p>");
        ActivityController<LookRemarkActivity> controller = Robolectric.buildActivity(LookRemarkActivity.class, intent);
        LookRemarkActivity activity = controller.get();
        // The theme is set on the instance before setup runs onCreate, so inflation uses AppTheme.
        activity.setTheme(R.style.AppTheme);
        // userId is saved before setup because the activity reads it while being created.
        PrefsUtils.putPreference(activity, "userId", "u1");
        controller.setup();

        assertNotNull(activity.findViewById(R.id.webView));
        assertEquals("老师点评", activity.title.getText().toString());
        assertEquals("u1", activity.userId);
        // appType is west even though only userId was saved here.
        assertEquals("west", activity.appType);

        activity.leftLayout.performClick();
        assertTrue(activity.isFinishing());

        // After destroy, the bound fields are null, so any later callback touching them would
        // fail.
        controller.pause().stop().destroy();
        assertNull(activity.title);
        assertNull(activity.webView);
    }
}
