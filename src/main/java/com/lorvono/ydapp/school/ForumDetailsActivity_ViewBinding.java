/*
 * Fills thirty-one view fields of ForumDetailsActivity from its layout when constructed, and sets
 * them all back to null on unbind. Each lookup is by resource id and checked against the field's
 * declared type, so a missing or mistyped view fails at bind time instead of at first use. The
 * constructor and unbind list the same fields, so a field added to one must be added to the other.
 */
package com.lorvono.ydapp.school;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.lorvono.ydapp.R;

/**
 * Connects the activity's view fields to views in its layout and clears them on unbind (written from the activity's
 * @BindView fields).
 */
public class ForumDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    public ForumDetailsActivity target;

    @UiThread
    public ForumDetailsActivity_ViewBinding(ForumDetailsActivity target) {
        // Views are searched from the window's decor view, so the activity must have set its
        // content view before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForumDetailsActivity_ViewBinding(ForumDetailsActivity target, View source) {
        // Stored first so that unbind later clears this same activity's fields.
        this.target = target;

        // The string argument names the field in the error raised when the view is missing or has
        // another type.
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.backImageButton = Utils.findRequiredViewAsType(source, R.id.backImageButton, "field 'backImageButton'", ImageButton.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.moreImageButton = Utils.findRequiredViewAsType(source, R.id.moreImageButton, "field 'moreImageButton'", ImageButton.class);
        target.attentionImage = Utils.findRequiredViewAsType(source, R.id.attentionImage, "field 'attentionImage'", ImageView.class);
        // The field swipeRefreshLayout is bound to the id refreshLayout, so the two names differ
        // here. A SmartRefreshLayout is bound separately below under the id smartRefreshLayout.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Ids mix camelCase and snake_case, and each one must match the id exactly as written in
        // the layout.
        target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
        target.teacherImage = Utils.findRequiredViewAsType(source, R.id.teacherImage, "field 'teacherImage'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
        target.volunteerText = Utils.findRequiredViewAsType(source, R.id.volunteer_text, "field 'volunteerText'", TextView.class);
        target.volunteerLayout = Utils.findRequiredViewAsType(source, R.id.volunteer_layout, "field 'volunteerLayout'", LinearLayout.class);
        // Views from other libraries, such as BGANinePhotoLayout here and SegmentTabLayout and
        // SmartRefreshLayout below, are checked the same way. The layout must use those classes or
        // subclasses of them.
        target.nplItemMomentPhotos = Utils.findRequiredViewAsType(source, R.id.npl_item_moment_photos, "field 'nplItemMomentPhotos'", BGANinePhotoLayout.class);
        target.praiseImage = Utils.findRequiredViewAsType(source, R.id.praise_image, "field 'praiseImage'", ImageView.class);
        target.praiseLayout = Utils.findRequiredViewAsType(source, R.id.praise_layout, "field 'praiseLayout'", LinearLayout.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectLayout'", LinearLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
        target.stopLayout = Utils.findRequiredViewAsType(source, R.id.stop_layout, "field 'stopLayout'", LinearLayout.class);
        target.commentNumberText = Utils.findRequiredViewAsType(source, R.id.commentNumberText, "field 'commentNumberText'", TextView.class);
        target.praiseNumberText = Utils.findRequiredViewAsType(source, R.id.praiseNumberText, "field 'praiseNumberText'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.segmentTabLayout = Utils.findRequiredViewAsType(source, R.id.segmentTabLayout, "field 'segmentTabLayout'", SegmentTabLayout.class);
        target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
        target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
        // praiseNumber (praise_number) and praiseNumberText (praiseNumberText) are two separate
        // views.
        target.praiseNumber = Utils.findRequiredViewAsType(source, R.id.praise_number, "field 'praiseNumber'", TextView.class);
    }

    /**
     * A subclass overriding unbind must call this one so that these fields still get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the fields can still be cleared after this.target is nulled.
        ForumDetailsActivity target = this.target;
        // Calling unbind twice throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, code that touches any of these fields gets null, and the activity no
        // longer holds the views.
        target.appbarLayout = null;
        target.collapsingToolbar = null;
        target.backImageButton = null;
        target.titleText = null;
        target.moreImageButton = null;
        target.attentionImage = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.headImage = null;
        target.teacherImage = null;
        target.name = null;
        target.time = null;
        target.contentText = null;
        target.volunteerText = null;
        target.volunteerLayout = null;
        target.nplItemMomentPhotos = null;
        target.praiseImage = null;
        target.praiseLayout = null;
        target.collectLayout = null;
        target.shareLayout = null;
        target.stopLayout = null;
        target.commentNumberText = null;
        target.praiseNumberText = null;
        target.smartRefreshLayout = null;
        target.emptyImage = null;
        target.emptyText = null;
        target.emptyLayout = null;
        target.segmentTabLayout = null;
        target.collectImage = null;
        target.commentText = null;
        target.praiseNumber = null;
    }
}
