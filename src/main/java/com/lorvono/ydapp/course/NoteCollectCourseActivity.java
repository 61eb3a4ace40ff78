/*
 * Lists, in an expandable list, the courses of one subject that have notes or favourites,
 * depending on the "type" extra. A presenter loads the data and calls showCourses back. initView
 * reads "type" and "subjectId" from the intent, sets the title ("note" gives notes, any other
 * value favourites) and requests the list; onRestart requests it again. Tapping a child opens
 * CourseSectionActivity with the same type, or the login screen when no user is set.
 */
package com.lorvono.ydapp.course;

import adapter.NoteCollectAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseMvpActivity;
import com.lorvono.module_base.entity.CourseEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.login.LoginActivity;

import mvp.NoteCollectContract;
import mvp.NoteCollectPresenter;

import java.util.List;

/**
 * 描述: 哪些课程有笔记或收藏
 */

public class NoteCollectCourseActivity extends BaseMvpActivity<NoteCollectPresenter> implements NoteCollectContract.View, ExpandableListView.OnChildClickListener {
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;

    public NoteCollectAdapter adapter;
    public String subjectId3;
    public String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_collect_course;
    }

    @Override
    public void initPresenter() {
        // initView calls the presenter, so it must be attached before initView runs.
        presenter = new NoteCollectPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so callers must supply "type" and
        // "subjectId".
        type = extras.getString("type");
        subjectId3 = extras.getString("subjectId");

        if (TextUtils.equals("note", type)) {
            title.setText("笔记");
        } else {
            title.setText("收藏");
        }

        // Injects the state view into relativeLayout and stores it in the inherited field.
        this.stateView = StateView.inject(relativeLayout);
        presenter.loadCourses(userId, subjectId3, type);
    }

    @Override
    public void initData() {
        leftLayout.setOnClickListener(this);
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the list each time the activity returns to the foreground.
        presenter.loadCourses(userId, subjectId3, type);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (TextUtils.isEmpty(userId)) {
            startPageSimple(LoginActivity.class);
        } else {
            CourseEntity p = (CourseEntity) adapter.getGroup(groupPosition);
            CourseEntity c = (CourseEntity) adapter.getChild(groupPosition, childPosition);
            // Copies the parent group's subject id and name onto the child entity before passing
            // it on, so the next screen gets both.
            c.setSubjectId(p.getSubjectId());
            c.setCourseName(p.getName());
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putSerializable("entity", c);
            startPage(CourseSectionActivity.class, bundle);
        }
        // Returning false leaves the click unconsumed.
        return false;
    }

    @Override
    public void showCourses(List<CourseEntity> entities) {
        // The adapter is created for the first result; later results replace its data.
        if (adapter == null) {
            adapter = new NoteCollectAdapter(this, entities);
            expandableListView.setAdapter(adapter);
        } else {
            adapter.setCourses(entities);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_layout) {//左侧布局
            onBackPressed();
        }
    }
}
