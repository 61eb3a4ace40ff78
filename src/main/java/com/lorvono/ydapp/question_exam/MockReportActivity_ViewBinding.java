/*
 * Looks up each view of MockReportActivity in a view tree by its id and stores it in the matching
 * field of the activity; unbind() clears those fields again. The one-argument constructor searches
 * the activity's window decor view, while the two-argument one searches any given root. Every
 * lookup is required: with the butterknife Utils helpers, a missing id or a view of another type
 * fails at once with an error naming the field. unbind() may run only once per instance.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;
import com.lorvono.ydapp.views.MyCircle;
import com.lorvono.library_widget.NoScrollExpandableListView;

public class MockReportActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null so a second call can be detected.
   */
  public MockReportActivity target;

  @UiThread
  public MockReportActivity_ViewBinding(MockReportActivity target) {
    // Delegates with the decor view as root, so the activity's content view must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds from any root view; every id below must exist under source.
   */
  @UiThread
  public MockReportActivity_ViewBinding(MockReportActivity target, View source) {
    // The target is stored before any lookup so unbind can find it later.
    this.target = target;

    // The quoted text, e.g. "field 'leftImage'", is used only in the error message when the lookup
    // fails.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.paperNameText = Utils.findRequiredViewAsType(source, R.id.paper_name_text, "field 'paperNameText'", TextView.class);
    target.noApplyScrollLayout = Utils.findRequiredViewAsType(source, R.id.no_apply_scroll_layout, "field 'noApplyScrollLayout'", NestedScrollView.class);
    target.applyScrollLayout = Utils.findRequiredViewAsType(source, R.id.apply_scroll_layout, "field 'applyScrollLayout'", NestedScrollView.class);
    target.accuracy = Utils.findRequiredViewAsType(source, R.id.accuracy, "field 'accuracy'", TextView.class);
    target.accuracyText = Utils.findRequiredViewAsType(source, R.id.accuracy_text, "field 'accuracyText'", TextView.class);
    target.currentScore = Utils.findRequiredViewAsType(source, R.id.current_score, "field 'currentScore'", TextView.class);
    target.currentScoreText = Utils.findRequiredViewAsType(source, R.id.current_score_text, "field 'currentScoreText'", TextView.class);
    target.averageScore = Utils.findRequiredViewAsType(source, R.id.average_score, "field 'averageScore'", TextView.class);
    target.averageScoreText = Utils.findRequiredViewAsType(source, R.id.average_score_text, "field 'averageScoreText'", TextView.class);
    target.rankingLayout = Utils.findRequiredViewAsType(source, R.id.ranking_layout, "field 'rankingLayout'", LinearLayout.class);
    target.errorParser = Utils.findRequiredViewAsType(source, R.id.error_parser, "field 'errorParser'", TextView.class);
    target.allParser = Utils.findRequiredViewAsType(source, R.id.all_parser, "field 'allParser'", TextView.class);
    // MyCircle is an app view class, and the found view must be one.
    target.myCircle = Utils.findRequiredViewAsType(source, R.id.myCircle, "field 'myCircle'", MyCircle.class);
    target.perfectDataLayout = Utils.findRequiredViewAsType(source, R.id.perfect_data_layout, "field 'perfectDataLayout'", LinearLayout.class);
    target.perfectButton = Utils.findRequiredViewAsType(source, R.id.perfect_button, "field 'perfectButton'", Button.class);
    target.changePerfectButton = Utils.findRequiredViewAsType(source, R.id.change_perfect_button, "field 'changePerfectButton'", Button.class);
    target.schoolLayout = Utils.findRequiredViewAsType(source, R.id.school_layout, "field 'schoolLayout'", LinearLayout.class);
    target.subscribeLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_layout, "field 'subscribeLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.audioStartImage = Utils.findRequiredViewAsType(source, R.id.audio_start_image, "field 'audioStartImage'", ImageView.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_layout, "field 'startLayout'", LinearLayout.class);
    // Must be a SeekBar in the layout; no listeners are attached here.
    target.audioSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_seekBar, "field 'audioSeekBar'", SeekBar.class);
    target.audioProgressText = Utils.findRequiredViewAsType(source, R.id.audio_progress_text, "field 'audioProgressText'", TextView.class);
    target.audioZongProgress = Utils.findRequiredViewAsType(source, R.id.audio_zong_progress, "field 'audioZongProgress'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
    target.remarkText = Utils.findRequiredViewAsType(source, R.id.remark_text, "field 'remarkText'", TextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    // NoScrollExpandableListView comes from the library_widget module; any other view under this
    // id fails the type check.
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", NoScrollExpandableListView.class);
    target.anewQuestion = Utils.findRequiredViewAsType(source, R.id.anew_question, "field 'anewQuestion'", TextView.class);
    target.contentAnalyze = Utils.findRequiredViewAsType(source, R.id.content_analyze, "field 'contentAnalyze'", TextView.class);
    target.openCloseImage = Utils.findRequiredViewAsType(source, R.id.open_close_image, "field 'openCloseImage'", ImageView.class);
    target.openCloseLayout = Utils.findRequiredViewAsType(source, R.id.open_close_layout, "field 'openCloseLayout'", LinearLayout.class);
    target.consultImage = Utils.findRequiredViewAsType(source, R.id.consultImage, "field 'consultImage'", ImageView.class);
    target.totalScoreText = Utils.findRequiredViewAsType(source, R.id.total_score_text, "field 'totalScoreText'", TextView.class);
    target.politicsScoreText = Utils.findRequiredViewAsType(source, R.id.politics_score_text, "field 'politicsScoreText'", TextView.class);
    target.englishScoreText = Utils.findRequiredViewAsType(source, R.id.english_score_text, "field 'englishScoreText'", TextView.class);
    target.westScoreText = Utils.findRequiredViewAsType(source, R.id.west_score_text, "field 'westScoreText'", TextView.class);
    target.targetSubjectText = Utils.findRequiredViewAsType(source, R.id.target_subject_text, "field 'targetSubjectText'", TextView.class);
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area_text, "field 'areaText'", TextView.class);
    target.applyInfoText = Utils.findRequiredViewAsType(source, R.id.apply_info_text, "field 'applyInfoText'", TextView.class);
    // Looked up without a type, so bottomView is bound as a plain View.
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // mobileEdit must be an EditText in the layout.
    target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobileEdit'", EditText.class);
    target.makeButton = Utils.findRequiredViewAsType(source, R.id.make_button, "field 'makeButton'", Button.class);
    target.makeSuccessText = Utils.findRequiredViewAsType(source, R.id.make_success_text, "field 'makeSuccessText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local first, because the field is cleared before the views are.
    MockReportActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so this binding no longer refers to the activity.
    this.target = null;

    // Every field set in the constructor is set back to null here so the activity holds no views
    // after unbind; a field added above must also be cleared here.
    target.leftImage = null;
    target.leftLayout = null;
    target.title = null;
    target.rightImage = null;
    target.rightLayout = null;
    target.name = null;
    target.paperNameText = null;
    target.noApplyScrollLayout = null;
    target.applyScrollLayout = null;
    target.accuracy = null;
    target.accuracyText = null;
    target.currentScore = null;
    target.currentScoreText = null;
    target.averageScore = null;
    target.averageScoreText = null;
    target.rankingLayout = null;
    target.errorParser = null;
    target.allParser = null;
    target.myCircle = null;
    target.perfectDataLayout = null;
    target.perfectButton = null;
    target.changePerfectButton = null;
    target.schoolLayout = null;
    target.subscribeLayout = null;
    target.recyclerView = null;
    target.audioStartImage = null;
    target.startLayout = null;
    target.audioSeekBar = null;
    target.audioProgressText = null;
    target.audioZongProgress = null;
    target.audioLayout = null;
    target.remarkText = null;
    target.remarkLayout = null;
    target.expandableList = null;
    target.anewQuestion = null;
    target.contentAnalyze = null;
    target.openCloseImage = null;
    target.openCloseLayout = null;
    target.consultImage = null;
    target.totalScoreText = null;
    target.politicsScoreText = null;
    target.englishScoreText = null;
    target.westScoreText = null;
    target.targetSubjectText = null;
    target.areaText = null;
    target.applyInfoText = null;
    // bottomView is cleared like the typed fields even though it was bound without a type.
    target.bottomView = null;
    target.bottomLayout = null;
    target.mobileEdit = null;
    target.makeButton = null;
    target.makeSuccessText = null;
  }
}
