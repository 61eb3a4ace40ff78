/*
 * An empty default for MusicPlaybackObserver; subclass it and pass it to setMusicObserver to hear
 * start, progress and completion for one music id.
 */
package org.jaltavia.webrtc.sdk;

public class VloudMusicObserver implements VloudClientImp.MusicPlaybackObserver {

    @Override
    public void onStart(int id, int errorCode) {

    }

    @Override
    public void onPlayProgress(int id, long current, long total) {

    }

    @Override
    public void onComplete(int id, int errorCode) {

    }
}
