/*
 * Looks up fourteen views of the subjectivity editing screen by resource id and stores each in the
 * matching field of CompileSubjectivityActivity, then can clear them again. The binding holds the
 * activity reference from construction until unbind, which sets it to null before nulling every
 * view field, so a second unbind fails instead of running twice.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class CompileSubjectivityActivity_ViewBinding implements Unbinder {
  public CompileSubjectivityActivity activity;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups below fail.
   */
  @UiThread
  public CompileSubjectivityActivity_ViewBinding(CompileSubjectivityActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CompileSubjectivityActivity_ViewBinding(CompileSubjectivityActivity activity, View view) {
    // Each lookup is required: ButterKnife throws an IllegalStateException carrying the quoted
    // field description when the id is absent or the view has another type, so a completed
    // constructor leaves no bound field null.
    this.activity = activity;

    activity.leftLayout = Utils.findRequiredViewAsType(view, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    activity.rightText = Utils.findRequiredViewAsType(view, R.id.right_text, "field 'rightText'", TextView.class);
    activity.rightLayout = Utils.findRequiredViewAsType(view, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    activity.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
    activity.editText = Utils.findRequiredViewAsType(view, R.id.editText, "field 'editText'", EditText.class);
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.recordLayout = Utils.findRequiredViewAsType(view, R.id.record_layout, "field 'recordLayout'", LinearLayout.class);
    activity.imageLayout = Utils.findRequiredViewAsType(view, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    activity.audioContentLayout = Utils.findRequiredViewAsType(view, R.id.audio_content_layout, "field 'audioContentLayout'", RelativeLayout.class);
    activity.playPauseImage = Utils.findRequiredViewAsType(view, R.id.play_pause_image, "field 'playPauseImage'", ImageView.class);
    activity.audioTime = Utils.findRequiredViewAsType(view, R.id.audio_time, "field 'audioTime'", TextView.class);
    activity.audioAnimImage = Utils.findRequiredViewAsType(view, R.id.audio_anim_image, "field 'audioAnimImage'", ImageView.class);
    activity.deleteAudioLayout = Utils.findRequiredViewAsType(view, R.id.delete_audio_layout, "field 'deleteAudioLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompileSubjectivityActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the guard above catches any repeat call; the view fields are
    // then nulled so the activity no longer refers to these views.
    this.activity = null;

    activity.leftLayout = null;
    activity.title = null;
    activity.rightText = null;
    activity.rightLayout = null;
    activity.name = null;
    activity.editText = null;
    activity.recyclerView = null;
    activity.recordLayout = null;
    activity.imageLayout = null;
    activity.audioContentLayout = null;
    activity.playPauseImage = null;
    activity.audioTime = null;
    activity.audioAnimImage = null;
    activity.deleteAudioLayout = null;
  }
}
