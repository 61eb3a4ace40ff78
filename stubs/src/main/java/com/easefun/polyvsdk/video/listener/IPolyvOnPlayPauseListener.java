// Stand-in for the Polyv VOD SDK's IPolyvOnPlayPauseListener (com.easefun.polyv:polyvPlayer): only the members this app calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPlayPauseListener {
    void onPause();

    void onPlay();

    void onCompletion();
}
