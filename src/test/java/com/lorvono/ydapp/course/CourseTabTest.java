/*
 * Drives the course tab of the main screen and the pages it opens, against the server, as
 * signed-in user 1001 on a later run. The course pages list goods per type. The student course
 * page shows classify tabs, a live page with its download list, and chapters whose videos and
 * sections are downloaded into DownloadEntityDao. The tests also check that a rebuilt page lists
 * its courses again, and that a stored download opens its file list. Since the download table
 * outlives each test, stopServer empties it; downloaded() reads a row back by section id.
 */
package com.lorvono.ydapp.course;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.stubs.server.ApiStandInServer;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.MyApplication;
import com.lorvono.ydapp.course.fragments.CourseChildFragment;
import com.lorvono.ydapp.course.fragments.CourseDownloadVAFragment;
import com.lorvono.ydapp.course.fragments.CourseFragment;
import com.lorvono.ydapp.course.fragments.LiveCourseFragment;
import com.lorvono.ydapp.courses.adapter.CourseModuleFragmentAdapter;
import com.lorvono.ydapp.courses.fragment.ChildCourseFragment;
import com.lorvono.ydapp.courses.fragment.CourseModuleFragment;
import com.lorvono.ydapp.courses.fragment.CoursesFragment;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;
import com.lorvono.ydapp.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.util.PrefsUtils;
import database.DaoManager;

import static com.lorvono.ydapp.school.ForumTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    private ApiStandInServer server;
    private MyApplication app;

    @Before
    public void startAsSignedInUser() throws IOException {
        server = ApiStandInServer.startForApp();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefsUtils.putPreference(app, "isFirst", false);
        // isFirst is written before this runs; userId is written after, and the tests only need it
        // once they start building activities.
        app.initAppServices(); // what onCreate runs on a later run
        PrefsUtils.putPreference(app, "userId", "1001");
    }

    @After
    public void stopServer() {
        server.stop();
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().deleteAll(); // the database outlives the test
    }

    @Test
    public void theCoursesPagesListTheGoodsOfTheirType() throws Exception {
        CourseModuleFragment module = courseTab();
        // The courses page is taken from the pager adapter's field rather than from the fragment
        // manager.
        CoursesFragment courses = ((CourseModuleFragmentAdapter) module.viewPager.getAdapter()).coursesFragment;
        waitFor(() -> courses.adapter != null);
        List<List<String>> listed = new ArrayList<>();
        for (int tab = 0; tab < 2; tab++) { // 精品课程, 直播课
            courses.viewPager.setCurrentItem(tab);
            // Gets the page fragment for that position from the courses adapter.
            ChildCourseFragment page = (ChildCourseFragment) courses.adapter.instantiateItem(courses.viewPager, tab);
            // Each page fills its list after its own request, so this waits for a non-empty list
            // before reading it.
            waitFor(() -> page.courseAdapter != null && !page.courseAdapter.getData().isEmpty());
            List<String> names = new ArrayList<>();
            page.courseAdapter.getData().forEach(goods -> names.add(goods.getName()));
            listed.add(names);
        }
        assertEquals(Arrays.asList(Arrays.asList("内科学精讲班", "内科学精讲班(直播)"), Arrays.asList("内科学直播精讲", "外科学直播冲刺", "内科学直播答疑")), listed);
    }

    private CourseModuleFragment courseTab() throws InterruptedException {
        // courseTab() switches to TAB_COURSE and polls until the fragment is found under the tab's
        // name, then returns it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabhost.setCurrentTab(main.TAB_COURSE);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.tabNames[main.TAB_COURSE]) != null);
        return (CourseModuleFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabNames[main.TAB_COURSE]);
    }

    @Test
    public void courseTabShowsClassifyTabsAndSectionsAndDownloadsALesson() throws Exception {
        CourseModuleFragment module = courseTab();
        // Shows the student course page of the module's pager.
        module.studentCourseText.performClick();
        CourseFragment course = ((CourseModuleFragmentAdapter) module.viewPager.getAdapter()).courseFragment;
        // The live subject is the first tab and 内科学 the second.
        waitFor(() -> course.tabLayout.getTabCount() == 2);
        assertEquals("内科学", course.tabLayout.getTabAt(1).getText().toString());

        // the live subject's tab (the first) lists its lives and offers 直播课下载, which lists the user's lives
        LiveCourseFragment live = (LiveCourseFragment) course.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof LiveCourseFragment).findFirst().get();
        waitFor(() -> live.adapter != null);
        List<String> lives = new ArrayList<>();
        live.adapter.getData().forEach(row -> lives.add(row.getName()));
        assertEquals(Arrays.asList("内科学直播精讲", "内科学直播答疑"), lives);
        course.tabLayout.getTabAt(1).select();
        // The download icon is hidden on the second tab. On the live tab it opens
        // LiveDownloadActivity.
        assertEquals(View.GONE, course.downloadImage.getVisibility());
        course.tabLayout.getTabAt(0).select();
        course.downloadImage.performClick();
        LiveDownloadActivity downloads = Robolectric.buildActivity(LiveDownloadActivity.class, shadowOf(module.requireActivity()).getNextStartedActivity()).setup().get();
        waitFor(() -> downloads.adapter != null);
        assertEquals("内科学直播精讲", ((CourseEntity) downloads.adapter.getItem(0)).getName());
        // Back on the second tab, the course child page is the one shown.
        course.tabLayout.getTabAt(1).select();

        CourseChildFragment child = (CourseChildFragment) course.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CourseChildFragment).findFirst().get();
        waitFor(() -> child.adapter.getGroupCount() == 1);
        assertEquals("内科学精讲", child.courseList.get(0).getName());
        child.expandableListView.expandGroup(0);
        assertEquals(2, child.adapter.getChildrenCount(0));
        // With a null convertView a fresh row is built for chapter 1. The same row is reused below
        // as the clicked view.
        View row = child.adapter.getChildView(0, 1, true, null, child.expandableListView);
        assertEquals("第二章 呼吸系统", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The network leave is given first; CoursePlayMP4Test shows the player waiting without it.
        PrefsUtils.putPreference(app, "netWork", true);
        child.onDownloadClick((CourseEntity) child.adapter.getChild(0, 1), null, null, new HashMap<>()); // the chapter's own video
        // Polls the table until a row for section 512 appears.
        waitFor(() -> downloaded("512") != null);

        // The section clicks are given a plain view with the downLayout id as their clicked view.
        View downLayout = new View(module.requireActivity());
        downLayout.setId(R.id.downLayout);
        String[] lessons = {"5111", "5121"}; // 绪论 课节一 is free, 慢性阻塞性肺疾病 is of the user's course 51
        for (int chapter = 0; chapter < 2; chapter++) {
            // Chapter 0 and then chapter 1 each open a CourseSectionActivity, built from the
            // intent that was started.
            child.onChildClick(child.expandableListView, row, 0, chapter, 0); // the chapter opens its sections
            CourseSectionActivity sections = Robolectric.buildActivity(CourseSectionActivity.class, shadowOf(module.requireActivity()).getNextStartedActivity()).setup().get();
            waitFor(() -> sections.sectionAdapter != null);
            assertEquals(1, sections.sectionAdapter.getItemCount());
            sections.onItemClick(sections.sectionAdapter, downLayout, 0); // its phone video's info, then its download
            String lesson = lessons[chapter];
            // The activity's downloadEntities map gains the lesson's id once that download is
            // under way.
            waitFor(() -> sections.downloadEntities.containsKey(lesson));
        }
        DownloadEntity started = downloaded("5111");
        assertEquals("v5111", started.getVid());
        // Total and duration are filled from the video's info, so both must be positive.
        assertTrue(started.getTotal() > 0 && Float.parseFloat(started.getDuration()) > 0);
        List<List<String>> kept = new ArrayList<>(); // as the download list reads them: course, chapter and file
        for (String id : new String[]{"512", "5111", "5121"}) {
            DownloadEntity entity = downloaded(id);
            kept.add(Arrays.asList(entity.getVid(), entity.getCourseId(), entity.getCourseName(), entity.getParentName(), entity.getTitle()));
        }
        // Each row is read as vid, course id, course name, parent name, title.
        assertEquals(Arrays.asList(Arrays.asList("v512", "51", "内科学精讲", "第一章 循环系统", "第二章 呼吸系统"),
                Arrays.asList("v5111", "51", "内科学精讲", "第一节 心力衰竭(试听)", "绪论 课节一"),
                Arrays.asList("v5121", "51", "内科学精讲", "第二章 呼吸系统", "慢性阻塞性肺疾病")), kept);
    }

    /**
     * A subject's course page whose view the pager takes down and builds again lists its courses again.
     */
    @Test
    public void aRebuiltCoursePageListsItsCoursesAgain() throws Exception {
        CourseModuleFragment module = courseTab();
        module.studentCourseText.performClick();
        CourseFragment course = ((CourseModuleFragmentAdapter) module.viewPager.getAdapter()).courseFragment;
        waitFor(() -> course.tabLayout.getTabCount() == 2);
        course.tabLayout.getTabAt(1).select();
        CourseChildFragment child = (CourseChildFragment) course.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof CourseChildFragment).findFirst().get();
        waitFor(() -> child.adapter != null && child.adapter.getGroupCount() == 1);

        // Detaching and attaching with commitNow destroys and rebuilds the child's view at once.
        // The wait then checks that the new list view gets its adapter back with its one group.
        course.getChildFragmentManager().beginTransaction().detach(child).commitNow();
        course.getChildFragmentManager().beginTransaction().attach(child).commitNow();
        waitFor(() -> child.expandableListView.getExpandableListAdapter() != null);
        assertEquals(1, child.expandableListView.getExpandableListAdapter().getGroupCount());
    }

    private static DownloadEntity downloaded(String sectionId) {
        // unique() returns null while no row matches, which is what the waits poll on. greenDAO
        // throws if more than one row matches.
        return DaoManager.getInstance().getDaoSession().getDownloadEntityDao().queryBuilder()
                .where(DownloadEntityDao.Properties.SectionId.eq(sectionId)).unique();
    }

    @Test
    public void storedDownloadIsListedAndItsChapterOpensTheFileList() throws Exception {
        DownloadEntity stored = new DownloadEntity();
        stored.setVid("vid511");
        stored.setUserId("1001");
        stored.setAppType("west");
        stored.setType("course");
        stored.setFileType(0);
        stored.setSubjectId("5");
        stored.setCourseId("51");
        stored.setCourseName("内科学精讲");
        stored.setParentId("510");
        stored.setParentName("第一篇 总论");
        stored.setSectionId("511");
        stored.setTitle("第一章 绪论");
        stored.setDuration("2700");
        // A finished video of course 51 under subject 5, owned by user 1001.
        DaoManager.getInstance().getDaoSession().getDownloadEntityDao().insertWithoutSettingPk(stored);

        // The subjectId matches the stored row's subject, so the row is listed.
        Intent open = new Intent(app, CourseDownloadActivity.class).putExtra("subjectId", "5");
        CourseDownloadActivity activity = Robolectric.buildActivity(CourseDownloadActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Page 0 of the pager is the video page.
        CourseDownloadVAFragment videos = (CourseDownloadVAFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(1, videos.adapter.getGroupCount());
        assertEquals("内科学精讲", ((DownloadEntity) videos.adapter.getGroup(0)).getCourseName());

        ExpandableListView list = videos.expandableListView;
        list.expandGroup(0);
        // After expanding, child 0 of group 0 sits at a flat position just below its group.
        // Clicking that position opens the chapter's files.
        int chapter = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, chapter, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadVAActivity.class.getName(), next.getComponent().getClassName());

        DownloadVAActivity files = Robolectric.buildActivity(DownloadVAActivity.class, next).setup().get();
        // The file page is titled with the row's parent name.
        assertEquals("第一篇 总论", files.title.getText().toString());
        assertEquals(1, files.adapter.getCount());
        assertEquals("vid511", ((DownloadEntity) files.adapter.getItem(0)).getVid());
    }
}
