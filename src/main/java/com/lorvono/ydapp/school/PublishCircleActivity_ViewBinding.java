/*
 * Connects the view fields of a PublishCircleActivity to the views in its layout, and later
 * disconnects them. The constructor looks up each view by resource id below a root view, casts it
 * to the field's type and stores it in the activity, and unbind nulls those same fields. The
 * binding must be built after the activity's layout is set, because lookup starts at the given
 * root. Unbind may run only once per binding.
 */
package com.lorvono.ydapp.school;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class PublishCircleActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. Unbind clears it to null, and that null is how a second unbind is
     * detected.
     */
    public PublishCircleActivity target;

    @UiThread
    public PublishCircleActivity_ViewBinding(PublishCircleActivity target) {
        // With no root given, the window's decor view is used, so every id is searched across the
        // whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishCircleActivity_ViewBinding(PublishCircleActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under the root or the view is not of the named
        // class. The quoted field text becomes part of that error message.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.issueText = Utils.findRequiredViewAsType(source, R.id.issue_text, "field 'issueText'", TextView.class);
        target.previewText = Utils.findRequiredViewAsType(source, R.id.preview_text, "field 'previewText'", TextView.class);
        target.voteListLayout = Utils.findRequiredViewAsType(source, R.id.vote_list_layout, "field 'voteListLayout'", LinearLayout.class);
        target.addVoteLayout = Utils.findRequiredViewAsType(source, R.id.add_vote_layout, "field 'addVoteLayout'", LinearLayout.class);
        target.voteLayout = Utils.findRequiredViewAsType(source, R.id.vote_layout, "field 'voteLayout'", LinearLayout.class);
        target.classifyNameText = Utils.findRequiredViewAsType(source, R.id.classifyName, "field 'classifyNameText'", TextView.class);
        target.classifyLayout = Utils.findRequiredViewAsType(source, R.id.classify_layout, "field 'classifyLayout'", LinearLayout.class);
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.voteName = Utils.findRequiredViewAsType(source, R.id.vote_name, "field 'voteName'", TextView.class);
        target.faVoteLayout = Utils.findRequiredViewAsType(source, R.id.fa_vote_layout, "field 'faVoteLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishCircleActivity target = this.target;
        // Clearing the reference before nulling the fields makes a repeated unbind fail here
        // rather than running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftLayout = null;
        target.issueText = null;
        target.previewText = null;
        target.voteListLayout = null;
        target.addVoteLayout = null;
        target.voteLayout = null;
        target.classifyNameText = null;
        target.classifyLayout = null;
        target.titleEdit = null;
        target.contentEdit = null;
        target.recyclerView = null;
        target.voteName = null;
        target.faVoteLayout = null;
    }
}
