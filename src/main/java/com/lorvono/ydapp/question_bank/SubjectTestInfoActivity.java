/*
 * Shows a paper's name and description and starts the test from it. initData reads the paper and
 * its question list from the intent and closes the screen when the paper is missing. The start
 * button forwards both to the paper screen with exam type 28, then marks this screen OK and
 * finishes it.
 */
package com.lorvono.ydapp.question_bank;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.application.BaseActivity;
import com.lorvono.module_base.entity.PaperEntity;
import com.lorvono.ydapp.entitys.PaperInfoEntity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectTestInfoActivity extends BaseActivity {

    @BindView(R.id.left_layout)
    public LinearLayout leftLayout;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.info)
    public TextView info;
    @BindView(R.id.begin_test)
    public Button beginTest;
    public Bundle bundle;

    public PaperEntity paperEntity;

    /**
     * Question list received with the paper; a null or empty list blocks starting the test.
     */
    public List<PaperInfoEntity> paperInfos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject_test_info;
    }

    @Override
    public void initView() {
        leftLayout.setOnClickListener(this);
        beginTest.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("试卷介绍");
        bundle = getIntent().getExtras();

        // The button background must be a GradientDrawable or this cast throws; the stroke width
        // is set to 0 and the fill to the main color.
        GradientDrawable gd = (GradientDrawable) beginTest.getBackground();
        gd.setStroke(0, 0);
        gd.setColor(ContextCompat.getColor(this, R.color.color_main));

        paperEntity = (PaperEntity) bundle.getSerializable("entity");
        paperInfos = bundle.getParcelableArrayList("listEntity");
        // Finishing here keeps onClick from ever forwarding a null paper.
        if (paperEntity != null) {
            name.setText(paperEntity.getName());
            info.setText(paperEntity.getInfo());
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.begin_test:
                if (paperInfos != null && paperInfos.size() > 0) {
                    // A fresh bundle replaces the extras held in the field and carries only what
                    // the paper screen needs.
                    bundle = new Bundle();
                    bundle.putInt("examType", 28);
                    bundle.putSerializable("entity", paperEntity);
                    // The cast relies on the list read by getParcelableArrayList being an
                    // ArrayList.
                    bundle.putParcelableArrayList("listEntity", (ArrayList<? extends Parcelable>) paperInfos);
                    openActivity(BeginPaperActivity.class, bundle);
                    // Finishing right after starting the paper screen means back from the test
                    // does not return here.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showToast("暂无试题");
                }
                break;
        }
    }
}
