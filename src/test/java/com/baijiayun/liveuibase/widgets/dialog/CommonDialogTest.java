package com.baijiayun.liveuibase.widgets.dialog;

import android.app.Activity;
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

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /** The live room's confirm dialog: the mode decides which buttons show; a tap reports its button and closes. */
    @Test
    public void modeChoosesButtonsAndTapReportsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> taps = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity, CommonDialog.ChoiceMode.Double_Blue)
                .setMainDisplayText("End the class?")
                .setNegative("Cancel", (d, which) -> taps.add(which))
                .setPositive("End", (d, which) -> taps.add(which));
        dialog.show();

        assertEquals("End the class?", ((TextView) dialog.findViewById(R.id.bjysc_base_dialog_main_display)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.bjysc_base_dialog_subtitle).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bjysc_base_dialog_negative).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bjysc_base_dialog_positive_red).getVisibility());
        TextView positive = dialog.findViewById(R.id.bjysc_base_dialog_positive_blue);
        assertEquals("End", positive.getText().toString());
        positive.performClick();
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_POSITIVE), taps);
        assertFalse(dialog.isShowing());

        // A single red choice: no negative button even when one is given, the red one carries the text.
        CommonDialog single = new CommonDialog(activity, CommonDialog.ChoiceMode.Single_Red)
                .setNegative("Cancel", null).setPositive("OK", null);
        single.show();
        assertEquals(View.GONE, single.findViewById(R.id.bjysc_base_dialog_negative).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.bjysc_base_dialog_positive_blue).getVisibility());
        assertEquals("OK", ((TextView) single.findViewById(R.id.bjysc_base_dialog_positive_red)).getText().toString());
    }
}
