/*
 * Robolectric tests that drive the shop screens against an ApiStandInServer, which is started
 * before each test and stopped after it. They cover the goods page, the order page's count,
 * postage and discount total, the book order sent to the server, the payment page, the order list
 * and posting an assessment. Each test stores a userId preference before building an activity, and
 * the server's answers depend on it: user 2001 has a saved address and user 2002 has none. Goods
 * and lists load asynchronously, so the tests poll with waitFor before reading views. A tap's
 * started activity is taken from the Robolectric shadow and built by hand instead of being
 * launched.
 */
package com.lorvono.ydapp.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lorvono.module_base.entity.AddressEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.ShopEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.my.MyNewOrderActivity;
import com.lorvono.ydapp.my.ShopCommentActivity;
import com.lorvono.ydapp.shop.fragments.CommentFragment;
import com.lorvono.ydapp.shop.fragments.CommodityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest {

    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts first and initAppServices runs last, so the isFirst preference is
        // already stored when the services are set up.
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so the next setUp can start its own
        // server.
        server.stop();
    }

    /** Opens the details of a goods as the book list does (extra "id") and waits for the goods to load. */
    private ShopDetailsActivity open(String userId, String goodsId) throws InterruptedException {
        // The server answers differently per user, as the two buy tests show, so the id is stored
        // before setup() creates the activity and sends its first requests.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", goodsId);
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        // The first fragment of the goods page is taken to be the CommodityFragment, and this cast
        // fails if that order changes.
        CommodityFragment commodity = (CommodityFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The goods request is answered after setup() returns, so the helper waits until the
        // fragment holds the loaded ShopEntity.
        waitFor(() -> commodity.shopEntity != null);
        return activity;
    }

    @Test
    public void detailsShowTheGoodsAndBuyingABookGoesToTheOrderWithTheSavedAddress() throws Exception {
        ShopDetailsActivity activity = open("2001", "1");
        CommodityFragment commodity = (CommodityFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("执业医师考试指导用书", commodity.name.getText().toString());
        assertEquals("￥ 59.00", commodity.money.getText().toString());
        assertEquals("全部评价 (1)", commodity.commentCount.getText().toString());
        // requests() is searched as text: the goods request must name id 1 in its path, taken from
        // the intent's "id" extra.
        assertTrue(server.requests().toString().contains("app/goods/info/1"));
        // A second page for goods 2 shows that the name follows the requested id and is not a
        // fixed answer.
        CommodityFragment other = (CommodityFragment) open("2001", "2").getSupportFragmentManager().getFragments().get(0);
        assertEquals("执业医师全程班", other.name.getText().toString()); // the goods the path names
        assertEquals("100%", other.goodText.getText().toString()); // no assessment: the seed's 好评率

        // The next activity is started asynchronously. peekNextStartedActivity only looks at it
        // and leaves it queued, so the following getNextStartedActivity can still take it.
        activity.findViewById(R.id.liji_buy).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The address and the goods travel as Serializable extras, so the order page gets user
        // 2001's saved address together with the whole ShopEntity.
        assertEquals("东长安街1号", ((AddressEntity) next.getSerializableExtra("addressEntity")).getAddress());
        assertEquals("1", ((ShopEntity) next.getSerializableExtra("commodityEntity")).getGoods().getId());
    }

    @Test
    public void buyingABookWithoutAnAddressOpensTheAddressForm() throws Exception {
        // User 2002 has no saved address, so the same tap opens the address form in "add" mode and
        // passes the goods along for the order that follows.
        ShopDetailsActivity activity = open("2002", "1");
        activity.findViewById(R.id.liji_buy).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddChangeAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("add", next.getStringExtra("type"));
        assertNotNull(next.getSerializableExtra("commodityEntity"));
    }

    /**
     * Follows one book order from the order page, through the server, to the payment page and the
     * order list. The count is tapped from 1 to 2 to 3 copies and back to 2, so each total can be
     * checked against the postage and discount rules.
     */
    @Test
    public void confirmingTheBookOrderCreatesItOnTheServerAndOpensPayment() throws Exception {
        ShopDetailsActivity details = open("2001", "1");
        ShopOrderDetailsActivity order = buyNow(details);
        TextView payment = order.findViewById(R.id.payment_text);
        assertEquals("￥67.00", payment.getText().toString()); // 59 + postage 8 below 2 copies
        order.findViewById(R.id.add_text).performClick();
        assertEquals("￥118.00", payment.getText().toString()); // postage free from 2 copies
        order.findViewById(R.id.add_text).performClick();
        assertEquals("￥141.60", payment.getText().toString()); // 8折 from 3 copies: 59 × 3 × 0.8
        order.findViewById(R.id.minus_text).performClick();
        assertEquals("￥118.00", payment.getText().toString()); // below 3 copies the discount is gone again

        // The order is submitted at 2 copies, so the created order and the payment page carry the
        // 118.00 total.
        order.findViewById(R.id.submit_order).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(AffirmPayActivity.class.getName(), pay.getComponent().getClassName());
        OrderEntity created = (OrderEntity) pay.getSerializableExtra("entity");
        // The order the server created arrives as the "entity" extra; the same order is listed as
        // 待支付 further down.
        assertEquals("n", created.getOptionStatus());
        assertEquals("1", created.getGoodsId());
        assertTrue(server.requests().toString().contains("app/create/book/pay/order"));

        // the payment shows the order the server made; WeChat, a book's default, reaches its SDK, which finds no WeChat app
        AffirmPayActivity affirm = Robolectric.buildActivity(AffirmPayActivity.class, pay).setup().get();
        // The payment page writes the amount with a space after ￥, unlike the order page's
        // ￥118.00.
        assertEquals("￥ 118.00", affirm.money.getText().toString());
        affirm.affirmPay.performClick();
        // The SDK logs under its own tag, and the wait ends once it reports the failed send.
        waitFor(() -> weChatLog().contains("sendReq failed"));
        assertTrue(weChatLog().contains("appId = wx0000000000standin"));
        // A pay request that could not be sent leaves the payment page open.
        assertFalse(affirm.isFinishing());

        // 我的订单 lists it unpaid with its goods line
        MyNewOrderActivity mine = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        // orderAdapter stays null until the order list is answered, so once it is set the list has
        // loaded.
        waitFor(() -> mine.orderAdapter != null);
        assertEquals(created.getRequestId(), mine.orderAdapter.getData().get(0).getRequestId());
        // Robolectric does not lay these views out by itself. Without this measure and layout,
        // findViewHolderForAdapterPosition finds no holder for row 0 and returns null.
        mine.recyclerView.measure(0, 0);
        mine.recyclerView.layout(0, 0, 480, 1600);
        View row = mine.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待支付", ((TextView) row.findViewById(R.id.order_state_text)).getText().toString());
        assertEquals("共1件商品，应付", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("执业医师考试指导用书", ((TextView) row.findViewById(R.id.name)).getText().toString()); // its goods line
    }

    /**
     * Checks that a selection does not go stale: a combo index picked in one goods answer must not
     * carry over once a refresh replaces the goods with a single-combo list.
     */
    @Test
    public void aComboPickedBeforeARefreshIsNotTheOneOrderedAfterIt() throws Exception {
        ShopDetailsActivity details = open("2001", "1");
        CommodityFragment commodity = (CommodityFragment) details.getSupportFragmentManager().getFragments().get(0);
        // Two combos are fed in by hand, and picking index 1 selects 套装 at 99.00.
        ShopEntity twoCombos = new Gson().fromJson("{\"goods\":{\"id\":\"1\",\"type\":\"book\",\"name\":\"执业医师考试指导用书\"},"
                + "\"modelList\":[{\"id\":\"11\",\"describe\":\"单本\",\"price\":\"59.00\"},{\"id\":\"14\",\"describe\":\"套装\",\"price\":\"99.00\"}]}", ShopEntity.class);
        commodity.showGoods(twoCombos);
        commodity.onItemClick(commodity.comboAdapter, commodity.recyclerCombo, 1); // 套装
        commodity.onRefresh(); // the goods now has its one combo again, shown selected
        // The refresh is answered asynchronously; a new ShopEntity object in place of twoCombos
        // marks its arrival.
        waitFor(() -> commodity.shopEntity != twoCombos);
        ShopOrderDetailsActivity order = buyNow(details);
        // The order names 单本, the one combo of the refreshed goods, and not the 套装 picked at index
        // 1 before the refresh.
        assertEquals("执业医师考试指导用书(单本)", ((TextView) order.findViewById(R.id.book_name)).getText().toString());
    }

    /**
     * The first address brings a postage of 8. Picking an address in province 31, for which these
     * goods give no postage, must take it off again: 67 − 8 = 59.
     */
    @Test
    public void anAddressWithoutPostageDropsTheEarlierPostageFromTheTotal() throws Exception {
        ShopDetailsActivity details = open("2001", "1");
        ShopOrderDetailsActivity order = buyNow(details);
        TextView payment = order.findViewById(R.id.payment_text);
        assertEquals("￥67.00", payment.getText().toString()); // 59 + postage 8
        AddressEntity noPostage = new Gson().fromJson("{\"id\":\"9\",\"provinceId\":\"31\",\"address\":\"南京路1号\"}", AddressEntity.class);
        // onActivityResult is called directly with the "entity" extra, in place of a real return
        // from the address list.
        order.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("entity", noPostage)); // picked in the address list
        assertEquals("￥59.00", payment.getText().toString());
    }

    /**
     * Builds the order page straight from extras with a goods whose modelList is empty, so there
     * is no combo price. One tap on the plus button must still take the count from 1 to 2 without
     * failing.
     */
    @Test
    public void aGoodsWithoutCombosCountsUpWithoutAPrice() {
        // postageMap is keyed by province id. The address below is in province 11, whose entry
        // gives num 2 and price 8, the same 8 of postage below 2 copies as in the order test.
        ShopEntity noCombo = new Gson().fromJson("{\"goods\":{\"id\":\"1\",\"name\":\"执业医师考试指导用书\"},\"modelList\":[],"
                + "\"postageMap\":{\"11\":{\"num\":\"2\",\"price\":\"8\"}}}", ShopEntity.class);
        AddressEntity address = new Gson().fromJson("{\"id\":\"1\",\"provinceId\":\"11\"}", AddressEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderDetailsActivity.class)
                .putExtra("addressEntity", address).putExtra("commodityEntity", noCombo);
        ShopOrderDetailsActivity order = Robolectric.buildActivity(ShopOrderDetailsActivity.class, intent).setup().get();
        order.findViewById(R.id.add_text).performClick();
        assertEquals("2", ((TextView) order.findViewById(R.id.count_text)).getText().toString());
    }

    /** Taps 立即购买 on the goods page and opens the order page it starts. */
    private static ShopOrderDetailsActivity buyNow(ShopDetailsActivity details) throws Exception {
        details.findViewById(R.id.liji_buy).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // The started intent is built into a real activity, so the order page runs its own
        // onCreate with the extras the goods page gave it.
        return Robolectric.buildActivity(ShopOrderDetailsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** What the WeChat SDK logged, e.g. a pay request it could not send for want of a WeChat app. */
    public static String weChatLog() {
        // ShadowLog keeps android.util.Log output. The messages under the SDK's tag are joined one
        // per line so a test can search them as one string.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /**
     * An assessment posted for a bought book is listed first under the book's reviews and its 评价 tab; a low-star one
     * lowers the goods' 好评率 (the seed's one 5-star review and this 1-star one: 50%).
     */
    @Test
    public void anAssessmentPostedIsListedUnderItsGoods() throws Exception {
        // User 1001 both posts the assessment and opens the goods, so the new review and the
        // seeded one are both counted for goods 1.
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "1001");
        OrderEntity line = new OrderEntity();
        line.setGoodsId("1");
        OrderEntity order = new OrderEntity();
        order.setRequestId("R61");
        // The order's one detail line carries goodsId 1, which puts the review under goods 1 in
        // the checks below.
        order.setDetailList(new java.util.ArrayList<>(java.util.Collections.singletonList(line)));
        ShopCommentActivity assess = Robolectric.buildActivity(ShopCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCommentActivity.class).putExtra("entity", order)).setup().get();
        assess.editText.setText("内容详实");
        assess.ratingBar.setRating(1);
        assess.submit.performClick();
        // The wait ends when the assessment page finishes after its submit.
        waitFor(assess::isFinishing);

        ShopDetailsActivity details = open("1001", "1");
        CommodityFragment commodity = (CommodityFragment) details.getSupportFragmentManager().getFragments().get(0);
        assertEquals("全部评价 (2)", commodity.commentCount.getText().toString()); // the goods' reviews count it too
        assertEquals("内容详实", commodity.commentAdapter.getData().get(0).getContent());
        assertEquals("50%", commodity.goodText.getText().toString());
        // Tab 2 shows the reviews. Its CommentFragment is found by type among the attached
        // fragments, not by its index.
        details.selectTab(2);
        CommentFragment comments = (CommentFragment) details.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CommentFragment).findFirst().get();
        // The adapter exists only once the review list has been answered.
        waitFor(() -> comments.commentAdapter != null);
        assertEquals(2, comments.currentList.size());
        assertEquals("内容详实", comments.currentList.get(0).getContent());
        // The holder for position 1 is created and bound by hand, so the row is checked without
        // laying out the RecyclerView. Position 0 is the new review and position 1 is the seeded
        // one.
        BaseViewHolder seeded = comments.commentAdapter.createViewHolder(comments.recyclerView, comments.commentAdapter.getItemViewType(1));
        comments.commentAdapter.bindViewHolder(seeded, 1); // the seeded review: its author's school and when
        // school_time joins the author's school and the posting time with a single space.
        assertEquals("北京大学 2026-12-01 12:00:00", ((TextView) seeded.itemView.findViewById(R.id.school_time)).getText().toString());
    }
}
