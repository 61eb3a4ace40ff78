/*
 * Robolectric tests that drive the app's screens through their route calls (ARouter and
 * RouteNavigator), check which screen each route starts and with which extras, and then build that
 * screen from the same Intent to show it opens. A route started from the Application is read from
 * the Application's shadow by routed, while a screen started for a result is read from the calling
 * activity's shadow. ARouter is reset before each test and ExamDatabase after it. Each test signs
 * in by writing the userId preference, and uses the waitFor and server it inherits from
 * ProfileScreenTest to wait for asynchronous loads before it asserts.
 */
package com.lorvono.ydapp.route;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.OrderEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.module_base.entity.PosterEntity;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.module_exam.R;
import com.lorvono.module_exam.activity.QuestionDanBuyActivity;
import com.lorvono.module_exam.activity.TestPaperDetailsActivity;
import com.lorvono.module_exam.fragment.QuestionBankFragment;
import com.lorvono.ydapp.my.MyMessageActivityTest;
import com.lorvono.ydapp.my.ProfileScreenTest;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.course.CourseDownloadActivity;
import com.lorvono.ydapp.course.fragments.CourseDownloadVAFragment;
import com.lorvono.ydapp.courses.CourseDetailsActivity;
import com.lorvono.ydapp.courses.CourseCalendarActivity;
import com.lorvono.ydapp.courses.CoursePlayMP4DetailsActivity;
import com.lorvono.ydapp.courses.MyCourseDetailsActivity;
import com.lorvono.ydapp.courses.adapter.CourseOutlineAdapter;
import com.lorvono.ydapp.courses.fragment.CourseOutlineFragment;
import com.lorvono.ydapp.courses.fragment.CourseServersFragment;
import com.lorvono.ydapp.live.LiveCourseDetailsActivity;
import com.lorvono.ydapp.login.LoginActivity;
import com.lorvono.ydapp.main.MainActivity;
import com.lorvono.ydapp.main.WebViewActivity;
import com.lorvono.ydapp.my.AffirmPayActivity;
import com.lorvono.ydapp.entitys.DownloadEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import api.ExamDatabase;
import app.route.RouteNavigator;
import download.ExpandableDownloadAdapter;
import app.util.DateUtils;
import app.util.PrefsUtils;
import database.DaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens opened by route (ARouter, app.route.RouteNavigator): each opens from the screen that calls it, with
 * the extras the caller put.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest extends ProfileScreenTest {

    /**
     * JUnit makes a new instance for each test method, so this always holds the Application of the
     * running test; the cast throws ClassCastException if the runtime Application is not a
     * MyApplication.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void startRouter() {
        // Runs before every test, so no test can see the router bound to an earlier test's
        // Application.
        startRouter(app);
    }

    /**
     * Each test is a new start of the app, but Robolectric's sandbox keeps ARouter's static state from the test
     * before: started again on this test's Application, as in a new process.
     */
    public static void startRouter(Application app) {
        // The flag must be cleared before init is called, because ARouter.init returns without
        // doing anything once hasInit is true and would keep the earlier Application.
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
    }

    @After
    public void resetDatabase() {
        // An @After method runs even when the test fails, so a failing test still leaves the exam
        // database reset for the next one.
        ExamDatabase.reset();
    }

    /** The next screen a route started (ARouter starts it from the Application). */
    private Intent routed(Class<?> screen) {
        // getNextStartedActivity removes the Intent it returns, so each call reads the next start
        // in order; if nothing was started, next is null and the following line throws
        // NullPointerException instead of failing an assertion.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private QuestionBankFragment questionBank() {
        // setup() takes a new MainActivity through create, start and resume, so every call builds
        // a separate activity and fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This relies on the question bank being the tab that is current right after start; any
        // other fragment makes the cast throw.
        return (QuestionBankFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag());
    }

    /**
     * Only the type and the more-url are set, and those are the two fields OnBannerClick reads to
     * choose a route in the test below: "7" opens course details and "9" opens live details, each
     * with moreUrl as the goods id.
     */
    private static PosterEntity banner(String type, String moreUrl) {
        PosterEntity banner = new PosterEntity();
        banner.setType(type);
        banner.setMoreUrl(moreUrl);
        return banner;
    }

    @Test
    public void aLockedActionSignedOutOpensLogin() {
        // No userId has been written, so the user is signed out and the search tap routes to login
        // instead of opening search.
        questionBank().getView().findViewById(R.id.searchLayout).performClick();
        // Building the routed LoginActivity checks that the Intent is complete enough for the
        // screen to start.
        Robolectric.buildActivity(LoginActivity.class, routed(LoginActivity.class)).setup();
    }

    @Test
    public void theQuestionBanksBannersOpenTheirPageCourseAndLive() throws Exception {
        // The banner routes checked below run only while a userId is stored.
        PrefsUtils.putPreference(app, "userId", "1001");
        QuestionBankFragment bank = questionBank();

        // the seeded banner: a page of the stand-in's
        List<PosterEntity> posters = ReflectionHelpers.getField(bank, "posters");
        // The list read here is the fragment's own list object, so polling it sees the banners
        // once their load lands.
        waitFor(() -> !posters.isEmpty());
        bank.OnBannerClick(posters.get(0), 0);
        Intent web = routed(WebViewActivity.class);
        assertEquals("poster", web.getStringExtra("type"));
        String page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().url;
        // The page URL is passed as the message, so a failing assertion shows the address that was
        // opened.
        assertTrue(page, page.startsWith(server.url()) && MyMessageActivityTest.fetched(page).startsWith("<html>"));

        bank.OnBannerClick(banner("7", "33"), 0);
        Intent course = routed(CourseDetailsActivity.class);
        // Type "7" with more-url "33" arrives in CourseDetailsActivity as goodsId "33".
        assertEquals("33", Robolectric.buildActivity(CourseDetailsActivity.class, course).setup().get().goodsId);

        bank.OnBannerClick(banner("9", "34"), 0);
        // Type "9" hands the id on as a Serializable extra, not a String extra, so it is read with
        // getSerializableExtra.
        assertEquals("34", routed(LiveCourseDetailsActivity.class).getSerializableExtra("goodsId"));
    }

    @Test
    public void myCourseOpenedByRoutePlaysItsSectionAndOpensItsPaper() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        RouteNavigator.openMyCourse("51");
        // openMyCourse starts the screen from the Application, so routed finds it there, and
        // setup() then runs its load of course "51".
        MyCourseDetailsActivity myCourse = Robolectric.buildActivity(MyCourseDetailsActivity.class, routed(MyCourseDetailsActivity.class)).setup().get();
        assertEquals("51", myCourse.courseId);
        waitFor(() -> myCourse.courseDetail != null);
        assertEquals("内科学精讲", myCourse.title.getText().toString()); // the course asked for
        // 课程大纲 and 课程服务, made before the course came, show it once opened
        myCourse.viewPager.setCurrentItem(1);
        // Idling the main looper lets the pager attach the outline page before its adapter and
        // RecyclerView are read.
        shadowOf(Looper.getMainLooper()).idle();
        CourseOutlineFragment outlinePage = (CourseOutlineFragment) myCourse.fragmentAdapter.getItem(1);
        CourseOutlineAdapter outline = outlinePage.outlineAdapter;
        CourseEntity chapter = outline.courseList.get(0);
        // The header holder is created and bound by hand, so its text does not depend on the
        // RecyclerView having laid out any rows.
        BaseViewHolder header = outline.createViewHolder(outlinePage.recyclerView, outline.getItemViewType(0));
        outline.bindViewHolder(header, 0); // the chapter's lessons, none finished yet
        assertEquals("0/2节", ((TextView) header.itemView.findViewById(R.id.section_number)).getText().toString());
        outline.fetchVideoAndDownload(chapter, chapter.getChildSections().get(1)); // 第二章 呼吸系统's 下载
        waitFor(() -> "已加入下载列表".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        // 学员课程's 下载 (subject 5) lists it under its course and chapter, as a lesson downloaded there
        Intent subject = new Intent(app, CourseDownloadActivity.class).putExtra("subjectId", "5");
        CourseDownloadActivity listed = Robolectric.buildActivity(CourseDownloadActivity.class, subject).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = listed.findViewById(R.id.viewPager);
        // instantiateItem returns the fragment the pager holds for page 0; its adapter stays null
        // when the user has nothing downloaded in the subject, hence the message on the next
        // check.
        ExpandableDownloadAdapter downloads = ((CourseDownloadVAFragment) pager.getAdapter().instantiateItem(pager, 0)).adapter;
        assertNotNull("nothing downloaded for the user in subject 5", downloads);
        assertEquals("内科学精讲", ((DownloadEntity) downloads.getGroup(0)).getCourseName());
        assertEquals("第一章 循环系统", ((DownloadEntity) downloads.getChild(0, 0)).getParentName());
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().deleteAll(); // the database outlives the test
        myCourse.viewPager.setCurrentItem(2);
        // Idle again so the services page is attached before its expiry text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("本课程将于2027-06-30到期,距离到期30天", ((CourseServersFragment) myCourse.fragmentAdapter.getItem(2)).expireTimeText.getText().toString());
        // A CourseEntity that carries only the id "512" is enough for openPlayFor; the assertion
        // below shows the player receives that section id.
        CourseEntity section = new CourseEntity();
        section.setId("512");

        myCourse.openPlayFor(section); // a section of the user's own course, on platform 0
        // peekNextStartedActivity leaves the Intent queued, so routed can still take it on the
        // next line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = routed(CoursePlayMP4DetailsActivity.class);
        CoursePlayMP4DetailsActivity player = Robolectric.buildActivity(CoursePlayMP4DetailsActivity.class, play).setup().get();
        assertEquals("512", player.playVerifyEntity.getSectionId());

        // This route also arrives asynchronously, so the test waits for a started activity before
        // taking it.
        myCourse.requestData("7", "70");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent paper = routed(TestPaperDetailsActivity.class);
        // The paper travels as a Serializable TestPaperEntity, and its name comes from the
        // server's reply, not from the two arguments passed here.
        assertEquals("内科模拟卷一", ((TestPaperEntity) paper.getSerializableExtra("paperEntity")).getName());
        Robolectric.buildActivity(TestPaperDetailsActivity.class, paper).setup();
    }

    @Test
    public void theCourseCalendarListsTheMonthAskedAndPlaysItsLessonByRoute() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        CourseCalendarActivity calendar = Robolectric.buildActivity(CourseCalendarActivity.class).setup().get();
        // The first month load must finish before the month is changed, or its reply could land
        // after the new one.
        waitFor(() -> calendar.calendarAdapter.getCourseMap() != null);
        calendar.year = 2027;
        calendar.month = 1;
        // The previous-month tap steps back one month from year and month, so those fields are set
        // first to choose which month loads.
        calendar.leftMonthLayout.performClick(); // December 2026, the month of the seeded lessons
        waitFor(() -> calendar.calendarAdapter.getCourseMap() != null);
        // The keys are the days of that month that have lessons.
        assertEquals(new HashSet<>(Arrays.asList("5", "20")), calendar.calendarAdapter.getCourseMap().keySet());

        // the 20th's cell by its date, not its label (on that day it reads 今): after the week row, the empty cells
        // before the 1st (the grid leaves one fewer than its weekday) and the 19 days before it
        int cell20 = 7 + DateUtils.getMonthStartOffset(2026, 12) - 1 + 19;
        calendar.calendarAdapter.setSelectedDay(1); // the grid draws its days from 1 again, in order
        View day = null;
        // Every cell up to the 20th is drawn in order, and only the last view, the 20th's, is kept
        // for the click.
        for (int cell = 7; cell <= cell20; cell++) {
            day = calendar.calendarAdapter.getView(cell, null, calendar.gridView);
        }
        // Selecting the 20th fills courseAdapter with that day's lessons, which the next call
        // taps.
        calendar.onItemClick(calendar.gridView, day, cell20, 0);
        calendar.onItemClick(calendar.courseAdapter, calendar.recyclerView, 0); // 第二章 呼吸系统, of the user's course
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The play route carries a PlayVerifyEntity under "entity", and its section id is the
        // lesson's.
        assertEquals("512", ((PlayVerifyEntity) routed(CoursePlayMP4DetailsActivity.class).getSerializableExtra("entity")).getSectionId());

        calendar.leftMonthLayout.performClick(); // November: none
        waitFor(() -> calendar.calendarAdapter.getCourseMap() != null);
        // A month with no lessons gives an empty map, not null, so the earlier wait also ends.
        assertTrue(calendar.calendarAdapter.getCourseMap().isEmpty());
    }

    @Test
    public void theCourseCalendarDrawsADayCellAgainWithItsOwnDay() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        CourseCalendarActivity calendar = Robolectric.buildActivity(CourseCalendarActivity.class).setup().get();
        waitFor(() -> calendar.calendarAdapter.getCourseMap() != null);
        calendar.year = 2027;
        calendar.month = 1;
        calendar.leftMonthLayout.performClick(); // December 2026
        waitFor(() -> calendar.calendarAdapter.getCourseMap() != null);

        // the 20th's cell drawn twice, as a grid redraws its cells: the same day both times
        int cell20 = 7 + DateUtils.getMonthStartOffset(2026, 12) - 1 + 19;
        // convertView is null both times, so each call inflates a new cell and must work out the
        // day from the position alone.
        String first = ((TextView) calendar.calendarAdapter.getView(cell20, null, calendar.gridView).findViewById(R.id.name)).getText().toString();
        String again = ((TextView) calendar.calendarAdapter.getView(cell20, null, calendar.gridView).findViewById(R.id.name)).getText().toString();
        // The cell reads "20", or "今" when today is that day; the value is passed as the message
        // so a failure shows it.
        assertTrue(first, first.equals("20") || first.equals("今"));
        assertEquals(first, again);
    }

    @Test
    public void buyingAPaperCollectionOpensItsPaymentByRoute() throws Exception {
        PrefsUtils.putPreference(app, "userId", "1001");
        // The ReelEntity's id matches the paperCollectionId extra, so both describe the same
        // collection.
        ReelEntity reel = new ReelEntity();
        reel.setId("71");
        reel.setName("内科学冲刺题单");
        Intent open = new Intent(app, QuestionDanBuyActivity.class).putExtra("paperCollectionId", "71").putExtra("reelEntity", reel);
        QuestionDanBuyActivity buy = Robolectric.buildActivity(QuestionDanBuyActivity.class, open).setup().get();
        buy.buyButton.performClick();
        // Payment is started for a result from the activity, not routed through the Application,
        // so it is looked for on buy's shadow.
        waitFor(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);

        // getNextStartedActivityForResult removes the entry; its intent field is the Intent that
        // was started.
        Intent pay = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(AffirmPayActivity.class.getName(), pay.getComponent().getClassName());
        AffirmPayActivity payment = Robolectric.buildActivity(AffirmPayActivity.class, pay).setup().get();
        assertEquals("19.90", payment.orderEntity.getAmount()); // the seeded form's price
        // Only the "R" prefix of the request id is checked, so the rest of it may vary from run to
        // run.
        assertTrue(payment.orderEntity.getRequestId().startsWith("R"));
    }
}
