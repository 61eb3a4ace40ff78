/*
 * Binds every view field of WeekTestReportActivity to its view by id and clears all of them again
 * on unbind, so the activity keeps no references to its former views.
 */
package com.lorvono.ydapp.question_bank.week_test;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.MyCircle;

public class WeekTestReportActivity_ViewBinding implements Unbinder {
  public WeekTestReportActivity target;

  @UiThread
  public WeekTestReportActivity_ViewBinding(WeekTestReportActivity target) {
    // The one-argument form searches the window's decor view, so it only finds views after the
    // activity's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekTestReportActivity_ViewBinding(WeekTestReportActivity target, View source) {
    // target is stored first so that unbind can later find the activity whose fields it must
    // clear.
    this.target = target;

    // Each call throws when the id is missing or the found view is not of the given class, and it
    // names the field in the message. A layout change that drops one of these ids therefore fails
    // at binding time instead of on first use.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // myCircle is bound as the app's own MyCircle class, so the view under R.id.myCircle in the
    // layout must be of that class.
    target.myCircle = Utils.findRequiredViewAsType(source, R.id.myCircle, "field 'myCircle'", MyCircle.class);
    target.accuracy = Utils.findRequiredViewAsType(source, R.id.accuracy, "field 'accuracy'", TextView.class);
    target.pointSubjectText = Utils.findRequiredViewAsType(source, R.id.point_subject_text, "field 'pointSubjectText'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.evaluationLayout = Utils.findRequiredViewAsType(source, R.id.evaluation_layout, "field 'evaluationLayout'", LinearLayout.class);
    target.audioStartImage = Utils.findRequiredViewAsType(source, R.id.audio_start_image, "field 'audioStartImage'", ImageView.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_layout, "field 'startLayout'", LinearLayout.class);
    target.audioSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_seekBar, "field 'audioSeekBar'", SeekBar.class);
    target.audioProgressText = Utils.findRequiredViewAsType(source, R.id.audio_progress_text, "field 'audioProgressText'", TextView.class);
    target.audioZongProgress = Utils.findRequiredViewAsType(source, R.id.audio_zong_progress, "field 'audioZongProgress'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.weekTestTime = Utils.findRequiredViewAsType(source, R.id.week_test_time, "field 'weekTestTime'", TextView.class);
    target.errorAnalysis = Utils.findRequiredViewAsType(source, R.id.error_analysis, "field 'errorAnalysis'", TextView.class);
    target.lookQuestion = Utils.findRequiredViewAsType(source, R.id.look_question, "field 'lookQuestion'", TextView.class);
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.report_layout, "field 'reportLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then clearing it marks the binding as used; a second call
    // hits the null check and throws.
    WeekTestReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set back to null here, so a field added above also
    // needs a matching line below.
    target.leftLayout = null;
    target.title = null;
    target.myCircle = null;
    target.accuracy = null;
    target.pointSubjectText = null;
    target.textView2 = null;
    target.evaluationLayout = null;
    target.audioStartImage = null;
    target.startLayout = null;
    target.audioSeekBar = null;
    target.audioProgressText = null;
    target.audioZongProgress = null;
    target.audioLayout = null;
    target.contentText = null;
    target.weekTestTime = null;
    target.errorAnalysis = null;
    target.lookQuestion = null;
    target.reportLayout = null;
  }
}
