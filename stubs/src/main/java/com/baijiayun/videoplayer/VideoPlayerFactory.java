// Stand-in for Baijiayun's VideoPlayerFactory (com.baijiayun.videoplayer, video player SDK): builds a player from its options.
// No video is decoded: the built player only reports its state.
package com.baijiayun.videoplayer;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.baijiayun.constant.VideoDefinition;

import java.util.List;

public class VideoPlayerFactory {
    public static class Builder {
        private Context context;
        private Lifecycle lifecycle;
        private boolean backgroundAudio, looping, breakPointPlay;
        private String userName, userIdentity;
        private List<VideoDefinition> preferredDefinitions;

        public Builder setSupportBackgroundAudio(boolean support) { this.backgroundAudio = support; return this; }

        public Builder setSupportLooping(boolean support) { this.looping = support; return this; }

        public Builder setSupportBreakPointPlay(boolean support) { this.breakPointPlay = support; return this; }

        public Builder setContext(Context context) { this.context = context; return this; }

        public Builder setUserInfo(String userName, String userIdentity) {
            this.userName = userName;
            this.userIdentity = userIdentity;
            return this;
        }

        public Builder setPreferredDefinitions(List<VideoDefinition> definitions) { this.preferredDefinitions = definitions; return this; }

        public Builder setLifecycle(Lifecycle lifecycle) { this.lifecycle = lifecycle; return this; }

        public IBJYVideoPlayer build() {
            return new StandInPlayer();
            return new StandInVideoPlayer();
        }
    }

    /** The player built: it keeps what it is told and reports its state; a video set up without a token fails. */
    static class StandInPlayer implements IBJYVideoPlayer {
        private PlayerStatus status = PlayerStatus.STATE_IDLE;
        private int position;
        private float rate = 1f;
        private boolean looping;
        private final List<OnPlayingTimeChangeListener> timeListeners = new java.util.ArrayList<>();
        private final List<OnPlayerStatusChangeListener> statusListeners = new java.util.ArrayList<>();
        private final List<OnPlayerErrorListener> errorListeners = new java.util.ArrayList<>();

        private void setStatus(PlayerStatus status) {
            this.status = status;
            for (OnPlayerStatusChangeListener listener : statusListeners) listener.onStatusChange(status);
        }

        @Override public PlayerStatus getPlayerStatus() { return status; }

        @Override public void bindPlayerView(com.baijiayun.videoplayer.widget.BJYPlayerView view) { }

        @Override public void setAutoPlay(boolean autoPlay) { }

        @Override public void supportLooping(boolean looping) { this.looping = looping; }

        @Override
        public void setupOnlineVideoWithId(long videoId, String token) {
            position = 0;
            if (token == null || token.isEmpty()) {
                status = PlayerStatus.STATE_ERROR;
                for (OnPlayerErrorListener listener : errorListeners) listener.onError(new com.baijiayun.videoplayer.player.error.PlayerError("no token"));
                return;
            }
            setStatus(PlayerStatus.STATE_PREPARED);
        }

        @Override
        public void setupLocalVideoWithDownloadModel(com.baijiayun.download.DownloadModel model) {
            position = 0;
            setStatus(PlayerStatus.STATE_PREPARED);
        }

        @Override
        public void play() {
            if (status != PlayerStatus.STATE_IDLE && status != PlayerStatus.STATE_ERROR) setStatus(PlayerStatus.STATE_STARTED);
        }

        @Override
        public void pause() {
            if (status == PlayerStatus.STATE_STARTED) setStatus(PlayerStatus.STATE_PAUSED);
        }

        @Override public void stop() { position = 0; setStatus(PlayerStatus.STATE_STOPPED); }

        @Override public void release() { timeListeners.clear(); statusListeners.clear(); errorListeners.clear(); status = PlayerStatus.STATE_IDLE; }

        @Override public boolean isPlaying() { return status == PlayerStatus.STATE_STARTED; }

        @Override public int getDuration() { return 0; }

        @Override
        public void seek(int position) {
            this.position = position;
            for (OnPlayingTimeChangeListener listener : timeListeners) listener.onPlayingTimeChange(position, getDuration());
        }

        @Override public void setPlayRate(float rate) { this.rate = rate; }

        @Override public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) { timeListeners.add(listener); }

        @Override public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) { statusListeners.add(listener); }

        @Override public void addOnPlayerErrorListener(OnPlayerErrorListener listener) { errorListeners.add(listener); }
    }
}
