/*
 * Three Robolectric flows through the older question bank's 题单 screens, each run after `signIn()`
 * through the `@Before` hook. The `next` helper pops the intent a screen has just started, and
 * `start` turns that intent into the following live screen. Chained this way, the tests walk from
 * the subject tab to a purchase that stays unpaid, from the user's own forms to a bought form's
 * question card, and from the more-forms list to a single form's paper. The screens share the
 * shadow's started-activity queue and the latest toast, so each check reads them right after the
 * step that sets them.
 */
package com.lorvono.ydapp.question_bank;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.module_base.entity.TiDanEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.question_bank.fragments.TiDanFragment;
import com.lorvono.ydapp.question_bank.fragments.ZhuanXiangTabsTest;
import com.lorvono.ydapp.question_exam.AnswerCardActivity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older question bank's 题单: the forms by subject, a form not bought (its purchase), the user's forms and a bought form's parts. */
@RunWith(RobolectricTestRunner.class)
public class TiDanListsTest extends ProfileScreenTest {

    /**
     * Runs before each test, so every flow below starts from a signed-in user.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * Polls with `peek`, which leaves the intent queued, then takes it off with `get`. A second
     * call therefore returns the next started intent rather than the same one again.
     */
    private static Intent next(Activity screen) throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * `Intent.setClass` changes the given intent itself and returns it, so the caller's intent
     * also ends up naming `screen`; `setup()` then creates, starts and resumes the activity.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void aFormNotBoughtOpensItsPurchaseWhichStaysUnpaid() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Row 0 is the first subject; `show` waits until the tab's list holds it and scrolls it
        // into place.
        RecyclerView subjects = ZhuanXiangTabsTest.show(home, new TiDanFragment(), 0);
        // Each subject row carries its own nested list of forms, found inside row 0's item view
        // rather than in the fragment's top-level list.
        RecyclerView forms = subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        assertEquals(2, forms.getChildCount()); // 71 and 72 are drawn, each with its height
        assertTrue(forms.getChildAt(0).getHeight() > 0 && forms.getChildAt(1).getHeight() > 0);
        forms.findViewHolderForAdapterPosition(0).itemView.performClick(); // 内科学冲刺题单, not bought

        Intent buyIntent = next(home);
        assertEquals(TiDanBuyDetailsActivity.class.getName(), buyIntent.getComponent().getClassName());
        TiDanBuyDetailsActivity buy = start(TiDanBuyDetailsActivity.class, buyIntent);
        assertEquals("¥19.90", buy.priceText.getText().toString());
        // The purchase screen starts payment itself; `next` waits for it, since the start may come
        // after the click returns.
        buy.buyButton.performClick();

        Intent payIntent = next(buy);
        assertEquals(AffirmPayActivity.class.getName(), payIntent.getComponent().getClassName());
        AffirmPayActivity pay = start(AffirmPayActivity.class, payIntent);
        assertEquals("￥ 19.90", pay.money.getText().toString()); // the order the server made
        // Waits for the pay screen's loaded `goldEntity` before checking the chosen method, which
        // is read only after that load.
        waitFor(() -> pay.goldEntity != null);
        assertEquals("balance", pay.paymentMethod); // the balance covers it
        pay.affirmPay.performClick();
        waitFor(() -> "余额支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast())); // the balance stand-in refuses
        assertEquals("余额支付未完成，订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // Switches the payment method away from balance before the second try.
        pay.alipayLayout.performClick();
        pay.affirmPay.performClick();
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())); // the payment stand-in answers unpaid
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // This result code is what the purchase screen is handed next.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        // Delivers the pay screen's cancel code to the purchase screen as its activity result,
        // with no data; the purchase screen must then start nothing and stay open.
        shadowOf(buy).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void theUsersFormsOpenAndABoughtFormsPartsOpenTheirQuestions() throws Exception {
        // An empty intent is enough, because `start` fills in the component.
        MyTiDanActivity mine = start(MyTiDanActivity.class, new Intent());
        waitFor(() -> mine.adapter != null);
        assertEquals(2, mine.adapter.getData().size());
        // Without this layout pass `findViewHolderForAdapterPosition` would return null for the
        // row.
        shadowOf(mine.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays the list out
        mine.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick(); // 内科学冲刺题单, not bought
        Intent buyIntent = next(mine);
        assertEquals(TiDanBuyDetailsActivity.class.getName(), buyIntent.getComponent().getClassName());

        // once bought, the form shows its first part's nodes; an empty node says so, another opens its questions
        TiDanEntity form = (TiDanEntity) buyIntent.getSerializableExtra("entity");
        // Marks the form taken from the purchase intent as bought in place, so the details screen
        // opens its parts without any payment.
        form.setIsOk(true);
        TiDanDetailsActivity details = start(TiDanDetailsActivity.class, new Intent().putExtra("entity", form));
        // One part header plus its two nodes gives three flat positions: the header at 0 and the
        // nodes at 1 and 2.
        assertEquals(3, details.adapter.getItemCount()); // 第一部分 心血管 and its two nodes
        shadowOf(details.getMainLooper()).idleFor(Duration.ofSeconds(1));
        details.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick(); // 心律失常: no questions
        assertEquals("该节点下暂无试题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        details.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick(); // 心力衰竭
        // Read at once, without `next`, so the card must be started during the click itself.
        Intent card = shadowOf(details).getNextStartedActivity();
        assertEquals(AnswerCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(31, card.getIntExtra("examType", 0));
        assertEquals("1,2", card.getStringExtra("questionIds"));
    }

    @Test
    public void theMoreFormsOpenABoughtSingleFormReadyToStart() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView subjects = ZhuanXiangTabsTest.show(home, new TiDanFragment(), 0);
        // `more_layout` sits inside subject row 0's item view, beside its nested forms list.
        subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_layout).performClick(); // 内科学: 2 of its 3 forms shown
        // The intent is not checked by class here; `start` forces it to `TiDanMoreActivity`.
        TiDanMoreActivity list = start(TiDanMoreActivity.class, next(home));
        assertEquals("内科学", list.title.getText().toString());
        assertEquals(3, list.adapter.getData().size());
        // Calls the list's click handler directly with a null view, since only the adapter and
        // position are passed on.
        list.onItemClick(list.adapter, null, 1); // 呼吸系统单元测: the server says bought, type 0

        Intent singleIntent = next(list);
        assertEquals(TiDanSingleDetailsActivity.class.getName(), singleIntent.getComponent().getClassName());
        TiDanSingleDetailsActivity single = start(TiDanSingleDetailsActivity.class, singleIntent);
        assertEquals("呼吸系统单元测", single.title.getText().toString());
        assertEquals("开始考试", single.beginTestButton.getText().toString()); // bought, not yet done
        // `isShown` is false when the view or any ancestor is not visible, so both purchase
        // buttons must be hidden.
        assertFalse(single.buyButton.isShown() || single.buyMemberButton.isShown()); // neither 购买 nor 购买会员

        single.beginTestButton.performClick(); // the form's paper, as the server checks it out
        // The paper opens after the server's check, hence the wait in `next`.
        Intent paper = next(single);
        assertEquals(BeginPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(1, paper.getParcelableArrayListExtra("listEntity").size());
    }
}
