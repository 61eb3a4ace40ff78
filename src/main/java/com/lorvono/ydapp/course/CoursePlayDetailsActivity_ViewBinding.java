/*
 * Connects the views of a video player screen to fields of CoursePlayDetailsActivity and later
 * disconnects them. The constructor looks up every view by resource id under one root view, casts
 * it to the field's type and stores it on the activity. unbind sets the same fields, and the
 * binding's own activity reference, back to null. The order of calls matters: bind once after the
 * layout is in place, unbind once. A second unbind throws.
 */
package com.lorvono.ydapp.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerAudioCoverView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerLightView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerMediaController;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayErrorView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPlayRouteView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerProgressView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.lorvono.ydapp.polyvsdk.view.PolyvTouchSpeedLayout;

/**
 * Implements the Butter Knife Unbinder contract, so the owner can hold this object and call unbind
 * when the screen is torn down.
 */
public class CoursePlayDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind. unbind uses it both as the target to clear
     * and as the marker of whether clearing has already happened.
     */
    public CoursePlayDetailsActivity activity;

    @UiThread
    public CoursePlayDetailsActivity_ViewBinding(CoursePlayDetailsActivity target) {
        // Uses the window's decor view as the search root, so ids are found anywhere in the
        // activity's layout. The content view must already be set, or every required lookup below
        // fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CoursePlayDetailsActivity_ViewBinding(CoursePlayDetailsActivity target, View source) {
        // The activity is stored first so that unbind later reaches exactly the object whose
        // fields were filled here.
        this.activity = target;
        // Each required lookup throws IllegalStateException if the id is missing under the source
        // view or the view has another type. The message quotes the field description. A layout
        // change that removes or retypes one of these views therefore fails here at bind time.
        activity.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
        activity.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
        activity.polyvCoverView = Utils.findRequiredViewAsType(source, R.id.polyv_cover_view, "field 'polyvCoverView'",
                PolyvPlayerAudioCoverView.class);
        activity.lightView = Utils.findRequiredViewAsType(source, R.id.polyv_player_light_view, "field 'lightView'", PolyvPlayerLightView.class);
        activity.volumeView = Utils.findRequiredViewAsType(source, R.id.polyv_player_volume_view, "field 'volumeView'", PolyvPlayerVolumeView.class);
        activity.progressView = Utils.findRequiredViewAsType(source, R.id.polyv_player_progress_view, "field 'progressView'", PolyvPlayerProgressView.class);
        activity.touchSpeedLayout = Utils.findRequiredViewAsType(source, R.id.polyv_player_touch_speed_layout, "field 'touchSpeedLayout'",
                PolyvTouchSpeedLayout.class);
        activity.marqueeView = Utils.findRequiredViewAsType(source, R.id.polyv_marquee_view, "field 'marqueeView'", PolyvMarqueeView.class);
        activity.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'",
                PolyvPlayerMediaController.class);
        activity.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        activity.firstStartView = Utils.findRequiredViewAsType(source, R.id.polyv_player_first_start_view, "field 'firstStartView'",
                PolyvPlayerPreviewView.class);
        activity.auxiliaryVideoView = Utils.findRequiredViewAsType(source, R.id.polyv_auxiliary_video_view, "field 'auxiliaryVideoView'",
                PolyvAuxiliaryVideoView.class);
        // The description string is split only to fit the line. It still reads "field
        // 'auxiliaryLoadingProgress'" in any error.
        activity.auxiliaryLoadingProgress = Utils.findRequiredViewAsType(source, R.id.auxiliary_loading_progress, "field " +
                "'auxiliaryLoadingProgress'", ProgressBar.class);
        activity.polyvPlayerPlayErrorView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_error_view, "field " +
                "'polyvPlayerPlayErrorView'", PolyvPlayerPlayErrorView.class);
        activity.polyvPlayerPlayRouteView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_route_view, "field " +
                "'polyvPlayerPlayRouteView'", PolyvPlayerPlayRouteView.class);
        activity.playNumber = Utils.findRequiredViewAsType(source, R.id.play_number, "field 'playNumber'", TextView.class);
        activity.downloadImage = Utils.findRequiredViewAsType(source, R.id.download_image, "field 'downloadImage'", ImageView.class);
        activity.downloadText = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'downloadText'", TextView.class);
        activity.downloadLayout = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
        // Adding a bound field needs a lookup here and a matching null assignment in unbind.
        // Otherwise the view stays referenced after unbinding.
        activity.fabButton = Utils.findRequiredViewAsType(source, R.id.fabButton, "field 'fabButton'", FloatingActionButton.class);
    }

    /**
     * Subclass overrides must call this method so that these fields are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        CoursePlayDetailsActivity target = this.activity;
        // A null reference means unbind has already run, so a repeated call fails loudly instead
        // of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity is kept in a local variable before the reference is cleared, so the fields
        // can still be nulled while the binding is already marked as unbound.
        this.activity = null;
        // Nulling every bound view, in the same order they were bound, drops the activity's
        // references to the view tree. The views can then be collected even if the activity object
        // itself lives on.
        target.viewLayout = null;
        target.videoView = null;
        target.polyvCoverView = null;
        target.lightView = null;
        target.volumeView = null;
        target.progressView = null;
        target.touchSpeedLayout = null;
        target.marqueeView = null;
        target.mediaController = null;
        target.loadingProgress = null;
        target.firstStartView = null;
        target.auxiliaryVideoView = null;
        target.auxiliaryLoadingProgress = null;
        target.polyvPlayerPlayErrorView = null;
        target.polyvPlayerPlayRouteView = null;
        target.playNumber = null;
        target.downloadImage = null;
        target.downloadText = null;
        target.downloadLayout = null;
        target.fabButton = null;
    }
}
