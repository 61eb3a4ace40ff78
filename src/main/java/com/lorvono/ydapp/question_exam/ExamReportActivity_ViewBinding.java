/*
 * Binds the exam report screen: twenty-three views are found by id under a root view and written
 * into ExamReportActivity's public fields, and unbind later nulls the same fields. The activity
 * reference is kept only between construction and unbind, and a second unbind throws.
 */
package com.lorvono.ydapp.question_exam;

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
import com.lorvono.ydapp.views.NoScrollListView;

public class ExamReportActivity_ViewBinding implements Unbinder {
  public ExamReportActivity activity;

  /**
   * Searches the whole window through its decor view, which only works once the activity's layout
   * has been set.
   */
  @UiThread
  public ExamReportActivity_ViewBinding(ExamReportActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ExamReportActivity_ViewBinding(ExamReportActivity activity, View view) {
    this.activity = activity;

    // Every lookup is required and typed; a missing id or a view of the wrong class raises an
    // IllegalStateException naming the field, so construction either fills all fields or fails.
    activity.leftImage = Utils.findRequiredViewAsType(view, R.id.left_image, "field 'leftImage'", ImageView.class);
    activity.leftLayout = Utils.findRequiredViewAsType(view, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    activity.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
    activity.accuracy = Utils.findRequiredViewAsType(view, R.id.accuracy, "field 'accuracy'", TextView.class);
    activity.currentScore = Utils.findRequiredViewAsType(view, R.id.current_score, "field 'currentScore'", TextView.class);
    activity.tallScore = Utils.findRequiredViewAsType(view, R.id.tall_score, "field 'tallScore'", TextView.class);
    activity.averageScore = Utils.findRequiredViewAsType(view, R.id.average_score, "field 'averageScore'", TextView.class);
    activity.errorParser = Utils.findRequiredViewAsType(view, R.id.error_parser, "field 'errorParser'", TextView.class);
    activity.allParser = Utils.findRequiredViewAsType(view, R.id.all_parser, "field 'allParser'", TextView.class);
    activity.anewQuestion = Utils.findRequiredViewAsType(view, R.id.anew_question, "field 'anewQuestion'", TextView.class);
    activity.listView = Utils.findRequiredViewAsType(view, R.id.listView, "field 'listView'", NoScrollListView.class);
    // MyCircle and NoScrollListView are checked against their own classes, so the layout must
    // place these types, or subclasses of them, at these ids.
    activity.myCircle = Utils.findRequiredViewAsType(view, R.id.myCircle, "field 'myCircle'", MyCircle.class);
    activity.audioLayout = Utils.findRequiredViewAsType(view, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
    activity.audioStartImage = Utils.findRequiredViewAsType(view, R.id.audio_start_image, "field 'audioStartImage'", ImageView.class);
    activity.startLayout = Utils.findRequiredViewAsType(view, R.id.start_layout, "field 'startLayout'", LinearLayout.class);
    activity.audioSeekBar = Utils.findRequiredViewAsType(view, R.id.audio_seekBar, "field 'audioSeekBar'", SeekBar.class);
    activity.audioProgressText = Utils.findRequiredViewAsType(view, R.id.audio_progress_text, "field 'audioProgressText'", TextView.class);
    activity.audioZongProgress = Utils.findRequiredViewAsType(view, R.id.audio_zong_progress, "field 'audioZongProgress'", TextView.class);
    activity.remarkText = Utils.findRequiredViewAsType(view, R.id.remark_text, "field 'remarkText'", TextView.class);
    activity.remarkLayout = Utils.findRequiredViewAsType(view, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    // The field is a plain View, so the untyped lookup is enough and no class check applies.
    activity.view = Utils.findRequiredView(view, R.id.view, "field 'view'");
    activity.topLayout = Utils.findRequiredViewAsType(view, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and the clearing below work on one reference even after the
    // field is nulled.
    ExamReportActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference first makes any later call hit the guard above; the field clearing
    // below then drops the activity's hold on every bound view.
    this.activity = null;

    activity.leftImage = null;
    activity.leftLayout = null;
    activity.title = null;
    activity.name = null;
    activity.accuracy = null;
    activity.currentScore = null;
    activity.tallScore = null;
    activity.averageScore = null;
    activity.errorParser = null;
    activity.allParser = null;
    activity.anewQuestion = null;
    activity.listView = null;
    activity.myCircle = null;
    activity.audioLayout = null;
    activity.audioStartImage = null;
    activity.startLayout = null;
    activity.audioSeekBar = null;
    activity.audioProgressText = null;
    activity.audioZongProgress = null;
    activity.remarkText = null;
    activity.remarkLayout = null;
    activity.view = null;
    activity.topLayout = null;
  }
}
