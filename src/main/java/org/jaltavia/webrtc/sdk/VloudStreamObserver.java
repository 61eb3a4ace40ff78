/*
 * Gives a base listener that implements all four stream observer interfaces of VloudStreamImp. A
 * subclass passed to setObserver overrides only the callbacks it needs. Every callback body is
 * empty except onSendFirstLocalVideoFrame, which forwards its elapsed value to FrameEventHelper.
 */
package org.jaltavia.webrtc.sdk;

import event.FrameEventHelper;

import info.StreamInfo;

public class VloudStreamObserver implements VloudStreamImp.StreamVideoTrackObserver, VloudStreamImp.StreamAudioTrackObserver, VloudStreamImp.StreamInfoObserver, VloudStreamImp.FirstFrameObserver {
    @Override
    public void onTracksChanged(VloudStream stream, boolean hasVideo, boolean hasScreen) {

    }

    @Override
    public void onVideoEnabledChanged(VloudStream stream, boolean videoEnabled) {

    }

    @Override
    public void onAudioEnabledChanged(VloudStream stream, boolean audioEnabled) {

    }

    @Override
    public void onConnectionStateChanged(VloudStream stream, VloudStreamImp.ConnectionState state) {

    }

    @Override
    public void onStreamStateChanged(VloudStream stream, VloudStreamImp.StreamState state) {

    }

    @Override
    public void onDataReceived(VloudStream stream, byte[] data) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStreamStopped(VloudStream stream) {

    }

    @Override
    public void onStreamInfoReceived(VloudStream stream, StreamInfo info) {

    }

    @Override
    public void onStreamInfoChanged(VloudStream stream, StreamInfo info) {

    }

    @Override
    public void onFirstVideoFrame(VloudStream stream) {

    }

    /**
     * userId arrives here as a long, unlike the String user ids used by VloudStream and VloudUser.
     */
    @Override
    public void onAudioVolume(VloudStream stream, long userId, int volume, int pllCbtns) {

    }

    @Override
    public void onDurationChanged(VloudStream stream, long duration) {

    }

    @Override
    public void onStreamStarted(VloudStream stream) {

    }

    @Override
    public void onFirstAudioFrame(VloudStream stream) {

    }

    @Override
    public void onError(VloudStream stream, int code, String message) {

    }

    @Override
    public void onSendFirstLocalAudioFrame() {

    }

    /**
     * Passes this observer and the elapsed value to FrameEventHelper.notifyFirstFrame. An override
     * that does not call super stops that notification.
     */
    @Override
    public void onSendFirstLocalVideoFrame(int elapsed) {
        FrameEventHelper.notifyFirstFrame(this, elapsed);
    }
}
