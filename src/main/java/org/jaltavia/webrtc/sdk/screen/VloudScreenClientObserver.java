/*
 * Provides a no-op adapter that gives every ScreenVideoTrackObserver callback an empty body.
 * Callers can subclass it and override only the events they need before passing it to
 * registerObserver.
 */
package org.jaltavia.webrtc.sdk.screen;

public class VloudScreenClientObserver implements VloudScreenClientImp.ScreenVideoTrackObserver {
    @Override
    public void onStarted() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onError(int errorCode, String msg) {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnectionStateChanged(VloudScreenClientImp.ConnectionState newState) {

    }

    @Override
    public void onWarning(int code, String reason) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onReconnected() {

    }

    @Override
    public void onMuteStateChanged(boolean muted) {

    }

    @Override
    public void onPublishChanged(boolean published) {

    }

}
