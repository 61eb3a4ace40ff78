/*
 * Connects BaseQuestionActivity's twenty view fields to views found by id: the top bar, the
 * question counters, the ViewPager and the bottom note, collect and comment controls. It clears
 * the same fields on unbind. The one-argument constructor uses the window's decor view as the
 * search root, so it must run after the content view is set.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

public class BaseQuestionActivity_ViewBinding implements Unbinder {
    public BaseQuestionActivity target;

    @UiThread
    public BaseQuestionActivity_ViewBinding(BaseQuestionActivity target) {
        // The whole window is the search root here, so each required id must exist somewhere in
        // the activity's inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseQuestionActivity_ViewBinding(BaseQuestionActivity target, View source) {
        // Kept so that unbind can clear exactly these fields and detect a second call.
        this.target = target;

        // Each lookup checks both presence and class; for example, if right_image were not an
        // ImageView, binding stops with an exception naming field 'rightImage' instead of failing
        // later when the field is used.
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
        target.lockImage = Utils.findRequiredViewAsType(source, R.id.lock_image, "field 'lockImage'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.currentNumber = Utils.findRequiredViewAsType(source, R.id.currentNumber, "field 'currentNumber'", TextView.class);
        target.allNumber = Utils.findRequiredViewAsType(source, R.id.allNumber, "field 'allNumber'", TextView.class);
        // The view behind this id must be an androidx ViewPager or a subclass of it for the cast
        // to succeed.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.allCommentNumber = Utils.findRequiredViewAsType(source, R.id.all_comment_number, "field 'allCommentNumber'", TextView.class);
        target.noteImage = Utils.findRequiredViewAsType(source, R.id.note_image, "field 'noteImage'", ImageView.class);
        target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", TextView.class);
        target.noteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
        target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
        target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
        // commentLayout and bottomLayout are bound as RelativeLayout while the other containers
        // are LinearLayout, so changing a container type in the layout needs the same change here
        // and in the field declaration.
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseQuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target before clearing the fields makes a repeated unbind throw instead of
        // running twice.
        this.target = null;

        // After this step every bound field on the activity is null, so any callback that runs
        // after unbind and reads one of them would throw a NullPointerException.
        target.leftLayout = null;
        target.lockImage = null;
        target.title = null;
        target.rightText = null;
        target.rightImage = null;
        target.topLayout = null;
        target.name = null;
        target.currentNumber = null;
        target.allNumber = null;
        target.viewPager = null;
        target.allCommentNumber = null;
        target.noteImage = null;
        target.noteText = null;
        target.noteLayout = null;
        target.collectImage = null;
        target.collectText = null;
        target.collectLayout = null;
        target.commentText = null;
        target.commentLayout = null;
        target.bottomLayout = null;
    }
}
