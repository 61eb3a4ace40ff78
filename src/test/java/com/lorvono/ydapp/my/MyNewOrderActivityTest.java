package com.lorvono.ydapp.my;

import android.view.View;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyNewOrderActivityTest extends ProfileScreenTest {

    @Test
    public void listsTheUsersOrdersAndCancelsAnUnpaidOne() throws Exception {
        signIn();
        MyNewOrderActivity activity = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        waitFor(() -> activity.orderAdapter != null);
        assertEquals(2, activity.orderAdapter.getData().size());
        OrderEntity unpaid = activity.orderAdapter.getData().get(1);
        assertEquals("R62", unpaid.getRequestId());
        assertEquals("执业医师考试指导用书", unpaid.getDetailList().get(0).getGoodsName());

        View cancel = new View(activity);
        cancel.setId(R.id.cancel_order_text);
        activity.onItemChildClick(activity.orderAdapter, cancel, 1); // what the row's cancel button reports
        waitFor(() -> "CANCEL".equals(activity.orderAdapter.getData().get(1).getTrxStatus()));
        assertEquals("CANCEL", activity.orderAdapter.getData().get(1).getTrxStatus());
        assertEquals("SUCCESS", activity.orderAdapter.getData().get(0).getTrxStatus());
    }
}
