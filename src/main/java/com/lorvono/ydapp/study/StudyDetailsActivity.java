package com.lorvono.ydapp.study;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.module_base.entity.StudyEntity;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;

/**
 * A study point of the plan, opened with the point as "entity": shows its name and summary. Going
 * back answers RESULT_OK so the plan screen reloads its progress.
 */
public class StudyDetailsActivity extends BaseActivity {
    public LinearLayout leftLayout;
    public TextView title;
    public TextView content;

    public StudyEntity entity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_page;
    }

    @Override
    public void initView() {
        leftLayout = findViewById(R.id.left_layout);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        leftLayout.setOnClickListener(this);
        show();
    }

    public void show() {
        entity = (StudyEntity) getIntent().getSerializableExtra("entity");
        title.setText(entity.getName());
        content.setText(entity.getSummary());
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left_layout) {
            finish();
        }
    }
}
