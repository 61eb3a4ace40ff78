/*
 * Walks MyOrderNewActivity's list for a signed-in user. Of its two orders, the one with trxStatus
 * INIT is the unpaid one, and its pay button starts AffirmPayActivity with isOrder true and order
 * R62. The other order shows the express tracking button, and its OrderDetailsActivity shows the
 * total, payment time and method. After a refresh the unpaid order must still be INIT. Its cancel
 * button must send the order update and turn its status to CANCEL.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.school.ForumTabTest;
import com.lorvono.ydapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderNewActivityTest extends ProfileScreenTest {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void listsTheOrdersPayingOpensThePaymentScreenAndACancelledOrderIsShownCancelled() throws Exception {
        MyOrderNewActivity orders = Robolectric.buildActivity(MyOrderNewActivity.class).setup().get();
        ForumTabTest.waitFor(() -> orders.baseQuickAdapter != null);
        assertEquals(2, orders.orders.size());
        // The test does not rely on a row order, so it takes the unpaid index from the data: 0 if
        // the first order is INIT, otherwise 1. The paid row is then at 1 - unpaid.
        int unpaid = "INIT".equals(orders.orders.get(0).getTrxStatus()) ? 0 : 1;

        RecyclerView list = orders.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(unpaid).itemView.findViewById(R.id.liji_pay_text).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(AffirmPayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isOrder", false));
        assertEquals("R62", ((OrderEntity) pay.getSerializableExtra("entity")).getRequestId());

        // the paid book was posted: its tracking is offered, and its details show the amount and payment
        View paid = list.findViewHolderForAdapterPosition(1 - unpaid).itemView;
        assertEquals(View.VISIBLE, paid.findViewById(R.id.look_express_text).getVisibility());
        // The details intent is built by hand, with the paid order under the "entity" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("entity", orders.orders.get(1 - unpaid));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().get(); // as a tapped row opens it
        assertEquals("共1件商品，合计 ¥ 59.00", details.goodsStateText.getText().toString());
        assertEquals("支付时间: 2026-12-01 10:05:00", details.orderInfoOne.getText().toString());
        assertEquals("支付方式: 支付宝", details.orderInfoTwo.getText().toString());
        assertEquals(View.VISIBLE, details.lookExpressText.getVisibility());

        // the order stays unpaid: nothing paid it
        orders.onRefresh();
        // The status is read only after a refresh has been asked for and the list again holds two
        // orders.
        ForumTabTest.waitFor(() -> orders.orders.size() == 2);
        assertEquals("INIT", orders.orders.get(unpaid).getTrxStatus());

        list.findViewHolderForAdapterPosition(unpaid).itemView.findViewById(R.id.cancel_order_text).performClick();
        // The wait needs both the update request recorded by the server and the row's status
        // turned to CANCEL, so a change made only on screen does not pass.
        ForumTabTest.waitFor(() -> server.requests().toString().contains("app/user/order/update")
                && "CANCEL".equals(orders.orders.get(unpaid).getTrxStatus()));
    }
}
