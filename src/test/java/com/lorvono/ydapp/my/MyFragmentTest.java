package com.lorvono.ydapp.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.main.RealTabHost;
import com.lorvono.ydapp.my.fragments.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}) // the real tab bar: the message count marks it before it reaches the profile tab
public class MyFragmentTest extends ProfileScreenTest {

    private ActivityController<MainActivity> controller;

    // This builds the main screen, selects 我的 and waits for its fragment. Clearing the started
    // activities means the first next() in a test sees only what a click started, not anything
    // launched while the main screen came up.
    private MyFragment openProfileTab() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.tabhost.setCurrentTab(main.TAB_ME);
        waitFor(() -> main.myFragment != null);
        shadowOf(main).clearNextStartedActivities();
        return main.myFragment;
    }

    @Test
    public void signedInTheHeaderShowsTheUsersDataAndTheEntriesOpenTheirScreens() throws Exception {
        signIn();
        // These are what the header reads. School and major are joined by one space, e.g. "北京大学医学部
        // 临床医学", and a true sysMessage shows the red spot.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "schoolName", "北京大学医学部");
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "examMajor", "临床医学");
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "sysMessage", true);
        MyFragment my = openProfileTab();
        assertEquals("学员0001", my.userName.getText().toString());
        assertEquals("北京大学医学部 临床医学", my.userContentText.getText().toString());
        assertEquals(View.VISIBLE, my.redSpot.getVisibility());
        assertNotNull(my.redSpot.getDrawable()); // a dot to see

        my.personLayout.performClick();
        assertEquals(PersonDataActivity.class.getName(), next(my).getComponent().getClassName());
        my.myOrderLayout.performClick();
        assertEquals(MyNewOrderActivity.class.getName(), next(my).getComponent().getClassName());
        my.myMessageLayout.performClick();
        assertEquals(MyMessageActivity.class.getName(), next(my).getComponent().getClassName());
        my.changeLayout.performClick();
        // 专业切换 opens a picker whose wheel first shows the current major, 西医.
        assertEquals("西医", wheel().getSelectedItem());

        // nothing unread (app/notice/num counts nothing): the dot goes on coming back, and a later start whose count
        // comes before the tab exists leaves it hidden
        server.answer("app/notice/num", "{\"sysNum\":\"0\",\"userNum\":\"0\",\"letterNum\":\"0\"}");
        // The full stop and restart cycle makes the screen ask for app/notice/num again on return.
        // With every count "0", the dot must go.
        controller.pause().stop().restart().resume();
        waitFor(() -> my.redSpot.getVisibility() == View.GONE);
        assertEquals(View.GONE, my.redSpot.getVisibility());
        // sysMessage is set again so that the second start has something to clear. Waiting on the
        // preference makes sure the count is applied before the tab, and so the fragment, exists.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "sysMessage", true);
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !(Boolean) PrefsUtils.getPreference(RuntimeEnvironment.getApplication(), "sysMessage", true));
        later.tabhost.setCurrentTab(later.TAB_ME);
        waitFor(() -> later.myFragment != null);
        // A fragment made after the count must read the cleared preference, since it missed the
        // count's arrival.
        assertEquals(View.GONE, later.myFragment.redSpot.getVisibility());
    }

    @Test
    public void eachRowShowsItsWordAtAFingersSizeAndATapOnMyOrdersOpensThem() throws Exception {
        signIn();
        MyFragment my = openProfileTab();
        View[] rows = {my.userLayout, my.personLayout, my.offlineLayout, my.myOrderLayout, my.myGoldLayout, my.myTopicLayout,
                my.myMessageLayout, my.myWorkLayout, my.feedbackLayout, my.appShareLayout, my.settingLayout, my.changeLayout,
                my.rankingLayout, my.addressLayout};
        String[] words = {"学员0001", "个人资料", "离线缓存", "我的订单", "我的金币", "我的动态", "我的消息", "就业机会", "意见反馈",
                "分享", "系统设置", "专业切换", "排行榜", "我的地址"};
        // This is 48dp in pixels, e.g. 48 × 1.5 = 72 px at a density of 1.5. Every row must be at
        // least that tall and that wide.
        float finger = 48 * my.getResources().getDisplayMetrics().density;
        for (int i = 0; i < rows.length; i++) {
            // The word is the assertion message, so a failure names its row.
            assertTrue(words[i], wordsOf(rows[i]).contains(words[i]));
            assertTrue(words[i], rows[i].getHeight() >= finger && rows[i].getWidth() >= finger);
        }

        // a finger on the middle of 我的订单, through the window
        int[] at = new int[2];
        // Window coordinates are used because the events go to the decor view. Aiming at the
        // middle of the row keeps the touch off its edges.
        my.myOrderLayout.getLocationInWindow(at);
        float x = at[0] + my.myOrderLayout.getWidth() / 2f, y = at[1] + my.myOrderLayout.getHeight() / 2f;
        View window = my.mainActivity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time. The up follows 50 ms later, which makes a tap and not a
        // long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click on ACTION_UP. Idling the main looper runs it; without this,
        // nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyNewOrderActivity.class.getName(), next(my).getComponent().getClassName());
    }

    // This collects the text of every TextView under a view, depth first, each followed by a
    // space. contains() then finds a word whichever child holds it. Views that are neither
    // TextView nor ViewGroup add nothing.
    private static String wordsOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder words = new StringBuilder();
        // The instanceof test in the loop condition ends the loop at once for a plain View.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(wordsOf(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }

    @Test
    public void signedOutTappingTheHeaderOpensLoginAndALoginShowsOnReturn() throws Exception {
        MyFragment my = openProfileTab();
        assertEquals("点击登录", my.userName.getText().toString());
        my.userLayout.performClick();
        assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());
        my.myOrderLayout.performClick();
        assertEquals(LoginActivity.class.getName(), next(my).getComponent().getClassName());

        // signIn writes the stored login. A pause and resume is enough for the header to read it
        // again.
        signIn(); // what the login screen stores, then the main screen comes back
        controller.pause().resume();
        assertEquals("学员0001", my.userName.getText().toString());
    }

    @Test
    public void afterAVisitToTheSchoolTabAMajorSwitchAndASignOutReachTheDots() throws Exception {
        signIn();
        MyFragment my = openProfileTab();
        MainActivity main = controller.get();
        // Leaving 学校 takes down the forum fragment's view. The dot updates below must still work
        // while that view is null.
        main.tabhost.setCurrentTab(main.TAB_SCHOOL); // 学校, then back to 我的: the forum tab's view is taken down
        waitFor(() -> main.forumFragment != null);
        main.tabhost.setCurrentTab(main.TAB_ME);
        waitFor(() -> main.forumFragment.getView() == null);
        View dot = main.tabhost.getTabWidget().getChildAt(main.TAB_ME).findViewById(R.id.dotView);

        // 专业切换 → 中医 → 确定: the dots are cleared and the seed's unread messages counted again
        my.changeLayout.performClick();
        wheel().setSelection(1);
        // The first dot comes from the start's unread count. Confirming the switch clears it, and
        // the new count shows it again.
        waitFor(() -> dot.getVisibility() == View.VISIBLE); // the start's count, and the picker shown
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Wheel position 1, 中医, is stored as appType "east".
        assertEquals("east", main.appType);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, my.redSpot.getVisibility());

        // 设置 → 退出登录 → 退出, back on the main screen: signed out, no dot
        my.settingLayout.performClick();
        // The main screen is paused and stopped while settings is in front, so restart and resume
        // afterwards run its return path.
        controller.pause().stop();
        SystemActivity settings = Robolectric.buildActivity(SystemActivity.class, next(my)).setup().get();
        settings.exitLogin.performClick();
        // The sign-out happens only once the dialog's 退出 is pressed, not on 退出登录 alone.
        settings.dialog.submitText.performClick();
        controller.restart().resume();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, my.redSpot.getVisibility());
    }

    // Screens started from the fragment are recorded on its host activity, so they are read from
    // there.
    private static Intent next(MyFragment my) {
        return shadowOf(my.mainActivity).getNextStartedActivity();
    }

    /** The wheel of the picker shown (专业切换's majors). */
    private static Spinner wheel() {
        // The picker's view is a ViewGroup whose first child is the Spinner. Changing that layout
        // breaks this cast.
        return (Spinner) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
    }
}
