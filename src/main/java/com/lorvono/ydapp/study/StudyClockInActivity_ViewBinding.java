/*
 * Assigns the eight view fields of a StudyClockInActivity from its layout by resource id and nulls
 * them in unbind. The activity's handlers can therefore use these views only between construction
 * and unbind.
 */
package com.lorvono.ydapp.study;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class StudyClockInActivity_ViewBinding implements Unbinder {
  public StudyClockInActivity target;

  @UiThread
  public StudyClockInActivity_ViewBinding(StudyClockInActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyClockInActivity_ViewBinding(StudyClockInActivity target, View source) {
    this.target = target;

    // Throws if an id is missing below the root or the view is not the given class. The quoted
    // field name goes into the message.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.taskNum = Utils.findRequiredViewAsType(source, R.id.task_num, "field 'taskNum'", TextView.class);
    target.knowledgeNum = Utils.findRequiredViewAsType(source, R.id.knowledge_num, "field 'knowledgeNum'", TextView.class);
    target.surplusKnowledgeNum = Utils.findRequiredViewAsType(source, R.id.surplus_knowledge_num, "field 'surplusKnowledgeNum'", TextView.class);
    target.clockButton = Utils.findRequiredViewAsType(source, R.id.clock_button, "field 'clockButton'", Button.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'contentTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyClockInActivity target = this.target;
    // Unbind works only once; target is cleared immediately, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLayout = null;
    target.title = null;
    target.content = null;
    target.taskNum = null;
    target.knowledgeNum = null;
    target.surplusKnowledgeNum = null;
    target.clockButton = null;
    target.contentTitle = null;
  }
}
