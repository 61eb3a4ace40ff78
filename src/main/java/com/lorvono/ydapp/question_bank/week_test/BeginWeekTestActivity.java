/*
 * Shows the knowledge points of a week-test entity passed in through the intent, and lets the user
 * either rework the selection or start the test. initData reads the entity and fills the list.
 * Tapping the right layout sends the entity to CreateWeekTestActivity with request code 1, and
 * onActivityResult merges the returned points back into the same entity and adapter. Tapping
 * begin_test hands the current entity to BeginPaperActivity and closes this screen, so any edit
 * made meanwhile travels with it.
 */
package com.lorvono.ydapp.question_bank.week_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.ydapp.entitys.WeekTestEntity;
import com.lorvono.ydapp.question_bank.week_test.adapters.BeginWeekAdapter;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;

import util.StringUtils;

import java.util.List;

public class BeginWeekTestActivity extends BaseActivity {
    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.right_text)
    public TextView rightText;
    @BindView(R.id.right_layout)
    public LinearLayout rightLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.begin_test)
    public TextView beginTest;
    /**
     * Passed to LinearLayoutManager so the point list scrolls top to bottom.
     */
    public final int orientation = LinearLayoutManager.VERTICAL;
    public BeginWeekAdapter beginWeekAdapter;
    /**
     * Set once in initData and then updated in place by onActivityResult; it is the object every
     * outgoing Intent or Bundle carries.
     */
    public WeekTestEntity weekTestEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_beigin_week_test;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        beginTest.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The launching intent must carry extras. The entity itself may still be absent, in which
        // case no adapter is created and the list stays empty.
        weekTestEntity = (WeekTestEntity) getIntent().getExtras().getSerializable("entity");
        title.setText("智能组卷");
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.change));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        if (weekTestEntity != null) {
            List<WeekTestEntity> parentPointList = weekTestEntity.getParentPointList();
            beginWeekAdapter = new BeginWeekAdapter(parentPointList);
            recyclerView.setAdapter(beginWeekAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is only sent from the right_layout branch, which returns early when
        // weekTestEntity is null, so both the entity and its adapter exist by the time this runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            WeekTestEntity weekTestEntity = (WeekTestEntity) data.getSerializableExtra("entity");
            if (weekTestEntity != null) {
                String pointIds = StringUtils.toSafeString(weekTestEntity.getPointIds());
                List<WeekTestEntity> list = weekTestEntity.getParentPointList();
                // An empty or missing returned list keeps the current selection and point ids
                // unchanged.
                if (list != null && list.size() > 0) {
                    // Copying into the existing entity, rather than replacing it, keeps begin_test
                    // and a later edit working on the updated selection.
                    this.weekTestEntity.setPointIds(pointIds);
                    this.weekTestEntity.setParentPointList(list);
                    beginWeekAdapter.setNewData(list);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                if (weekTestEntity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", weekTestEntity);
                bundle.putString("testId", weekTestEntity.getWeekTest());
                openActivityForResult(CreateWeekTestActivity.class, bundle, 1);
                break;
            case R.id.begin_test:
                Intent intent = new Intent(this, BeginPaperActivity.class);
                // The value 12 is passed as examType alongside the entity. finish() then drops
                // this screen, so Back from the paper does not return here.
                intent.putExtra("examType", 12);
                intent.putExtra("entity", weekTestEntity);
                startActivity(intent);
                finish();
                break;
        }
    }
}
