// Stand-in for the Polyv VOD SDK's IPolyvOnPreparedListener2 (com.easefun.polyv:polyvPlayer): told when a video is ready to play.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
