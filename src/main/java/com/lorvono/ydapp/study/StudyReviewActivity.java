/*
 * Shows the subjects of one study item as tabs over a pager, lets the user clear and restart the
 * selected subject, and reports back to the caller whether the content is bought. initData reads
 * the intent extras and asks the presenter to load subjects. The presenter answers through
 * showSubjects, which rebuilds the tabs and the adapter and reselects the tab whose subject id
 * equals subjectId. The restudy dialog sets subjectId before calling the presenter, so a later
 * showSubjects call can reselect that tab. Both the back press and the left button leave through
 * finishWithResult.
 */
package com.lorvono.ydapp.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.study.adapters.StudyReviewFragmentAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvono.module_base.entity.StudyEntity;
import shared.core.app.study.review.StudyReviewContract;
import shared.core.app.study.review.StudyReviewPresenter;

import java.util.List;

public class StudyReviewActivity extends BaseActivity<StudyReviewPresenter> implements StudyReviewContract.StudyReviewView {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;

    /**
     * Study item id from the "studyId" extra; it is passed to the presenter when subjects are
     * loaded.
     */
    public String studyId;
    /**
     * Read from the "isOk" extra and false when that extra is absent; when true, initData shows
     * the restudy button on the right.
     */
    public boolean isOk;
    public StudyReviewPresenter presenter;
    public StudyReviewFragmentAdapter adapter;
    /**
     * Holds the last value passed to showSubjects and decides whether finishWithResult reports
     * RESULT_OK.
     */
    public boolean isBought = false;
    /**
     * Null until a restudy is confirmed; it then holds that subject's id so the next subject list
     * keeps it selected.
     */
    public String subjectId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_review;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    public void showSubjects(List<StudyEntity> tasks, boolean isBought) {
        this.isBought = isBought;
        // A null or empty list leaves the existing tabs, adapter and pager untouched; only
        // isBought is updated.
        if (tasks != null && tasks.size() > 0) {
            tabLayout.removeAllTabs();
            // Stays -1 when no entity's subject id equals subjectId, so no tab is selected
            // explicitly; with several matches the last one wins.
            int current = -1;
            for (int i = 0; i < tasks.size(); i++) {
                StudyEntity entity = tasks.get(i);
                if (TextUtils.equals(subjectId, entity.getSubjectId())) {
                    current = i;
                }
                tabLayout.addTab(tabLayout.newTab().setText(entity.getName()));
            }
            // A new adapter is built on each call, so the pager always pages over the latest list.
            adapter = new StudyReviewFragmentAdapter(getSupportFragmentManager(), tasks);
            viewPager.setAdapter(adapter);
            if (current >= 0) {
                tabLayout.getTabAt(current).select();
            }
        }
    }

    @Override
    public void initData() {
        tabLayout.setupWithViewPager(viewPager);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isOk = bundle.getBoolean("isOk");
            studyId = bundle.getString("studyId");
            title.setText(getResources().getString(R.string.study_review));
            if (isOk()) {
                rightLayout.setVisibility(View.VISIBLE);
                rightText.setText("重学本科目");
            }
            // userId is inherited rather than declared here; the presenter's answer arrives in
            // showSubjects.
            presenter.loadReviewSubjects(userId, studyId);
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling so the result code is set before the screen closes.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finishWithResult();
                break;
            case R.id.right_layout:
                // No dialog appears before the first non-empty subject list, because adapter is
                // still null then.
                if (adapter != null) {
                    new MaterialDialog.Builder(this)
                            .title("温馨提示")
                            .content("重学本科目将会清空该科目学习数据且不可恢复哦,你确认要清空吗?")
                            .positiveText("确认")
                            .negativeText("取消")
                            .onPositive((dialog, which) -> {
                                // The selected tab's index is used as an index into the adapter's
                                // task list, which holds only because showSubjects adds tabs in
                                // the same order as the tasks.
                                StudyEntity entity = adapter.getTasks().get(tabLayout.getSelectedTabPosition());
                                subjectId = entity.getSubjectId();
                                presenter.restudySubject(userId, subjectId);
                            })
                            .show();
                }
                break;
        }
    }

    public boolean isOk() {
        return isOk;
    }

    @Override
    public StudyReviewPresenter getPresenter() {
        // Each call builds and attaches a new presenter and stores it in the field that initData
        // and the dialog use.
        presenter = new StudyReviewPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void finishWithResult() {
        // When isBought is false no result is set, so the caller gets the default canceled result.
        if (isBought) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Unlike finishWithResult, this always returns RESULT_OK and carries the given flag under
     * "isBuy".
     */
    public void finishWithBuy(boolean isBuy) {
        Intent intent = new Intent();
        intent.putExtra("isBuy", isBuy);
        setResult(RESULT_OK, intent);
        finish();
    }
}
