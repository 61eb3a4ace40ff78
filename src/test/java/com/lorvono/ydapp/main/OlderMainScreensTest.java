package com.lorvono.ydapp.main;

import android.Manifest;
import android.database.Cursor;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.nurse.main.NurseMainActivity;
import com.lorvono.ydapp.tcm_practitioner.CharterMainActivity;
import com.lorvono.ydapp.tcm_practitioner.PharmacistMainActivity;
import com.lorvono.ydapp.tcm_practitioner.TcmMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import api.ExamDatabase;
import app.util.PrefsUtils;
import com.lorvono.ydapp.http.ApiUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older main screens, one per app type, started as the identity choice starts them: the tabs of their tab array
 * show and switch, the question data one version behind is downloaded and applied, and a first back press only warns.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class OlderMainScreensTest extends ProfileScreenTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {WestMainActivity.class, "west", R.array.mainWestTabFlag},
                {TcmMainActivity.class, "east", R.array.mainTcmTabFlag},
                {CharterMainActivity.class, "charterwest", R.array.mainPractitionerTabFlag},
                {PharmacistMainActivity.class, "pharmacist", R.array.mainPharmacistTabFlag},
                {NurseMainActivity.class, "nursing", R.array.mainNurseTabFlag},
        });
    }

    private final Class<? extends FragmentActivity> screen;
    private final String appType;
    private final int tabs;

    public OlderMainScreensTest(Class<? extends FragmentActivity> screen, String appType, int tabs) {
        this.screen = screen;
        this.appType = appType;
        this.tabs = tabs;
    }

    @After
    public void closeDatabase() {
        ExamDatabase.reset();
    }

    private static boolean hasQuestion(long id) {
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery("SELECT id FROM question WHERE id = " + id, null)) {
            return c.getCount() == 1;
        }
    }

    @Test
    public void tabsSwitchTheQuestionDataIsUpdatedAndBackOnlyWarns() throws Exception {
        signIn();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "appType", appType);
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "sqlVersion" + appType, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.answer("app/website/sql", "{\"url\":\"sql/\",\"" + appType + "\":2}");
        // the download hosts are fixed when ApiUrls loads (as in MainStartTest): the patch is served there
        ApiStandInServer files = ApiUrls.BASE_URL.startsWith(server.url()) ? server
                : ApiStandInServer.start(URI.create(ApiUrls.BASE_URL).getPort());
        try {
            files.file("sql/" + appType + "_2.sql", "INSERT INTO question (id, type, CONTENT) VALUES (9002, 1, '新题');\n");
            FragmentActivity main = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> Integer.valueOf(2).equals(PrefsUtils.getPreference(main, "sqlVersion" + appType, 1)));
            assertEquals(2, PrefsUtils.getPreference(main, "sqlVersion" + appType, 1));
            ExamDatabase.reset();
            assertEquals(true, hasQuestion(9002));

            TabHost tabHost = main.findViewById(android.R.id.tabhost);
            String[] titles = main.getResources().getStringArray(tabs);
            assertEquals(titles.length, tabHost.getTabWidget().getTabCount());
            for (int i = titles.length - 1; i >= 0; i--) {
                tabHost.setCurrentTab(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag(titles[i]);
                assertNotNull(titles[i], shown);
                assertEquals(titles[i], true, shown.isVisible());
            }

            main.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
        } finally {
            if (files != server) {
                files.stop();
            }
        }
    }
}
