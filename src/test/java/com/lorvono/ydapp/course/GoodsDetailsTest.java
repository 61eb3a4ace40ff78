/*
 * Robolectric tests of the course tab and of the goods detail flow: listing goods, opening the
 * player, the teacher tab, ordering, and class types, against a server started before each test.
 * startAsSignedInUser writes isFirst false, calls initAppServices on MyApplication and then stores
 * userId 1001; stopServer stops the server afterwards. The second test switches to user 7 and
 * follows one order from GoodsDetailsActivity through ConfirmOrderActivity and MyNewOrderActivity
 * to a second ConfirmOrderActivity. It checks that the order stays unpaid when the WeChat SDK
 * finds no app. Lists are measured and laid out by hand before their child rows are read.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.course.adapters.CourseNewFragmentAdapter;
import com.lorvono.ydapp.course.adapters.GoodsDetailsFragmentAdapter;
import com.lorvono.ydapp.course.fragments.CourseChildNewFragment;
import com.lorvono.ydapp.course.fragments.CourseNewFragment;
import com.lorvono.ydapp.course.fragments.GoodsCatalogueFragment;
import com.lorvono.ydapp.courses.ConfirmOrderActivity;
import com.lorvono.ydapp.my.MyNewOrderActivity;
import com.lorvono.ydapp.shop.ShopDetailsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    private ApiStandInServer server;

    @Before
    public void startAsSignedInUser() throws Exception {
        server = ApiStandInServer.startForApp();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        app.initAppServices();
        PrefsUtils.putPreference(app, "userId", "1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The older course tab: the featured tab and one a category, each listing its goods; a goods opens its detail.
     */
    @Test
    public void courseTabListsTheGoodsOfEachCategoryAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseNewFragment tab = new CourseNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // pagerAdapter is null until the tab has its categories; title 0 is the featured tab and
        // title 1 the first category.
        waitFor(() -> tab.pagerAdapter != null);
        assertEquals("精选", tab.pagerAdapter.getPageTitle(0).toString());
        assertEquals("精品课程", tab.pagerAdapter.getPageTitle(1).toString());

        // instantiateItem hands back page 0's fragment, so its goods list can be read without
        // swiping.
        CourseChildNewFragment featured = (CourseChildNewFragment) tab.pagerAdapter.instantiateItem(tab.viewPager, 0);
        waitFor(() -> featured.adapter != null);
        assertEquals("内科学精讲班", featured.goodsList.get(0).getName());
        // The click goes through the fragment's own onItemClick with no view, for position 0, and
        // must start GoodsDetailsActivity for goods 71.
        featured.onItemClick(featured.adapter, null, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("71", next.getStringExtra("goodsId"));
    }

    /**
     * The goods detail with its four tabs; the trial section opens the player with the video the server's check of that
     * section gives, a section not bought asks nothing; buying goes to the order screen, whose payment stays unpaid; another
     * class type shows its own goods.
     */
    @Test
    public void goodsDetailPlaysOnlyWhatMayPlayAndBuyingStaysUnpaid() throws Exception {
        PrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "userId", "7"); // 1001 has its course 51
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodsId", "71");
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, open).setup().get();
        waitFor(() -> goods.fragmentAdapter != null);
        assertEquals("内科学精讲班", goods.name.getText().toString());
        assertEquals("立即抢购", goods.buyButton.getText().toString());
        // The fourth tab's title carries the comment count the server reports, here one.
        assertEquals("评论(1)", goods.fragmentAdapter.getPageTitle(3).toString());

        goods.viewPager.setCurrentItem(1);
        GoodsDetailsFragmentAdapter pages = goods.fragmentAdapter;
        waitFor(() -> pages.catalogueFragment != null && pages.catalogueFragment.adapter != null);
        GoodsCatalogueFragment catalogue = pages.catalogueFragment;
        assertEquals(1, goods.tabLayout.getTabCount());
        assertEquals("试听课", catalogue.courseList.get(0).getName());
        // Expanding group 1 makes its sections reachable at the flat positions tapSection uses
        // below.
        catalogue.expandableListView.expandGroup(1);

        // Recording the request count first lets the locked tap be checked by an unchanged count.
        int checks = server.requests().size();
        tapSection(catalogue, 3); // a section not bought: locked, nothing is asked
        assertEquals(checks, server.requests().size());

        tapSection(catalogue, 1); // the trial section 511
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent play = shadowOf(goods).getNextStartedActivity();
        assertEquals(CoursePlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v511", ((CourseEntity) play.getSerializableExtra("entity")).getVideoUrl());
        // netWork is written as true before the player is built; the player must then stay open
        // rather than finish at once.
        PrefsUtils.putPreference(goods, "netWork", true);
        CoursePlayDetailsActivity player = Robolectric.buildActivity(CoursePlayDetailsActivity.class, play).setup().get();
        assertFalse(player.isFinishing());

        goods.viewPager.setCurrentItem(2); // the teacher tab shows each teacher's photo and name
        // The teacher fragment is created only when its tab is selected, so this waits for both
        // the fragment and its dataLoaded flag.
        waitFor(() -> pages.teacherFragment != null && pages.teacherFragment.dataLoaded);
        RecyclerView teachers = pages.teacherFragment.recyclerView;
        teachers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        teachers.layout(0, 0, 480, 800);
        assertEquals("李老师", ((TextView) teachers.getChildAt(0).findViewById(R.id.name)).getText().toString());

        goods.buyButton.performClick();
        Intent order = shadowOf(goods).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        // payType becomes "wechat" only after the confirm screen has set itself up, so the buy
        // click waits for it.
        waitFor(() -> "wechat".equals(confirm.payType));
        confirm.buyButton.performClick();
        // The pay/info request appearing in the log shows the order was created and payment was
        // asked for.
        waitFor(() -> server.requests().toString().contains("app/order/pay/info"));
        // the order the server made is paid by WeChat, whose SDK finds no WeChat app; 我的订单 offers it with its goods and amount
        waitFor(() -> ShopDetailsTest.weChatLog().contains("sendReq failed"));
        MyNewOrderActivity orders = Robolectric.buildActivity(MyNewOrderActivity.class).setup().get();
        waitFor(() -> orders.orderAdapter != null);
        View pay = new View(orders);
        pay.setId(R.id.liji_pay_text);
        // A bare View with the liji_pay_text id triggers the pay action on the last row of the
        // order list.
        orders.onItemChildClick(orders.orderAdapter, pay, orders.orderAdapter.getData().size() - 1);
        ConfirmOrderActivity again = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("内科学精讲班", again.name.getText().toString());
        assertEquals("¥199.00", again.money.getText().toString());
        // The first confirm screen neither closes nor starts another screen, so the failed WeChat
        // request leaves the order unpaid.
        assertFalse(confirm.isFinishing());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // its class types: the other one's chip shows that goods
        goods.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        goods.recyclerView.layout(0, 0, 480, 100);
        assertEquals("直播班", ((TextView) goods.recyclerView.getChildAt(1)).getText().toString());
        // The chip click is fired through the adapter's own listener, with child 1 and position 1;
        // the name and price change only after the server answers.
        goods.classTypeAdapter.getOnItemClickListener().onItemClick(goods.classTypeAdapter, goods.recyclerView.getChildAt(1), 1);
        waitFor(() -> "内科学精讲班(直播)".equals(goods.name.getText().toString()));
        assertEquals("299", goods.priceText.getText().toString());
    }

    /**
     * Fires the list's item click at a flat position, which counts group headers and the children
     * of expanded groups in one sequence, using a throwaway row view and id 0.
     */
    private static void tapSection(GoodsCatalogueFragment catalogue, int flatPosition) {
        View row = new View(catalogue.getContext());
        catalogue.expandableListView.performItemClick(row, flatPosition, 0);
    }
}
