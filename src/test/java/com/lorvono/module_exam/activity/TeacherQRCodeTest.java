/*
 * Robolectric test that TeacherQRCodeActivity loads the URL from its intent's url extra into its
 * WebView and sets its title. Each test gets a fresh local server. An intent without the extra
 * leaves the WebView with no loaded URL.
 */
package com.lorvono.module_exam.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherQRCodeTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TeacherQRCodeActivity start(Intent intent) {
        // setClass is applied to the intent passed in, so callers only need to add extras.
        return Robolectric.buildActivity(TeacherQRCodeActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), TeacherQRCodeActivity.class)).setup().get();
    }

    /** The adviser's page named by the intent's "url" is loaded; an intent without one loads nothing. */
    @Test
    public void loadsTheUrlTheIntentGives() {
        // The URL is built from the host address that the started server publishes as a system
        // property.
        String url = System.getProperty(ApiStandInServer.HOST_PROPERTY) + "/teacher/qrcode";
        TeacherQRCodeActivity page = start(new Intent().putExtra("url", url));
        assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals("联系咨询师", page.title.getText().toString());

        TeacherQRCodeActivity empty = start(new Intent());
        // A null last-loaded URL means loadUrl was never called on this WebView.
        assertNull(shadowOf((WebView) empty.mWebView).getLastLoadedUrl());
    }
}
