/*
 * Looks up each view the landscape player screen needs in a root view and stores it in the
 * matching field of the activity, then sets those fields back to null on unbind. The one-argument
 * constructor passes the window's decor view as the root to the two-argument constructor, which
 * does all lookups in one pass. The held activity reference doubles as the "still bound" marker,
 * so unbind works once and throws on any later call.
 */
package com.lorvono.ydapp.my;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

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
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerProgressView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.lorvono.ydapp.polyvsdk.view.PolyvTouchSpeedLayout;

public class PlayLandscapeVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and relies on that null to
     * reject a second unbind.
     */
    public PlayLandscapeVideoActivity boundActivity;

    @UiThread
    public PlayLandscapeVideoActivity_ViewBinding(PlayLandscapeVideoActivity activity) {
        // The decor view is the window's top-level view, so every id in the activity's content
        // layout can be found from it, but only once that layout has been set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PlayLandscapeVideoActivity_ViewBinding(PlayLandscapeVideoActivity activity, View view) {
        this.boundActivity = activity;
        // Each lookup throws if the id is not in the tree under the root or the view found is not
        // of the given class; the quoted text names the field in that error, so a layout change
        // shows up at bind time rather than as a later null.
        activity.videoView = Utils.findRequiredViewAsType(view, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
        activity.polyvCoverView = Utils.findRequiredViewAsType(view, R.id.polyv_cover_view, "field 'polyvCoverView'", PolyvPlayerAudioCoverView.class);
        activity.lightView = Utils.findRequiredViewAsType(view, R.id.polyv_player_light_view, "field 'lightView'", PolyvPlayerLightView.class);
        activity.volumeView = Utils.findRequiredViewAsType(view, R.id.polyv_player_volume_view, "field 'volumeView'", PolyvPlayerVolumeView.class);
        activity.progressView = Utils.findRequiredViewAsType(view, R.id.polyv_player_progress_view, "field 'progressView'", PolyvPlayerProgressView.class);
        activity.touchSpeedLayout = Utils.findRequiredViewAsType(view, R.id.polyv_player_touch_speed_layout, "field 'touchSpeedLayout'", PolyvTouchSpeedLayout.class);
        activity.marqueeView = Utils.findRequiredViewAsType(view, R.id.polyv_marquee_view, "field 'marqueeView'", PolyvMarqueeView.class);
        activity.mediaController = Utils.findRequiredViewAsType(view, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaController.class);
        activity.loadingProgress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        activity.auxiliaryVideoView = Utils.findRequiredViewAsType(view, R.id.polyv_auxiliary_video_view, "field 'auxiliaryVideoView'", PolyvAuxiliaryVideoView.class);
        activity.polyvPlayerPlayErrorView = Utils.findRequiredViewAsType(view, R.id.polyv_player_play_error_view, "field 'polyvPlayerPlayErrorView'", PolyvPlayerPlayErrorView.class);
        activity.polyvPlayerPlayRouteView = Utils.findRequiredViewAsType(view, R.id.polyv_player_play_route_view, "field 'polyvPlayerPlayRouteView'", PolyvPlayerPlayRouteView.class);
        // viewLayout is bound as a plain RelativeLayout, unlike the player-specific view types
        // above.
        activity.viewLayout = Utils.findRequiredViewAsType(view, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can still be cleared after the binding's own reference
        // is dropped.
        PlayLandscapeVideoActivity activity = this.boundActivity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.boundActivity = null;
            // Nulling every field drops the activity's references to the view tree, so those views
            // are not reachable through the activity after unbind.
            activity.videoView = null;
            activity.polyvCoverView = null;
            activity.lightView = null;
            activity.volumeView = null;
            activity.progressView = null;
            activity.touchSpeedLayout = null;
            activity.marqueeView = null;
            activity.mediaController = null;
            activity.loadingProgress = null;
            activity.auxiliaryVideoView = null;
            activity.polyvPlayerPlayErrorView = null;
            activity.polyvPlayerPlayRouteView = null;
            activity.viewLayout = null;
        }
    }
}
