/*
 * Robolectric tests that drive BaseLazyFragment, BaseFragment's share callback, the study review
 * card start and MyIntentService against a server that ApiStandInServer.startForApp starts before
 * each test and tearDown stops after it, so each test gets an empty request log. Tests mark a user
 * as signed in by writing a userId preference. Where an answer arrives off the main thread, they
 * poll with ForumTabTest.waitFor. Page and Sharing inflate only a bare FrameLayout, so what is
 * exercised is the base classes' own lifecycle and callbacks, not any real layout.
 */
package com.lorvono.ydapp.application;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvono.module_base.update.MyIntentService;
import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.study.StudyDetailsActivity;
import com.lorvono.ydapp.study.StudyReviewActivity;
import com.lorvono.ydapp.study.fragments.StudyReviewFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.PrefsUtils;
import base.BasePresenter;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's shared base: its fragments (application.BaseFragment, BaseLazyFragment), the
 * older API client with ResultObserver, and the update download service MyIntentService, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBaseTest {

    private ApiStandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        com.lorvono.ydapp.my.ProfileScreenTest.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A page as the older question-bank pages are: initView marks its views ready (dataLoaded). */
    public static class Page extends BaseLazyFragment<BasePresenter> {
        /**
         * Counts initView calls so the pager test can tell the one-time view setup apart from the
         * load that runs on every visit.
         */
        int views;
        /**
         * Counts lazyLoadData calls; it should rise each time the page is shown again.
         */
        int loads;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void initView() {
            views++;
            dataLoaded = true;
        }

        @Override
        public void initData() {
        }

        @Override
        public void lazyLoadData() {
            loads++;
        }
    }

    /**
     * A BaseFragment with no content, used only so the test can call the base's onResult share
     * callback directly.
     */
    public static class Sharing extends BaseFragment<BasePresenter> {
        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }
    }

    /** Two pages of a ViewPager: each sets up its views when first shown only, and loads each time it is shown. */
    @Test
    public void lazyPageLoadsOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page[] pages = {new Page(), new Page()};
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Idling the main looper runs the fragment transactions the adapter queued; before this,
        // no page is attached.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, pages[0].views);
        assertEquals(1, pages[0].loads);
        // ViewPager's default offscreen limit of one also creates page 1 here, yet its views count
        // stays 0, so initView waits until a page is first shown, not merely attached.
        assertEquals(0, pages[1].views);

        // Going to page 1 and back without animation gives page 1 its single initView, and page 0
        // is shown a second time, so its loads go from 1 to 2 while views stays at 1.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, pages[1].views);
        assertEquals(1, pages[0].views);
        assertEquals(2, pages[0].loads);
    }

    /** A share reported to the older API (ApiClient.getApi().shareSuccess) reaches the stand-in for a signed-in user only. */
    @Test
    public void shareReportReachesTheStandInForASignedInUser() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Sharing fragment = new Sharing();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        String share = "POST " + server.url().substring("http://".length()) + "/app/user/share";

        // No userId preference is set yet, so the success toast still shows but no report may be
        // sent.
        fragment.onResult(SHARE_MEDIA.WEIXIN);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The fixed sleep gives a wrongly sent report time to reach the server; without it, the
        // absence check could pass before the request arrives.
        Thread.sleep(200);
        assertFalse(server.requests().contains(share));

        PrefsUtils.putPreference(app, "userId", "1001");
        fragment.onResult(SHARE_MEDIA.WEIXIN);
        // With userId 1001 stored, the same callback must now post the report, and it does so
        // asynchronously.
        waitFor(() -> server.requests().contains(share));
    }

    /** The review screen with its first subject's task list, as the bought plan opens it. */
    private StudyReviewFragment openReview() throws InterruptedException {
        // The extras isOk true and studyId 31 open the screen as it is opened for a bought plan.
        Intent intent = new Intent(app, StudyReviewActivity.class).putExtra("isOk", true).putExtra("studyId", "31");
        StudyReviewActivity review = Robolectric.buildActivity(StudyReviewActivity.class, intent).setup().get();
        // adapter stays null until the screen has set up its subject pages.
        waitFor(() -> review.adapter != null);
        // instantiateItem gives back page 0's fragment without the test having to swipe to it.
        StudyReviewFragment subject = (StudyReviewFragment) review.adapter.instantiateItem(review.viewPager, 0);
        RecyclerView list = subject.recyclerView;
        // A RecyclerView has no child rows until it is measured and laid out; a 1080 by 1920 pass
        // makes findViewByPosition(1) return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return subject;
    }

    /**
     * Starting a finished task's card asks the older API (ApiClient.getService().startStudyCard, ResultObserver):
     * the card the stand-in answers opens its details and closes the review; a call that fails shows
     * the screen's error toast.
     */
    @Test
    public void reviewStartsACardThroughTheOlderApi() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        StudyReviewFragment subject = openReview();
        // Clicking row 1's begin_study_layout sends the card start request; its answer opens the
        // details screen and closes the review.
        subject.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.begin_study_layout).performClick();
        waitFor(() -> shadowOf(subject.activity).peekNextStartedActivity() != null);
        Intent details = shadowOf(subject.activity).getNextStartedActivity();
        assertEquals(StudyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("心力衰竭", ((StudyEntity) details.getSerializableExtra("entity")).getName());
        assertTrue(subject.activity.isFinishing());

        StudyReviewFragment again = openReview();
        // Pointing the host property at port 1 on the loopback address makes the next call fail to
        // connect, which drives the error branch; the finally block puts the real url back so
        // later calls reach the server again.
        System.setProperty(ApiStandInServer.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            again.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.begin_study_layout).performClick();
            waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(ApiStandInServer.HOST_PROPERTY, server.url());
        }
        // After a failure the review stays open, unlike the success case above.
        assertFalse(again.activity.isFinishing());
    }

    /** MyIntentService started as startDownload starts it saves the file the stand-in serves and opens the installer on it. */
    @Test
    public void updateServiceSavesTheServedFile() throws Exception {
        // startDownload only records a service start in Robolectric; the test then builds the
        // service itself and calls onHandleIntent with the same Intent.
        MyIntentService.startDownload(app, null, server.url() + "/download/ytk.apk");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), started.getComponent().getClassName());

        MyIntentService service = Robolectric.buildService(MyIntentService.class, started).create().get();
        service.onHandleIntent(started);
        // The APK_PATH extra on the started Intent names the file the service writes to.
        File file = new File(started.getStringExtra(MyIntentService.APK_PATH));
        String served = "stand-in app package, version 2";
        // The write can finish after onHandleIntent returns, so this polls until the file length
        // matches the served text.
        waitFor(() -> file.length() == served.length());
        assertEquals(served, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data Uri must end with the saved file's name, which ties the install
        // intent to this download.
        assertTrue(install.getData().getPath().endsWith(file.getName()));
    }
}
