/*
 * Connects MockPerfectDataActivity's thirteen annotated view fields to views looked up by id, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view,
 * and the two-argument one accepts any root view. The binding holds the activity until unbind,
 * which drops that reference before clearing the fields.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class MockPerfectDataActivity_ViewBinding implements Unbinder {
    public MockPerfectDataActivity target;

    /**
     * Searching the decor view means the content view must already be set when this runs.
     */
    @UiThread
    public MockPerfectDataActivity_ViewBinding(MockPerfectDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MockPerfectDataActivity_ViewBinding(MockPerfectDataActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type; the quoted field
        // name is used in that error message.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.userEnglish = Utils.findRequiredViewAsType(source, R.id.user_english, "field 'userEnglish'", TextView.class);
        target.englishLayout = Utils.findRequiredViewAsType(source, R.id.english_layout, "field 'englishLayout'", LinearLayout.class);
        target.politicsScoreText = Utils.findRequiredViewAsType(source, R.id.politics_score_text, "field 'politicsScoreText'", TextView.class);
        target.politicsScoreLayout = Utils.findRequiredViewAsType(source, R.id.politics_score_layout, "field 'politicsScoreLayout'", LinearLayout.class);
        target.englishScoreText = Utils.findRequiredViewAsType(source, R.id.english_score_text, "field 'englishScoreText'", TextView.class);
        target.englishScoreLayout = Utils.findRequiredViewAsType(source, R.id.english_score_layout, "field 'englishScoreLayout'", LinearLayout.class);
        target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
        target.areaLayout = Utils.findRequiredViewAsType(source, R.id.area_layout, "field 'areaLayout'", LinearLayout.class);
        target.targetSubject = Utils.findRequiredViewAsType(source, R.id.target_subject, "field 'targetSubject'", TextView.class);
        target.targetSubjectLayout = Utils.findRequiredViewAsType(source, R.id.target_subject_layout, "field 'targetSubjectLayout'", LinearLayout.class);
        target.affirm = Utils.findRequiredViewAsType(source, R.id.affirm, "field 'affirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MockPerfectDataActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target before nulling the fields means this binding no longer keeps the
        // activity reachable.
        this.target = null;

        // After this point the activity sees null in every bound field, so its view code must not
        // run past unbind.
        target.leftLayout = null;
        target.title = null;
        target.userEnglish = null;
        target.englishLayout = null;
        target.politicsScoreText = null;
        target.politicsScoreLayout = null;
        target.englishScoreText = null;
        target.englishScoreLayout = null;
        target.areaText = null;
        target.areaLayout = null;
        target.targetSubject = null;
        target.targetSubjectLayout = null;
        target.affirm = null;
    }
}
