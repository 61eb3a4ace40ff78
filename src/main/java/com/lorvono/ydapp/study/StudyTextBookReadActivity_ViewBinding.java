/*
 * Connects the 26 view fields of StudyTextBookReadActivity to the views with matching ids under a
 * root view, and sets them back to null on unbind. The fields cover a main video view with cover,
 * light, volume, progress, touch speed, marquee and media controller views. They also include a
 * first-start preview, an auxiliary video view with its own loading bar, error and route views,
 * and plain widgets for refreshing, lijiBuy, audition, play count, switching, and downloading
 * video or audio. Each assignment in the constructor has a matching clear in unbind.
 */
package com.lorvono.ydapp.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerPreviewView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerProgressView;
import com.lorvono.ydapp.polyvsdk.player.PolyvPlayerVolumeView;
import com.lorvono.ydapp.polyvsdk.view.PolyvTouchSpeedLayout;

public class StudyTextBookReadActivity_ViewBinding implements Unbinder {
    public StudyTextBookReadActivity target;

    @UiThread
    public StudyTextBookReadActivity_ViewBinding(StudyTextBookReadActivity target) {
        // Uses the activity's decor view as the root, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyTextBookReadActivity_ViewBinding(StudyTextBookReadActivity target, View source) {
        this.target = target;

        // Each call throws if the id is absent from the layout or the found view is not the stated
        // class, and the quoted field name is used in the message.
        target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
        // Each result is assigned directly, so the activity's field types must accept the classes
        // named in these lookups.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
        target.polyvCoverView = Utils.findRequiredViewAsType(source, R.id.polyv_cover_view, "field 'polyvCoverView'", PolyvPlayerAudioCoverView.class);
        target.lightView = Utils.findRequiredViewAsType(source, R.id.polyv_player_light_view, "field 'lightView'", PolyvPlayerLightView.class);
        target.volumeView = Utils.findRequiredViewAsType(source, R.id.polyv_player_volume_view, "field 'volumeView'", PolyvPlayerVolumeView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.polyv_player_progress_view, "field 'progressView'", PolyvPlayerProgressView.class);
        target.touchSpeedLayout = Utils.findRequiredViewAsType(source, R.id.polyv_player_touch_speed_layout, "field 'touchSpeedLayout'", PolyvTouchSpeedLayout.class);
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.polyv_marquee_view, "field 'marqueeView'", PolyvMarqueeView.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaController.class);
        // This bar and auxiliaryLoadingProgress below are separate ProgressBar fields with
        // different ids, so they are not interchangeable.
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        target.firstStartView = Utils.findRequiredViewAsType(source, R.id.polyv_player_first_start_view, "field 'firstStartView'", PolyvPlayerPreviewView.class);
        target.auxiliaryVideoView = Utils.findRequiredViewAsType(source, R.id.polyv_auxiliary_video_view, "field 'auxiliaryVideoView'", PolyvAuxiliaryVideoView.class);
        target.auxiliaryLoadingProgress = Utils.findRequiredViewAsType(source, R.id.auxiliary_loading_progress, "field 'auxiliaryLoadingProgress'", ProgressBar.class);
        target.polyvPlayerPlayErrorView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_error_view, "field 'polyvPlayerPlayErrorView'", PolyvPlayerPlayErrorView.class);
        target.polyvPlayerPlayRouteView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_route_view, "field 'polyvPlayerPlayRouteView'", PolyvPlayerPlayRouteView.class);
        // From here on the fields are plain layout widgets and text views rather than player
        // views.
        target.refreshPlayLayout = Utils.findRequiredViewAsType(source, R.id.refresh_play_layout, "field 'refreshPlayLayout'", LinearLayout.class);
        target.lijiBuy = Utils.findRequiredViewAsType(source, R.id.liji_buy, "field 'lijiBuy'", TextView.class);
        target.auditionLayout = Utils.findRequiredViewAsType(source, R.id.audition_layout, "field 'auditionLayout'", LinearLayout.class);
        target.playNumber = Utils.findRequiredViewAsType(source, R.id.play_number, "field 'playNumber'", TextView.class);
        target.changeView = Utils.findRequiredViewAsType(source, R.id.change_view, "field 'changeView'", TextView.class);
        // The video and audio download controls each bind an image, a text and a layout under
        // parallel ids, so a change to one set usually needs the same change to the other.
        target.downVideoImage = Utils.findRequiredViewAsType(source, R.id.down_video_image, "field 'downVideoImage'", ImageView.class);
        target.downVideoText = Utils.findRequiredViewAsType(source, R.id.down_video_text, "field 'downVideoText'", TextView.class);
        target.videoDownLayout = Utils.findRequiredViewAsType(source, R.id.video_down_layout, "field 'videoDownLayout'", LinearLayout.class);
        target.downAudioImage = Utils.findRequiredViewAsType(source, R.id.down_audio_image, "field 'downAudioImage'", ImageView.class);
        target.downAudioText = Utils.findRequiredViewAsType(source, R.id.down_audio_text, "field 'downAudioText'", TextView.class);
        target.audioDownLayout = Utils.findRequiredViewAsType(source, R.id.audio_down_layout, "field 'audioDownLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local first so the fields can still be cleared after this.target
        // is nulled.
        StudyTextBookReadActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fields in the same order the constructor sets them, so a newly bound view
        // needs a line in both places.
        target.viewLayout = null;
        // After unbind the player fields are null, and any later code in the activity that touches
        // them would throw.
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
        target.changeView = null;
        target.downVideoImage = null;
        target.downVideoText = null;
        target.videoDownLayout = null;
        target.downAudioImage = null;
        target.downAudioText = null;
        target.audioDownLayout = null;
    }
}
