/*
 * Tests the identity choice and the practitioner profile against ApiStandInServer, on
 * ProfileScreenTest's setup. The choose helper builds SelectIdentityActivity, lays its list out,
 * taps one row and confirms with rightLayout. The tests then judge whether a switch happened from
 * the appType preference, the server's request log and the next started activity. pickFirst walks
 * WorkActivity pickers down to their last level and hands each result back up. closeDatabase
 * resets ExamDatabase after every test, as the first test also does mid-way when appType changes.
 */
package com.lorvono.ydapp.my;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.ydapp.tcm_practitioner.TcmMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ExamDatabase;
import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectIdentityTest extends ProfileScreenTest {

    @After
    public void closeDatabase() {
        // Runs after every test so a later ExamDatabase.getInstance does not go on with the
        // database opened under an earlier appType.
        ExamDatabase.reset();
    }

    private static SelectIdentityActivity choose(int position) throws InterruptedException {
        SelectIdentityActivity identity = Robolectric.buildActivity(SelectIdentityActivity.class).setup().get();
        waitFor(() -> identity.adapter != null);
        RecyclerView list = identity.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // rightLayout is the confirm; the row tap alone starts no switch.
        identity.rightLayout.performClick();
        return identity;
    }

    /**
     * The practitioner's profile shows the server's data and opens the identity choice; the type chosen is synced
     * (pending answers up, the user's answers of the new type down into its question database) and opens its main screen.
     */
    @Test
    public void theChosenTypeIsSyncedAndOpensItsMainScreen() throws Exception {
        signIn();
        // Question 901 is written into the database opened while appType is east. After the reset,
        // appType goes back to west, so the user starts on west and the switch has to fill the
        // east rows.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "appType", "east"); // the east question database is there
        ExamDatabase.getInstance().openDatabase().execSQL("INSERT INTO question (id, type, no_number, CONTENT) VALUES (901, 1, 1, '心输出量')");
        ExamDatabase.reset();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "appType", "west");

        PractitionerPersonDataActivity profile = Robolectric.buildActivity(PractitionerPersonDataActivity.class).setup().get();
        // userSex is filled only when the profile answer arrives, so a non-empty text marks it as
        // handled.
        waitFor(() -> profile.userSex.getText().length() > 0);
        assertEquals("女", profile.userSex.getText().toString());
        assertEquals(View.GONE, profile.selectIdentityLayout.getVisibility()); // hidden for practitioners, as the code hides it
        // performClick works on a hidden view too, so the listener still runs and opens
        // SelectIdentityActivity.
        profile.selectIdentityLayout.performClick();
        assertEquals(SelectIdentityActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        SelectIdentityActivity identity = choose(1); // 中医考研, keyword east: its question database east_exam.db is there
        // TcmMainActivity is started only after the switch, so waiting for a started intent waits
        // for the sync.
        waitFor(() -> shadowOf(identity).peekNextStartedActivity() != null);
        assertEquals(TcmMainActivity.class.getName(), shadowOf(identity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("east", PrefsUtils.getPreference(RuntimeEnvironment.getApplication(), "appType", ""));
        assertTrue(server.requests().toString().contains("app/user/question/upload"));
        // The user's answer, note and favourite flag for 901 come down from the server into the
        // row inserted earlier. try-with-resources closes the cursor.
        try (Cursor c = ExamDatabase.getInstance().openDatabase().rawQuery("SELECT user_answer, note, is_favorite FROM question WHERE id = 901", null)) {
            c.moveToFirst();
            assertEquals("B", c.getString(0));
            assertEquals("记住每搏输出量", c.getString(1));
            assertEquals(1, c.getInt(2));
        }
    }

    /**
     * The work pickers list the server's options level by level; the department and work time chosen show by name, also
     * when the page opens again.
     */
    @Test
    public void theChosenDepartmentAndWorkTimeShowByName() throws Exception {
        signIn();
        PractitionerPersonDataActivity profile = Robolectric.buildActivity(PractitionerPersonDataActivity.class).setup().get();
        profile.workOfficeLayout.performClick();
        pickFirst(profile, shadowOf(profile).getNextStartedActivity()); // 内科, then 心血管内科
        waitFor(() -> profile.workOffice.length() > 0);
        profile.lastClickTime = 0; // a later tap, not a double tap the screen skips
        profile.workTimeLayout.performClick();
        pickFirst(profile, shadowOf(profile).getNextStartedActivity()); // 1-3年
        waitFor(() -> profile.workTime.length() > 0);
        assertEquals("心血管内科", profile.workOffice.getText().toString());

        // A new instance shows the stored department and work time by name, read back when the
        // page opens.
        PractitionerPersonDataActivity again = Robolectric.buildActivity(PractitionerPersonDataActivity.class).setup().get();
        waitFor(() -> again.workTime.length() > 0);
        assertEquals("心血管内科", again.workOffice.getText().toString());
        assertEquals("1-3年", again.workTime.getText().toString());
    }

    /** Opens the picker, takes its first option (down to the last level) and hands the choice back to the screen before. */
    private static void pickFirst(Activity before, Intent open) throws InterruptedException {
        // Builds the picker from the intent the screen before started, so it gets that level's
        // extras.
        WorkActivity picker = Robolectric.buildActivity(WorkActivity.class, open).setup().get();
        waitFor(() -> picker.adapter != null);
        // Takes option 0. If that starts a deeper picker, the recursion picks its first option
        // too. Otherwise deeper is null and this picker's result is the final one.
        picker.onItemClick(picker.adapter, picker.recyclerView, 0);
        Intent deeper = shadowOf(picker).getNextStartedActivity();
        if (deeper != null) {
            pickFirst(picker, deeper);
        }
        // Delivers the picker's result code and intent to the screen before, as the answer to the
        // request that opened it; the recursion delivers from the deepest level up.
        shadowOf(before).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Choosing the identity already in use only says so: nothing is uploaded. */
    @Test
    public void theCurrentIdentityIsNotSwitchedAgain() throws Exception {
        signIn();
        // Row 0 is the identity already in use, so the confirm only shows the toast.
        SelectIdentityActivity identity = choose(0);
        assertEquals("已是当前身份", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().toString().contains("app/user/question/upload"));
        assertNull(shadowOf(identity).getNextStartedActivity());
    }

    /** A confirm before any choice does nothing. */
    @Test
    public void aConfirmBeforeAnyChoiceDoesNothing() throws Exception {
        signIn();
        SelectIdentityActivity identity = Robolectric.buildActivity(SelectIdentityActivity.class).setup().get();
        waitFor(() -> identity.adapter != null);
        // Taps confirm with no row chosen: nothing is uploaded and no activity starts.
        identity.rightLayout.performClick();
        assertFalse(server.requests().toString().contains("app/user/question/upload"));
        assertNull(shadowOf(identity).getNextStartedActivity());
    }
}
