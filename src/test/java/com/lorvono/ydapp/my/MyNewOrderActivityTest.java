/*
 * Drives the order list, order detail and assessment screens against ApiStandInServer, with user
 * 1001 signed in through ProfileScreenTest. The button helper lays the RecyclerView out at a fixed
 * size so row views exist, then reads one row's action view. It gives "" for a hidden view, so one
 * assert covers both visibility and label. Tests wait on server-driven state with waitFor and
 * follow each started intent into the next activity. Results are fed back with receiveResult to
 * walk from list to detail to comment and back.
 */
package com.lorvono.ydapp.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.ydapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.comment.GoodsCommentPresenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNewOrderActivityTest extends ProfileScreenTest {

    /** The row's view of that id once the list is laid out: its label, or "" when hidden. */
    private static String button(MyNewOrderActivity activity, int row, int id) {
        // Before measure and layout the RecyclerView has no child views, and getChildAt would
        // return null. At 480x2000 every row of these short lists gets a view.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 2000);
        TextView view = activity.recyclerView.getChildAt(row).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void listsTheUsersOrdersWithTheirActionsAndCancelsAnUnpaidOne() throws Exception {
        signIn();
        MyNewOrderActivity activity = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        // orderAdapter is created only after the first page of orders is handled, so its presence
        // marks the answer as in.
        waitFor(() -> activity.orderAdapter != null);
        assertEquals(2, activity.orderAdapter.getData().size());
        // Row 1 is the unpaid order and row 0 is paid but not yet assessed, so each row shows a
        // different set of actions.
        OrderEntity unpaid = activity.orderAdapter.getData().get(1);
        assertEquals("R62", unpaid.getRequestId());
        assertEquals("执业医师考试指导用书", unpaid.getDetailList().get(0).getGoodsName());
        assertEquals("取消订单", button(activity, 1, R.id.cancel_order_text));
        assertEquals("立即支付", button(activity, 1, R.id.liji_pay_text));
        assertEquals("", button(activity, 1, R.id.liji_comment_text));
        assertEquals("", button(activity, 0, R.id.cancel_order_text));
        assertEquals("去评价", button(activity, 0, R.id.liji_comment_text));
        assertEquals("", button(activity, 0, R.id.look_other_text));

        // Tapping 取消订单 on the unpaid row sends the cancel. Once the answer is handled, row 1 turns
        // CANCEL while row 0 stays SUCCESS.
        activity.recyclerView.getChildAt(1).findViewById(R.id.cancel_order_text).performClick();
        waitFor(() -> "CANCEL".equals(activity.orderAdapter.getData().get(1).getTrxStatus()));
        assertEquals("CANCEL", activity.orderAdapter.getData().get(1).getTrxStatus());
        assertEquals("SUCCESS", activity.orderAdapter.getData().get(0).getTrxStatus());
    }

    /** Scrolling to the end of a first page of two loads the second page. */
    @Test
    public void theEndOfTheListLoadsTheNextPage() throws Exception {
        signIn();
        // Makes the server answer app/user/order with one order and totalPageSize 2, so reaching
        // the end of the list has to ask for page 2.
        server.answer("app/user/order", "{\"page\": {\"currentPage\": 1, \"totalPageSize\": 2}, \"trxOrderList\": [{\"requestId\": \"R61\", \"type\": \"book\","
                + " \"trxStatus\": \"SUCCESS\", \"assessStatus\": \"no\", \"amount\": \"59.00\", \"detailList\": [{\"goodsName\": \"执业医师考试指导用书\", \"goodsPrice\": \"59.00\", \"goodsLogo\": \"goods/1.png\"}]}]}");
        MyNewOrderActivity activity = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        waitFor(() -> activity.orderAdapter != null);
        // Laying the list out brings its last row into view, which is what triggers the next-page
        // load.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 2000);
        waitFor(() -> activity.orderList.size() == 2);
        assertEquals(2, activity.orderList.size());
        // page.currentPage moved from 1 to 2 for the second request, and orderList now holds one
        // order from each page.
        assertEquals(2, activity.params.get("page.currentPage"));
    }

    @Test
    public void theDetailShowsEachOrdersActionsAndAnAssessmentSendsTheStarsGiven() throws Exception {
        signIn();
        MyNewOrderActivity activity = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        waitFor(() -> activity.orderAdapter != null);
        // Opens the detail for row 1, the unpaid order; the started intent is then used to build
        // OrderDetailsActivity.
        activity.onItemClick(activity.orderAdapter, activity.recyclerView, 1);
        OrderDetailsActivity unpaid = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, unpaid.cancelOrderText.getVisibility());
        assertEquals("立即支付", unpaid.lijiPayText.getText().toString());
        // One item at 59.00 gives this summary, compared character for character including the
        // full-width comma.
        assertEquals("共1件商品，合计 ¥ 59.00", unpaid.goodsStateText.getText().toString());
        assertEquals(View.GONE, unpaid.lookOtherText.getVisibility());
        activity.lastClickTime = 0; // a user's pause: a page start within the double-tap window is dropped
        activity.onItemClick(activity.orderAdapter, activity.recyclerView, 0);
        OrderDetailsActivity paid = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, paid.cancelOrderText.getVisibility());
        assertEquals(View.VISIBLE, paid.lookExpressText.getVisibility()); // R61 was posted
        assertEquals("看看其他", paid.lookOtherText.getText().toString());

        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 2000);
        activity.lastClickTime = 0;
        // Tapping the paid row's 去评价 starts ShopCommentActivity. The intent is kept so the result
        // can be delivered back as the answer to that request.
        activity.recyclerView.getChildAt(0).findViewById(R.id.liji_comment_text).performClick();
        Intent assess = shadowOf(activity).getNextStartedActivity();
        ShopCommentActivity comment = Robolectric.buildActivity(ShopCommentActivity.class, assess).setup().get();
        int[] sent = {0};
        // The subclass records the mark it receives and still calls the real submitComment, so the
        // request goes out while the test sees the star count.
        comment.presenter = new GoodsCommentPresenter() {
            @Override
            public void submitComment(String userId, String orderId, String goodsId, String content, String imgPath, int mark) {
                sent[0] = mark;
                super.submitComment(userId, orderId, goodsId, content, imgPath, mark);
            }
        };
        // The replaced presenter has to be attached to the comment screen before submit is tapped.
        comment.presenter.attachView(comment);
        comment.ratingBar.setRating(4);
        comment.editText.setText("印刷清晰");
        comment.submit.performClick();
        // The comment screen finishes once its submit is answered.
        waitFor(comment::isFinishing);
        assertEquals(4, sent[0]);
        // Hands the comment screen's result code to the order list. The list reloads until row 0's
        // assessStatus is yes, and its button reads 已评价.
        shadowOf(activity).receiveResult(assess, shadowOf(comment).getResultCode(), null);
        waitFor(() -> "yes".equals(activity.orderAdapter.getData().get(0).getAssessStatus()));
        assertEquals("已评价", button(activity, 0, R.id.liji_comment_text));
    }
}
