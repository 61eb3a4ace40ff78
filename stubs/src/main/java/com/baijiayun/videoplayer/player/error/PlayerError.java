// Stand-in for Baijiayun's PlayerError (com.baijiayun.videoplayer.player.error, video player SDK): why a video
// could not play.
package com.baijiayun.videoplayer.player.error;

public class PlayerError {
    private final String message;

    public PlayerError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
