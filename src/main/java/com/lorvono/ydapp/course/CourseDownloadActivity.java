/*
 * Shows a subject's cached downloads as tabbed pages, one fragment each, built by the adapter from
 * the "subjectId" extra. The back area closes the screen.
 */
package com.lorvono.ydapp.course;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.module_base.base.BaseActivity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.adapters.CourseDownloadTabFragmentAdapter;

/**
 * 课程缓存: the downloaded videos and audios of one subject (extra "subjectId"), one tab each.
 */
public class CourseDownloadActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_download;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.cache_folder);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The extra is passed on exactly as it is read, so when the intent carries no "subjectId"
        // the adapter gets null.
        viewPager.setAdapter(new CourseDownloadTabFragmentAdapter(getSupportFragmentManager(), getIntent().getStringExtra("subjectId")));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        // The activity itself handles clicks on the back area. The check in onClick routes that
        // click.
        findViewById(R.id.left_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first for every click, and only the back area then closes the page.
        if (view.getId() == R.id.left_layout) {
            finishPage();
        }
    }
}
