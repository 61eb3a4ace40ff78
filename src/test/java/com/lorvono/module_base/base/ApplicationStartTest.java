/*
 * Robolectric test that the application built from the manifest is a BaseApplication and is the
 * instance returned by getInstance. It also checks that startup has set the refresh layout's
 * default header, so a SmartRefreshLayout created afterwards carries a ClassicsHeader.
 */
package com.lorvono.module_base.base;

import android.app.Activity;
import android.app.Application;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationFromTheManifestRunsTheCommonModuleInit() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());
        // CommonModuleInit.onInitAhead, run by onCreate, gives every refresh layout the themed classic header
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is built in code with no header of its own, so its header can only come from
        // the default set at startup.
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        activity.setContentView(layout);
        assertTrue(layout.getRefreshHeader() instanceof ClassicsHeader);
    }
}
