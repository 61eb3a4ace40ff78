/*
 * Drives AffirmPayActivity through an Alipay payment of a book order against the API server. The
 * static PayTask.resultStatus sets the payment's outcome. With "6001" the activity shows the
 * cancel toast and stays open. With "9000" it shows the success toast, finishes with RESULT_OK and
 * opens MyOrderActivity. setUp stores user 1001 before any activity is built, and the shared
 * helper builds the order, pays it and waits for a toast before the tests read it.
 */
package com.lorvono.ydapp.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.stubs.server.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AffirmPayTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        // The user id must be stored before the activity is built, because the pay flow runs from
        // the click inside the helper.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
    }

    @After
    public void tearDown() {
        // Puts the static outcome back to the cancelled status, so a value set by one test does
        // not carry into the next.
        PayTask.resultStatus = "6001";
        server.stop();
    }

    /** Opens payment for the user's unpaid book order R62 as the order page does and pays it with Alipay. */
    private AffirmPayActivity payBookOrderByAlipay() throws InterruptedException {
        // The order carries the fields the order page passes: type book, amount 59.00, request id
        // R62 and option status n. With this order the balance row stays hidden.
        OrderEntity order = new OrderEntity();
        order.setType("book");
        order.setAmount("59.00");
        order.setRequestId("R62");
        order.setOptionStatus("n");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AffirmPayActivity.class).putExtra("entity", order);
        AffirmPayActivity activity = Robolectric.buildActivity(AffirmPayActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.balanceLayout.getVisibility());
        // The method starts as weixin, so the Alipay row must be tapped before paying.
        assertEquals("weixin", activity.paymentMethod);
        activity.alipayLayout.performClick();
        activity.affirmPay.performClick();
        // Polls at most 100 times at 50 ms each, about five seconds, and idles the main looper
        // each time so the posted payment result can raise its toast. The loop stops as soon as
        // any toast exists.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests().toString().contains("app/order/pay/info"));
        return activity;
    }

    @Test
    public void anUnpaidAlipayPaymentLeavesTheOrderUnpaid() throws Exception {
        AffirmPayActivity activity = payBookOrderByAlipay();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, server.requests().size()); // only the pay info: nothing reports the order paid
    }

    @Test
    public void aPaidAlipayPaymentFinishesWithSuccessAndOpensTheOrders() throws Exception {
        // Set before the helper runs, so the payment task called by the click reports success.
        PayTask.resultStatus = "9000";
        AffirmPayActivity activity = payBookOrderByAlipay();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
