/*
 * Checks the two order tabs of MyOrderActivity for a signed-in user. The all-orders tab holds two
 * orders, and the unpaid tab holds only R62. shownLabels reads which action labels are visible on
 * a row, which tells the paid row from the unpaid one. Deleting the unpaid row through its
 * confirmation dialog must remove it from both tabs, leaving only R61.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.TextView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.fragments.AllOrderFragment;
import com.lorvono.ydapp.my.fragments.AwaitOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends ProfileScreenTest {

    @Test
    public void theTabsListAllAndUnpaidOrdersAndADeletedUnpaidOrderLeavesBoth() throws Exception {
        signIn();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        AllOrderFragment all = activity.allOrderFragment;
        AwaitOrderFragment unpaid = activity.awaitOrderFragment;
        // The two fragments load separately, so both adapters are awaited before either list is
        // read.
        waitFor(() -> all.adapter != null && unpaid.adapter != null);
        assertEquals(2, all.adapter.getData().size());
        assertEquals(1, unpaid.adapter.getData().size());
        assertEquals("R62", unpaid.adapter.getData().get(0).getRequestId());

        // the paid row without 取消订单 and 去支付, the unpaid row with them; each action its label, delete a picture
        all.recyclerView.measure(0, 0);
        // A 4000 px tall area lays out both rows, so getViewByPosition finds their views for both
        // positions.
        all.recyclerView.layout(0, 0, 480, 4000);
        assertEquals("[交易成功, 查看物流, 联系客服, 电话客服]", shownLabels(all, 0));
        assertEquals("[联系客服, 电话客服, 取消订单, 去支付]", shownLabels(all, 1));
        assertEquals("已取消", ((TextView) all.adapter.getViewByPosition(1, R.id.cancel_success_order)).getText().toString());
        View delete = all.adapter.getViewByPosition(1, R.id.delete_layout);
        assertTrue(delete.isShown() && delete.getHeight() > 0);
        delete.performClick();
        // Clicking attributeOne in the latest dialog goes ahead with the delete. The wait then
        // needs both lists to change: the all tab down to one order and the unpaid tab empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.attributeOne).performClick();
        waitFor(() -> all.adapter.getData().size() == 1 && unpaid.adapter.getData().isEmpty());
        assertEquals("R61", all.adapter.getData().get(0).getRequestId());
        assertEquals(0, unpaid.adapter.getData().size());
    }

    /**
     * Collects the text of each action view that is shown on the given row, in the fixed id order
     * above, and returns the list's toString, such as "[a, b]". Hidden views are left out, so the
     * result shows which actions the row's status allows.
     */
    private static String shownLabels(AllOrderFragment all, int position) {
        List<String> labels = new ArrayList<>();
        for (int id : new int[]{R.id.success, R.id.look_logistics, R.id.contact_service, R.id.phone_service,
                R.id.cancel_order, R.id.cancel_success_order, R.id.go_pay}) {
            View view = all.adapter.getViewByPosition(position, id);
            // isShown is false when the view or any of its ancestors is not visible, so labels
            // inside a hidden container are skipped too.
            if (view.isShown()) {
                labels.add(((TextView) view).getText().toString());
            }
        }
        return labels.toString();
    }
}
