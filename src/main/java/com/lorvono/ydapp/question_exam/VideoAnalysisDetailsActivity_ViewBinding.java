/*
 * Looks up the views of a VideoAnalysisDetailsActivity by id and assigns each to the activity
 * field with the matching name, and unbind sets them back to null. The views include two video
 * player views of different classes, an auxiliary video view, the app's own player overlay
 * widgets, two progress bars, several layouts and text views. Each lookup uses
 * findRequiredViewAsType, so a missing id or a view of the wrong class throws while the binding is
 * being built and leaves no half-bound activity in use. The activity is held from construction
 * until unbind, which may be called only once.
 */
package com.lorvono.ydapp.question_exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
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

public class VideoAnalysisDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind treats a null here as already cleared.
     */
    public VideoAnalysisDetailsActivity target;

    @UiThread
    public VideoAnalysisDetailsActivity_ViewBinding(VideoAnalysisDetailsActivity target) {
        // Uses the window's decor view as the root, so every id below must be in the activity's
        // current content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoAnalysisDetailsActivity_ViewBinding(VideoAnalysisDetailsActivity target, View source) {
        this.target = target;

        // Each call checks the view's real class against the one passed in. For example, if
        // view_layout inflated as a LinearLayout, this line would throw instead of assigning
        // viewLayout.
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
        // The quoted "field '…'" text is only used in the error message when a lookup fails; it
        // should name the field being assigned so the message points at the right place.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
        target.polyvCoverView = Utils.findRequiredViewAsType(source, R.id.polyv_cover_view, "field 'polyvCoverView'", PolyvPlayerAudioCoverView.class);
        target.lightView = Utils.findRequiredViewAsType(source, R.id.polyv_player_light_view, "field 'lightView'", PolyvPlayerLightView.class);
        target.volumeView = Utils.findRequiredViewAsType(source, R.id.polyv_player_volume_view, "field 'volumeView'", PolyvPlayerVolumeView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.polyv_player_progress_view, "field 'progressView'", PolyvPlayerProgressView.class);
        target.touchSpeedLayout = Utils.findRequiredViewAsType(source, R.id.polyv_player_touch_speed_layout, "field 'touchSpeedLayout'", PolyvTouchSpeedLayout.class);
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.polyv_marquee_view, "field 'marqueeView'", PolyvMarqueeView.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaController.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        target.firstStartView = Utils.findRequiredViewAsType(source, R.id.polyv_player_first_start_view, "field 'firstStartView'", PolyvPlayerPreviewView.class);
        // The auxiliary video view and its progress bar are required like everything else, so the
        // layout must declare both even when they are not shown.
        target.auxiliaryVideoView = Utils.findRequiredViewAsType(source, R.id.polyv_auxiliary_video_view, "field 'auxiliaryVideoView'", PolyvAuxiliaryVideoView.class);
        target.auxiliaryLoadingProgress = Utils.findRequiredViewAsType(source, R.id.auxiliary_loading_progress, "field 'auxiliaryLoadingProgress'", ProgressBar.class);
        target.polyvPlayerPlayErrorView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_error_view, "field 'polyvPlayerPlayErrorView'", PolyvPlayerPlayErrorView.class);
        target.polyvPlayerPlayRouteView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_route_view, "field 'polyvPlayerPlayRouteView'", PolyvPlayerPlayRouteView.class);
        target.refreshPlayLayout = Utils.findRequiredViewAsType(source, R.id.refresh_play_layout, "field 'refreshPlayLayout'", LinearLayout.class);
        target.lijiBuy = Utils.findRequiredViewAsType(source, R.id.liji_buy, "field 'lijiBuy'", TextView.class);
        target.auditionLayout = Utils.findRequiredViewAsType(source, R.id.audition_layout, "field 'auditionLayout'", LinearLayout.class);
        target.playNumber = Utils.findRequiredViewAsType(source, R.id.play_number, "field 'playNumber'", TextView.class);
        // bjyvideoview and bjViewLayout are looked up unconditionally like the other views, so a
        // layout without them cannot be used with this binding.
        target.bjyvideoview = Utils.findRequiredViewAsType(source, R.id.bjyvideoview, "field 'bjyvideoview'", BJYVideoView.class);
        target.bjViewLayout = Utils.findRequiredViewAsType(source, R.id.bjViewLayout, "field 'bjViewLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAnalysisDetailsActivity target = this.target;
        // Calling unbind twice throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind reaches the check above.
        this.target = null;

        // Nulls every field the constructor set, in the same order, so the activity keeps no view
        // references after unbind. Any field added to the constructor needs a matching line here.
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
        target.refreshPlayLayout = null;
        target.lijiBuy = null;
        target.auditionLayout = null;
        target.playNumber = null;
        target.bjyvideoview = null;
        target.bjViewLayout = null;
    }
}
