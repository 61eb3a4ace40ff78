package com.lorvono.ydapp.my;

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
        waitFor(() -> activity.adapter != null && activity.goldInfo != null);
        assertEquals("120", activity.moneyText.getText().toString());
        assertEquals(1, activity.adapter.getData().size());
        assertEquals("120", activity.adapter.getData().get(0).getTrxAmount());
    }
}
