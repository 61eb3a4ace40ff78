/*
 * Binds StudyFragment's view fields to the views found by id in the inflated layout, and clears
 * them again on unbind. The constructor looks up each of the thirteen ids and casts it to the
 * field's type; unbind sets the same fields to null and may be called only once per binding.
 */
package com.lorvono.ydapp.study.fragments;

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

public class StudyFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a second unbind is detected.
     */
    public StudyFragment target;

    @UiThread
    public StudyFragment_ViewBinding(StudyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with that id or the view is of
        // another type; the quoted field name goes into that error message.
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

    @CallSuper
    @Override
    public void unbind() {
        StudyFragment target = this.target;
        // A second call throws, so the owner must call unbind no more than once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null the fragment no longer holds the old views, so fragment code
        // must not touch them after unbind.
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
