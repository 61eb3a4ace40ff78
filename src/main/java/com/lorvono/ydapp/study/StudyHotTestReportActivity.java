package com.lorvono.ydapp.study;

import com.lorvono.module_base.entity.StudyEntity;

/**
 * The report of a study card whose test is done, opened by StudySummaryActivity with the card as
 * "entity" (and "examType"): shows the card's name and summary.
 */
public class StudyHotTestReportActivity extends StudyDetailsActivity {

    @Override
    public void show() {
        entity = (StudyEntity) getIntent().getSerializableExtra("entity");
        title.setText(entity.getName());
        content.setText(entity.getSummary());
    }
}
