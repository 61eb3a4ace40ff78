package com.lorvono.ydapp.main;

import android.Manifest;
import android.database.Cursor;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_bank.QuestionBankNewFragment;
import com.lorvono.ydapp.question_bank.adapters.ZhenTiFragmentAdapter;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.school.fragments.ForumFragment;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import api.ExamDatabase;
import app.util.PrefsUtils;
import com.lorvono.ydapp.http.ApiUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older main screens, one per app type, started as the identity choice starts them: the tabs of their tab array
 * show and switch, the question data one version behind is downloaded and applied, and a first back press only warns.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class OlderMainScreensTest extends ProfileScreenTest {

    // Each row holds a screen class, an app type and a tab array resource; each run is named by
    // the app type ({1}).
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> screens() {
        // West and TCM share one tab array; the other three screens each have their own.
        return Arrays.asList(new Object[][]{
                {WestMainActivity.class, "west", R.array.mainTcmTabFlag},
                {TcmMainActivity.class, "east", R.array.mainTcmTabFlag},
                {CharterMainActivity.class, "charterwest", R.array.mainPractitionerTabFlag},
                {PharmacistMainActivity.class, "pharmacist", R.array.mainPharmacistTabFlag},
                {NurseMainActivity.class, "nursing", R.array.mainNurseTabFlag},
        });
    }

    /** What each tab's label names: the page it shows. */
    private static final Map<String, String> LABELS = Map.of("QuestionBankNewFragment", "题库", "CourseFragment", "课程",
            "StudyFragment", "学习", "ForumFragment", "社区", "ShopFragment", "商城", "MyFragment", "我的");

    private final Class<? extends FragmentActivity> screen;
    private final String appType;
    // A string array resource id: its entries are the tab tags, and their number is the expected
    // tab count.
    private final int tabs;

    public OlderMainScreensTest(Class<? extends FragmentActivity> screen, String appType, int tabs) {
        this.screen = screen;
        this.appType = appType;
        this.tabs = tabs;
    }

    @After
    public void closeDatabase() {
        // Resets the shared exam database so the next parameter run opens it afresh.
        ExamDatabase.reset();
    }

    private static boolean hasQuestion(long id) {
        // Counts the rows with the given id and is true only when there is exactly one.
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery("SELECT id FROM question WHERE id = " + id, null)) {
            return c.getCount() == 1;
        }
    }

    @Test
    public void tabsSwitchTheQuestionDataIsUpdatedAndBackOnlyWarns() throws Exception {
        signIn();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "appType", appType);
        // Stored version 1 against the server's 2 below, so the screen has one version to fetch.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "sqlVersion" + appType, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The answer gives sql/ as the patch folder and 2 as the version under the app type's key.
        server.answer("app/website/sql", "{\"url\":\"sql/\",\"" + appType + "\":2}");
        // the download hosts are fixed when ApiConfig and ApiUrls load (as in MainStartTest): the patch is served on each
        List<ApiStandInServer> hosts = new ArrayList<>(Collections.singletonList(server));
        for (String base : new String[]{ApiUrls.BASE_URL, ApiUrls.FILE_HOST}) {
            int port = URI.create(base).getPort();
            if (hosts.stream().noneMatch(h -> URI.create(h.url()).getPort() == port)) {
                hosts.add(ApiStandInServer.start(port));
            }
        }
        try {
            // Each host serves the patch at sql/<appType>_2.sql, for example sql/west_2.sql,
            // holding one insert of question 9002.
            hosts.forEach(h -> h.file("sql/" + appType + "_2.sql", "INSERT INTO question (id, type, CONTENT) VALUES (9002, 1, '新题');\n"));
            FragmentActivity main = Robolectric.buildActivity(screen).setup().get();
            // A stored version of 2 shows the patch was applied; while it is not, the default 1 is
            // read.
            waitFor(() -> Integer.valueOf(2).equals(PrefsUtils.getPreference(main, "sqlVersion" + appType, 1)));
            // Also waits for the user's locks, stored under userLock plus the app type, to include
            // 12_realPoint.
            ForumTabTest.waitFor(() -> String.valueOf(PrefsUtils.getPreference(main, "userLock" + appType, "")).contains("12_realPoint")); // the user's locks
            assertEquals(Integer.valueOf(2), PrefsUtils.getPreference(main, "sqlVersion" + appType, 1));
            // Resets the singleton so that hasQuestion opens the database again and reads the
            // patched data.
            ExamDatabase.reset();
            assertTrue(hasQuestion(9002));
            // the first page, 顺序练习, lists the app type's shipped subjects
            QuestionBankNewFragment bank = (QuestionBankNewFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof QuestionBankNewFragment).findFirst().get();
            // Read through a supplier because the pager adapter and its first page are created
            // later, so a value captured now could stay null.
            Supplier<ZhenTiFragmentAdapter> pages = () -> bank.zhenTiFragment.pagerAdapter;
            waitFor(() -> pages.get() != null && pages.get().firstOrderFragment != null && pages.get().firstOrderFragment.adapter != null);
            assertFalse(pages.get().firstOrderFragment.adapter.getSections().isEmpty());

            TabHost tabHost = main.findViewById(android.R.id.tabhost);
            String[] titles = main.getResources().getStringArray(tabs);
            // One tab per entry of the screen's tab array.
            assertEquals(titles.length, tabHost.getTabWidget().getTabCount());
            // Walks from the last tab down, so every setCurrentTab changes the tab, ending on the
            // first tab, which was the one shown at start.
            for (int i = titles.length - 1; i >= 0; i--) {
                tabHost.setCurrentTab(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // Tab fragments are tagged with the array's entries, so titles[i] finds the page
                // of tab i.
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag(titles[i]);
                assertNotNull(titles[i], shown);
                assertTrue(titles[i], shown.isVisible());
                TextView label = tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textView);
                // The label must name the page shown, looked up in LABELS by the fragment's class
                // name.
                assertEquals(LABELS.get(shown.getClass().getSimpleName()), label.getText().toString());
                // Skipped on the west screen; on the others, the header's 资讯 shows the forum's
                // experience page and hides the circle page.
                if (shown instanceof ForumFragment && !(main instanceof WestMainActivity)) { // the header's 资讯 switches the forum page
                    main.findViewById(R.id.information_text).performClick();
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    assertTrue(((ForumFragment) shown).experienceFragment.isVisible());
                    assertFalse(((ForumFragment) shown).circleFragment.isVisible());
                }
            }

            if (main instanceof CharterMainActivity) { // its study tab's clock-in: the day's clock-in from the server
                // Tab 2 on this screen is the study tab; earlier starts are cleared so that only
                // the clock-in's start is read.
                tabHost.setCurrentTab(2);
                shadowOf(main).clearNextStartedActivities();
                ((CharterMainActivity) main).leftLayout.performClick();
                waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
                // The started screen carries the day's clock-in, with a sign count of 12.
                assertEquals(12, ((StudyEntity) shadowOf(main).getNextStartedActivity().getSerializableExtra("entity")).getSignNum());
            }

            // One back press only shows the warning toast, and the screen does not finish.
            main.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
        } finally {
            // Stops only the extra hosts started above; server itself is not stopped here.
            hosts.stream().filter(h -> h != server).forEach(ApiStandInServer::stop);
        }
    }
}
