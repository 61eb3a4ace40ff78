/*
 * One Robolectric test buys a membership period. It waits for the two periods loaded from the
 * server into the grid, picks the second and checks the button label. It then clicks to order,
 * expects AffirmPayActivity started for a result with the order entity, and sends back a cancelled
 * payment. The server and the stored user id are set before each test, and the server is stopped
 * after.
 */
package com.lorvono.ydapp.question_exam;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.AffirmPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyMemberTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The periods on sale are listed; the one chosen is ordered and its payment opens, and with the
     * payment not made the page stays open.
     */
    @Test
    public void ordersTheChosenPeriod() throws InterruptedException {
        BuyMemberActivity page = Robolectric.buildActivity(BuyMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyMemberActivity.class)).setup().get();
        GridView periods = page.findViewById(R.id.gridView);
        // Periods arrive asynchronously, so the wait needs both the adapter and its two items.
        waitFor(() -> periods.getAdapter() != null && periods.getAdapter().getCount() == 2);
        // The item click uses position 1 with id 1, choosing the second period, which sets the
        // button label.
        periods.performItemClick(periods.getAdapter().getView(1, null, periods), 1, 1);
        assertEquals("开通年度会员", page.affirmPay.getText().toString());

        page.affirmPay.performClick();
        ShadowActivity shadow = shadowOf(page);
        // The peek leaves the started Intent in place, so the get below still returns it.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(AffirmPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        OrderEntity order = (OrderEntity) pay.intent.getSerializableExtra("entity");
        // The status and amount come from the server's data for the chosen period, passed on in
        // the order entity.
        assertEquals("n", order.getOptionStatus());
        assertEquals("198.00", order.getAmount());

        // A cancelled result with no data must leave the page open.
        shadow.receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
    }
}
