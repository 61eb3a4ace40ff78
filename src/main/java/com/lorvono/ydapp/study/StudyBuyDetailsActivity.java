package com.lorvono.ydapp.study;

import com.lorvono.ydapp.R;

/**
 * The study plan's purchase page, opened for a result by the plan screens when a point is locked or
 * "buy" is tapped. It offers no payment of its own: going back gives no result, so the plan is not
 * reloaded as bought.
 */
public class StudyBuyDetailsActivity extends StudyDetailsActivity {

    @Override
    public void show() {
        // This replaces the base show() entirely: no entity is read, nothing is loaded, no events
        // are registered and no RESULT_OK is set.
        title.setText(R.string.study_buy_title);
        content.setText(R.string.study_buy_hint);
    }
}
