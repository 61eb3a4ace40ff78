package com.lorvono.ydapp.study;

/**
 * The report of a study card whose test is done, opened by StudySummaryActivity with the card as
 * "entity" (and "examType"): shows the card's name and summary.
 */
public class StudyHotTestReportActivity extends StudyDetailsActivity {
}
