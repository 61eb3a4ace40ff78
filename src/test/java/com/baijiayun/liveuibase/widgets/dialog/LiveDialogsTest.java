/*
 * Robolectric tests that build the live room's dialogs on a real activity and check them through
 * their views. For CommonDialog they check which buttons each ChoiceMode shows, and that a tap
 * reports its DialogInterface button and dismisses the dialog. For CDNSwitchDialog they check that
 * it lists one radio button per line and checks the current index. They also check that only a new
 * pick is reported and that it closes the dialog.
 */
package com.baijiayun.liveuibase.widgets.dialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveDialogsTest {

    /** The live room's confirm dialog: the mode decides which buttons show; a tap reports its button and closes. */
    @Test
    public void modeChoosesButtonsAndTapReportsAndCloses() {
        // setup() takes the activity through its lifecycle, so the dialog has a window to attach
        // to when shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener adds its which argument, so the list records both which button fired and
        // how many times.
        List<Integer> taps = new ArrayList<>();
        // Double_Blue shows the negative button and the blue positive button.
        CommonDialog dialog = new CommonDialog(activity, CommonDialog.ChoiceMode.Double_Blue)
                .setMainDisplayText("End the class?")
                .setNegative("Cancel", (d, which) -> taps.add(which))
                .setPositive("End", (d, which) -> taps.add(which));
        dialog.show();

        assertEquals("End the class?", ((TextView) dialog.findViewById(R.id.bjysc_base_dialog_main_display)).getText().toString());
        // No subtitle was set, so the subtitle view must be hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.bjysc_base_dialog_subtitle).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bjysc_base_dialog_negative).getVisibility());
        // In the blue mode the red positive button stays hidden, and the blue one carries the
        // positive text.
        assertEquals(View.GONE, dialog.findViewById(R.id.bjysc_base_dialog_positive_red).getVisibility());
        TextView positive = dialog.findViewById(R.id.bjysc_base_dialog_positive_blue);
        assertEquals("End", positive.getText().toString());
        positive.performClick();
        // Exactly one entry, BUTTON_POSITIVE, shows the negative listener did not fire.
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_POSITIVE), taps);
        assertFalse(dialog.isShowing());

        // A single red choice: no negative button even when one is given, the red one carries the text.
        CommonDialog single = new CommonDialog(activity, CommonDialog.ChoiceMode.Single_Red)
                .setNegative("Cancel", null).setPositive("OK", null);
        // Its listeners are null, so this part checks only the layout and taps nothing.
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.bjysc_base_dialog_negative).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.bjysc_base_dialog_positive_blue).getVisibility());
        // The positive text lands on the red button in this mode.
        assertEquals("OK", ((TextView) single.findViewById(R.id.bjysc_base_dialog_positive_red)).getText().toString());
    }

    /** A single negative choice shows the negative button, which reports its tap and closes. */
    @Test
    public void singleNegativeShowsTheNegativeButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> taps = new ArrayList<>();
        // Single_Negative uses only the negative button, so no positive is set.
        CommonDialog dialog = new CommonDialog(activity, CommonDialog.ChoiceMode.Single_Negative)
                .setMainDisplayText("The class has ended").setNegative("Close", (d, which) -> taps.add(which));
        dialog.show();

        TextView negative = dialog.findViewById(R.id.bjysc_base_dialog_negative);
        assertEquals(View.VISIBLE, negative.getVisibility());
        assertEquals("Close", negative.getText().toString());
        negative.performClick();
        // The negative button reports BUTTON_NEGATIVE, not its position.
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_NEGATIVE), taps);
        assertFalse(dialog.isShowing());
    }

    /** The line switch: one radio button a line, the current one checked; picking another reports it and closes. */
    @Test
    public void cdnSwitchListsLinesAndReportsThePick() {
        // A FragmentActivity is required because CDNSwitchDialog is shown through the support
        // fragment manager.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> picks = new ArrayList<>();
        CDNSwitchDialog dialog = new CDNSwitchDialog();
        dialog.setCount(3);
        // The index is zero-based, so 1 selects the second of three lines.
        dialog.setIndex(1);
        dialog.setItemClickListener(picks::add);
        dialog.show(activity.getSupportFragmentManager(), "cdn");
        // Running the main looper carries out the pending fragment transaction, so the dialog's
        // view exists before requireView.
        shadowOf(Looper.getMainLooper()).idle();

        RadioGroup group = dialog.requireView().findViewById(R.id.radio_group);
        assertEquals(3, group.getChildCount());
        // The first line is labelled primary and the last one backup.
        assertEquals("Line 1 (primary)", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("Line 3 (backup)", ((RadioButton) group.getChildAt(2)).getText().toString());
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        // Showing the dialog with the current line already checked must not count as a pick.
        assertTrue(picks.isEmpty());

        ((RadioButton) group.getChildAt(2)).performClick();
        // The dismissal is also a queued fragment transaction, so the looper must run again before
        // isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener gets the zero-based index of the button that was tapped.
        assertEquals(Collections.singletonList(2), picks);
        assertFalse(dialog.isAdded());
    }
}
