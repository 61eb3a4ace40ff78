/*
 * Checks that MyGoldActivity, for a signed-in user, shows the balance 120 and a one-entry account
 * history whose row reads 现金充值 for an amount of 120.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.TextView;

import com.lorvono.ydapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyGoldActivityTest extends ProfileScreenTest {

    @Test
    public void showsTheBalanceAndTheAccountHistory() throws Exception {
        signIn();
        MyGoldActivity activity = Robolectric.buildActivity(MyGoldActivity.class).setup().get();
        // The history adapter and goldInfo are both awaited, so neither the balance nor the list
        // is read before it is filled.
        waitFor(() -> activity.adapter != null && activity.goldInfo != null);
        assertEquals("120", activity.moneyText.getText().toString());
        assertEquals(1, activity.adapter.getData().size());
        assertEquals("120", activity.adapter.getData().get(0).getTrxAmount());
        // Laying out by hand gives position 0 a view holder, whose row text is then read.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 800);
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("现金充值", ((TextView) row.findViewById(R.id.content)).getText().toString());
    }
}
