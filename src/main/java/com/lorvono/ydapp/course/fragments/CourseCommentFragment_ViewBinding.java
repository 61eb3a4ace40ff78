/*
 * Binds the fragment's view fields to views found by id in the inflated layout and clears them
 * again on unbind. The constructor fills each field through Utils.findRequiredViewAsType, which
 * throws when a view with that id is missing or has another type, naming the field in the message.
 * unbind works once per binding: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.lorvono.ydapp.course.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvono.ydapp.R;

public class CourseCommentFragment_ViewBinding implements Unbinder {
    public CourseCommentFragment target;

    @UiThread
    public CourseCommentFragment_ViewBinding(CourseCommentFragment target, View source) {
        // Kept so unbind knows which fragment's fields to clear.
        this.target = target;

        target.segmentTabLayout = Utils.findRequiredViewAsType(source, R.id.segmentTabLayout, "field 'segmentTabLayout'", SegmentTabLayout.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // This id is taken from the base module's resources rather than the app's own R.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.lorvono.module_base.R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
        target.noteImage = Utils.findRequiredViewAsType(source, R.id.note_image, "field 'noteImage'", ImageView.class);
        target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", TextView.class);
        target.noteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
        target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
        target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
        target.studyImage = Utils.findRequiredViewAsType(source, R.id.study_image, "field 'studyImage'", ImageView.class);
        target.studyText = Utils.findRequiredViewAsType(source, R.id.study_text, "field 'studyText'", TextView.class);
        target.studyLayout = Utils.findRequiredViewAsType(source, R.id.study_layout, "field 'studyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseCommentFragment target = this.target;
        // Because target is nulled on the next line, any repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the bound view fields are nulled; the rest of the fragment's state is left as it
        // is.
        target.segmentTabLayout = null;
        target.relativeLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.smartRefreshLayout = null;
        target.commentText = null;
        target.noteImage = null;
        target.noteText = null;
        target.noteLayout = null;
        target.collectImage = null;
        target.collectText = null;
        target.collectLayout = null;
        target.studyImage = null;
        target.studyText = null;
        target.studyLayout = null;
    }
}
