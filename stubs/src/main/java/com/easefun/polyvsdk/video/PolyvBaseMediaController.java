// Stand-in for the Polyv VOD SDK's PolyvBaseMediaController (com.easefun.polyv:polyvPlayer): the base of a player's control bar, given the player it controls.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PolyvBaseMediaController extends FrameLayout {
    private PolyvVideoView mediaPlayer;

    public PolyvBaseMediaController(Context context) {
        super(context);
    }

    public PolyvBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(PolyvVideoView mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public PolyvVideoView getMediaPlayer() {
        return mediaPlayer;
    }
}
