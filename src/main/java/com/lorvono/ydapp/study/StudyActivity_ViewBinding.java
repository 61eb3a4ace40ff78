/*
 * Fills the fifteen view fields of a StudyActivity from its layout by resource id and clears them
 * again in unbind. The binding has to exist before the activity's setup runs, since initView and
 * initData call methods on these views directly. After unbind every one of these fields is null,
 * so code that touches them must not run after that point.
 */
package com.lorvono.ydapp.study;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class StudyActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null once unbind has run.
   */
  public StudyActivity target;

  @UiThread
  public StudyActivity_ViewBinding(StudyActivity target) {
    // Searches from the window's decor view when no root view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyActivity_ViewBinding(StudyActivity target, View source) {
    this.target = target;

    // Each call throws when the id is missing under the root or the found view is not the
    // requested class, and the field is named in the message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.examCountdown = Utils.findRequiredViewAsType(source, R.id.exam_countdown, "field 'examCountdown'", TextView.class);
    target.taskNum = Utils.findRequiredViewAsType(source, R.id.task_num, "field 'taskNum'", TextView.class);
    target.knowledgeNum = Utils.findRequiredViewAsType(source, R.id.knowledge_num, "field 'knowledgeNum'", TextView.class);
    target.surplusKnowledgeNum = Utils.findRequiredViewAsType(source, R.id.surplus_knowledge_num, "field 'surplusKnowledgeNum'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.subjectName, "field 'subjectName'", TextView.class);
    target.studyReviewLayout = Utils.findRequiredViewAsType(source, R.id.study_review_layout, "field 'studyReviewLayout'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.buyButton, "field 'buyButton'", Button.class);
    target.consultImage = Utils.findRequiredViewAsType(source, R.id.consultImage, "field 'consultImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyActivity target = this.target;
    // A second unbind throws here, because the first one nulled target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.refreshLayout = null;
    target.examCountdown = null;
    target.taskNum = null;
    target.knowledgeNum = null;
    target.surplusKnowledgeNum = null;
    target.progressBar = null;
    target.progressText = null;
    target.taskName = null;
    target.subjectName = null;
    target.studyReviewLayout = null;
    target.gridView = null;
    target.buyButton = null;
    target.consultImage = null;
  }
}
