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
            // Every option set above is dropped and a fresh StandInVideoPlayer is returned, unlike
            // the SDK's factory, which builds its player with those options.
            return new StandInVideoPlayer();
        }
    }
}
