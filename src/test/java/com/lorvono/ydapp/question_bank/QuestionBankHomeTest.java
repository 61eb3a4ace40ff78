package com.lorvono.ydapp.question_bank;

import android.view.View;

import com.lorvono.ydapp.main.RealTabHost;
import com.lorvono.ydapp.main.WestMainActivity;
import com.lorvono.ydapp.my.ProfileScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older question bank's home (QuestionBankNewFragment) on the west main screen: its 真题 and 题单 tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class QuestionBankHomeTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        signIn();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "appType", "west");
    }

    @After
    public void closeDatabase() {
        ExamDatabase.reset();
    }

    @Test
    public void theHomeShowsThePastPapersAndSwitchesToTheForms() throws Exception {
        WestMainActivity main = Robolectric.buildActivity(WestMainActivity.class).setup().get();
        waitFor(() -> home(main) != null && home(main).zhenTiFragment.pagerAdapter != null);
        QuestionBankNewFragment home = home(main);
        assertTrue(home.isZhenTiVisible());
        assertEquals(4, home.zhenTiFragment.pagerAdapter.getCount()); // 顺序练习, 随机练习, 历年真题, 记忆口袋

        // no real exam years in the local database: the year filter says so and opens nothing
        home.filterLayout.performClick();
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());

        home.tidanText.performClick();
        waitFor(() -> home.tiDanFragment != null && home.tiDanFragment.adapter != null);
        assertTrue(home.isTiDanVisible());
        assertFalse(home.isZhenTiVisible());
        assertEquals(View.VISIBLE, home.myTidanText.getVisibility());
        assertEquals("内科学", home.tiDanFragment.adapter.getItem(0).getName());

        home.zhentiText.performClick();
        waitFor(home::isZhenTiVisible);
        assertEquals(View.GONE, home.myTidanText.getVisibility());
    }

    private static QuestionBankNewFragment home(WestMainActivity main) {
        return (QuestionBankNewFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionBankNewFragment).findFirst().orElse(null);
    }
}
