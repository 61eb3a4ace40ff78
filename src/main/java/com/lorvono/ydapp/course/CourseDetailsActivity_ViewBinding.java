/*
 * Binds 19 views of the CourseDetailsActivity layout into the activity's fields and clears them
 * again. A constructor looks up each view by id in a root view, checks its type and stores it on
 * the activity. unbind must come after that, and only once, to drop the references when the screen
 * goes away.
 */
package com.lorvono.ydapp.course;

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

import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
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
 * Binds the @BindView fields of CourseDetailsActivity, which ButterKnife.bind looks up by this name.
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It is null once unbind has run, and that null is
   * what marks the bindings as cleared.
   */
  public CourseDetailsActivity target;

  /**
   * Uses the window's decor view as the root, so every id below is searched in the whole activity
   * layout.
   */
  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view so the same lookups can run against any view tree that holds these
   * ids.
   */
  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {
    // Keeps the target before the lookups so that unbind can later reach the same instance and
    // clear its fields.
    this.target = target;

    // Each lookup throws as soon as the id is missing under the root or the view is not of the
    // given class. The field text is only used in that error message. A layout that lacks any one
    // of these 19 ids therefore fails here, and the fields after it stay unset.
    target.bjyvideoview = Utils.findRequiredViewAsType(source, R.id.bjyvideoview, "field 'bjyvideoview'", BJYVideoView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.polyv_video_view, "field 'videoView'", PolyvVideoView.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", PolyvPlayerMediaController.class);
    target.auxiliaryLoadingProgress = Utils.findRequiredViewAsType(source, R.id.auxiliary_loading_progress, "field 'auxiliaryLoadingProgress'", ProgressBar.class);
    target.auxiliaryVideoView = Utils.findRequiredViewAsType(source, R.id.polyv_auxiliary_video_view, "field 'auxiliaryVideoView'", PolyvAuxiliaryVideoView.class);
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
    target.downloadImage = Utils.findRequiredViewAsType(source, R.id.download_image, "field 'downloadImage'", ImageView.class);
    target.downloadText = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'downloadText'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.polyv_player_progress_view, "field 'progressView'", PolyvPlayerProgressView.class);
    target.lightView = Utils.findRequiredViewAsType(source, R.id.polyv_player_light_view, "field 'lightView'", PolyvPlayerLightView.class);
    target.volumeView = Utils.findRequiredViewAsType(source, R.id.polyv_player_volume_view, "field 'volumeView'", PolyvPlayerVolumeView.class);
    target.polyvPlayerPlayErrorView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_error_view, "field 'polyvPlayerPlayErrorView'", PolyvPlayerPlayErrorView.class);
    target.polyvPlayerPlayRouteView = Utils.findRequiredViewAsType(source, R.id.polyv_player_play_route_view, "field 'polyvPlayerPlayRouteView'", PolyvPlayerPlayRouteView.class);
    target.polyvCoverView = Utils.findRequiredViewAsType(source, R.id.polyv_cover_view, "field 'polyvCoverView'", PolyvPlayerAudioCoverView.class);
    target.firstStartView = Utils.findRequiredViewAsType(source, R.id.polyv_player_first_start_view, "field 'firstStartView'", PolyvPlayerPreviewView.class);
    target.touchSpeedLayout = Utils.findRequiredViewAsType(source, R.id.polyv_player_touch_speed_layout, "field 'touchSpeedLayout'", PolyvTouchSpeedLayout.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
    target.playNumber = Utils.findRequiredViewAsType(source, R.id.play_number, "field 'playNumber'", TextView.class);
  }

  /**
   * Subclasses that override this must still call it, or the fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourseDetailsActivity target = this.target;
    // A second call, or a call on a binding that was already cleared, ends here with an exception
    // instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the fields, so from this point on the binding
    // counts as cleared.
    this.target = null;

    // Setting each field to null lets the view tree be reclaimed after unbinding, even if the
    // activity object itself stays reachable. Code that reads these fields after unbind gets null.
    target.bjyvideoview = null;
    target.loadingProgress = null;
    target.videoView = null;
    target.mediaController = null;
    target.auxiliaryLoadingProgress = null;
    target.auxiliaryVideoView = null;
    target.downloadLayout = null;
    target.downloadImage = null;
    target.downloadText = null;
    target.progressView = null;
    target.lightView = null;
    target.volumeView = null;
    target.polyvPlayerPlayErrorView = null;
    target.polyvPlayerPlayRouteView = null;
    target.polyvCoverView = null;
    target.firstStartView = null;
    target.touchSpeedLayout = null;
    target.viewLayout = null;
    target.playNumber = null;
  }
}
