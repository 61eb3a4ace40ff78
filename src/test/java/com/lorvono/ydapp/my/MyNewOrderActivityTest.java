package com.lorvono.ydapp.my;

import com.lorvono.module_base.entity.OrderEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyNewOrderActivityTest extends ProfileScreenTest {

    @Test
    public void listsTheUsersOrdersFromTheServer() throws Exception {
        signIn();
        MyNewOrderActivity activity = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        waitFor(() -> activity.orderAdapter != null);
        assertEquals(1, activity.orderAdapter.getData().size());
        OrderEntity order = activity.orderAdapter.getData().get(0);
        assertEquals("R61", order.getRequestId());
        assertEquals("执业医师考试指导用书", order.getDetailList().get(0).getGoodsName());
    }
}
