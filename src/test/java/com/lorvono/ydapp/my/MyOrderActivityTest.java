package com.lorvono.ydapp.my;

import android.view.View;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.fragments.AllOrderFragment;
import com.lorvono.ydapp.my.fragments.AwaitOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends ProfileScreenTest {

    @Test
    public void theTabsListAllAndUnpaidOrdersAndADeletedUnpaidOrderLeavesBoth() throws Exception {
        signIn();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        AllOrderFragment all = activity.allOrderFragment;
        AwaitOrderFragment unpaid = activity.awaitOrderFragment;
        waitFor(() -> all.adapter != null && unpaid.adapter != null);
        assertEquals(2, all.adapter.getData().size());
        assertEquals(1, unpaid.adapter.getData().size());
        assertEquals("R62", unpaid.adapter.getData().get(0).getRequestId());

        View delete = new View(activity);
        delete.setId(R.id.delete_layout);
        all.onItemChildClick(all.adapter, delete, 1); // what the row's delete button reports
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        waitFor(() -> all.adapter.getData().size() == 1 && unpaid.adapter.getData().isEmpty());
        assertEquals("R61", all.adapter.getData().get(0).getRequestId());
        assertEquals(0, unpaid.adapter.getData().size());
    }
}
