/*
 * Shows a bought course in three tabbed pages: today's tasks, the outline and the course services.
 * The presenter loads the course details once in initData, and showCourse stores them and asks the
 * adapter to refresh the pages. Starting playback first records the chosen section and then asks
 * for verification. The verified result comes back through showVerifiedPlay, and a practice paper
 * comes back through showPaper.
 */
package com.lorvono.ydapp.courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.download.DownloadManager;
import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.module_base.entity.PlayVerifyEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.courses.adapter.MyCourseDetailsFragmentAdapter;

import java.util.HashMap;
import java.util.Map;

import app.course2.PaperContract;
import app.course2.PaperPresenterImpl;
import app.route.RouteNavigator;
import app.route.RoutePaths;

/**
 * 已购课程详情: 今日任务、课程大纲、课程服务三页共用这里加载的课程详情;
 * 点播放先校验小节再播放, 点练习先取试卷再打开
 */
@Route(path = RoutePaths.CourseRoutes.MY_DETAILS_ACTIVITY)
public class MyCourseDetailsActivity extends BaseMvpActivity<PaperPresenterImpl> implements PaperContract.PaperView {

    public LinearLayout leftLayout;
    public TextView title;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Created once in initView with all three titles. showCourse refreshes the same instance.
     */
    public MyCourseDetailsFragmentAdapter fragmentAdapter;
    /**
     * Read from the extras. It is null when none were passed, and it is then sent as null in the
     * load parameters.
     */
    public String courseId;
    //从直播模块进入时大纲默认展开第一组
    public boolean isLiveModule;
    /**
     * Stays null until the presenter's first showCourse, so any page reading it earlier gets null.
     */
    public CourseEntity courseDetail;
    //正在校验播放的小节
    public CourseEntity selectedCourse;
    /**
     * Taken in initView and handed to handlePlayVerify along with each verified play.
     */
    public DownloadManager downloadManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course_details;
    }

    /**
     * The view is attached right after the presenter is created, so that later callbacks can reach
     * this activity.
     */
    @Override
    public void initPresenter() {
        presenter = new PaperPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        leftLayout = findViewById(R.id.left_layout);
        title = findViewById(R.id.title);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        leftLayout.setOnClickListener(this);

        // With no extras, courseId stays null and isLiveModule stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseId = bundle.getString("courseId");
            isLiveModule = bundle.getBoolean("isLiveModule", false);
        }
        downloadManager = DownloadManager.getInstance(this);

        String[] titles = {"今日任务", "课程大纲", "课程服务"};
        fragmentAdapter = new MyCourseDetailsFragmentAdapter(getSupportFragmentManager(), 1, titles);
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count keeps all three pages alive once they are created, so
        // none is torn down while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // The request carries the inherited userId and the course id from the extras.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("courseId", courseId);
        presenter.loadCourse(params, true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.left_layout) {
            finish();
        }
    }

    public CourseEntity getCourseDetail() {
        return courseDetail;
    }

    public boolean isLiveModule() {
        return isLiveModule;
    }

    //点击今日任务里的课程: 校验后播放
    public void setSelectedCourse(CourseEntity course) {
        selectedCourse = course;
        presenter.verifyPlay(userId, course.getId());
    }

    /**
     * Takes exactly the same path as setSelectedCourse: store the section, then verify.
     */
    public void openPlayFor(CourseEntity course) {
        setSelectedCourse(course);
    }

    //练习: 先取试卷
    public void requestData(String paperCollectionId, String paperId) {
        presenter.loadPaper(paperCollectionId, paperId);
    }

    @Override
    public void showCourse(CourseEntity entity) {
        // The details are stored before the refresh, so pages that read getCourseDetail during it
        // already see the new data.
        courseDetail = entity;
        CourseEntity course = entity.getCourse();
        // If the nested course or its name is missing, the title keeps whatever text it had.
        if (course != null && !TextUtils.isEmpty(course.getName())) {
            title.setText(course.getName());
        }
        fragmentAdapter.refreshFragments();
    }

    @Override
    public void showVerifiedPlay(PlayVerifyEntity entity) {
        // Plays the section recorded by the latest setSelectedCourse call, using the shared
        // download manager.
        handlePlayVerify(1, entity, selectedCourse, downloadManager);
    }

    @Override
    public void showPaper(TestPaperEntity entity) {
        RouteNavigator.openTestPaper(entity);
    }
}
