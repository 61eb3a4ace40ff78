/*
 * Provides a cover for audio mode that spins slowly while playback runs. changeMode shows the
 * cover for "audio" and starts the spin only if the player is already playing. Any other mode
 * hides it and stops the spin. startAnimation and stopAnimation let callers follow play and pause,
 * and release stops the spin when the page is torn down.
 */
package com.lorvono.ydapp.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 音频模式下盖住视频的封面: 播放时转动, 暂停或播完时停下; 视频模式下隐藏
 */
public class PolyvPlayerAudioCoverView extends FrameLayout {
    public RotateAnimation rotateAnimation;

    public PolyvPlayerAudioCoverView(Context context) {
        this(context, null);
    }

    public PolyvPlayerAudioCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The animation is one full turn about the view's own centre (0.5 of its width and height)
        // taking 10 seconds. It repeats without end and the linear interpolator keeps the speed
        // even.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void startAnimation() {
        startAnimation(rotateAnimation);
    }

    public void stopAnimation() {
        // Clearing the animation leaves the cover in its unrotated pose, not at the angle where it
        // stopped.
        clearAnimation();
    }

    public void changeMode(PolyvVideoView videoView, String mode) {
        // The constant is compared first, so a null mode takes the hide branch.
        if ("audio".equals(mode)) {
            setVisibility(View.VISIBLE);
            if (videoView.isPlaying()) {
                startAnimation();
            }
        } else {
            hide();
        }
    }

    public void hide() {
        stopAnimation();
        setVisibility(View.GONE);
    }

    //页面销毁时停下转动
    public void release() {
        stopAnimation();
    }
}
