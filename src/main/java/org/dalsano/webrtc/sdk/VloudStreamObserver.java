/*
 * Implements the three stream listener interfaces with empty bodies. Every readiness, lifecycle,
 * stats, error, mute, recording, layout and playback callback is therefore accepted and ignored,
 * and a subclass overrides only what it needs.
 */
package org.dalsano.webrtc.sdk;

import stats.StreamStats;

/**
 * It holds no fields, so one instance can be passed wherever any of the three listener types is
 * expected.
 */
public class VloudStreamObserver implements VloudStreamImp.StreamListener,
        VloudStreamImp.StreamStatusListener,
        VloudStreamImp.StreamEventListener {
    @Override
    public void onStreamReady(VloudStream stream, StreamStats stats) {

    }

    @Override
    public void onStreamStarted(VloudStream stream) {

    }

    @Override
    public void onStreamStopped(VloudStream stream) {

    }

    @Override
    public void onStreamStatsUpdate(VloudStream stream, StreamStats stats) {

    }

    /**
     * Stream errors, with their code and message, are discarded unless a subclass overrides this
     * method.
     */
    @Override
    public void onStreamError(VloudStream stream, int code, String msg) {

    }

    @Override
    public void onStreamMessage(VloudStream stream, String message) {

    }

    @Override
    public void onStreamMuteChanged(VloudStream stream, boolean audioMuted, boolean videoMuted) {

    }

    @Override
    public void onStreamQualityChanged(VloudStream stream, VloudStreamImp.StreamQuality quality) {

    }

    @Override
    public void onStreamRecordingFile(VloudStream stream, String jsonData) {

    }

    @Override
    public void onStreamUrlChanged(VloudStream stream, String url) {

    }

    @Override
    public void onStreamPreview(VloudStream stream) {

    }

    @Override
    public void onStreamLayoutChanged(VloudStream stream, String layoutJson) {

    }

    @Override
    public void onStreamInfoChanged(VloudStream stream, VloudStreamImp.StreamMediaInfo info) {

    }

    @Override
    public void onStreamPlaying(VloudStream stream) {

    }

    /**
     * The frame bytes are received and dropped without being read.
     */
    @Override
    public void onStreamVideoFrame(VloudStream stream, byte[] frame) {

    }

    @Override
    public void onStreamRelayChanged(VloudStream stream, boolean isRelay) {

    }
}
