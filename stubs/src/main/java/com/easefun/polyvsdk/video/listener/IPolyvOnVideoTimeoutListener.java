// Stand-in for the Polyv VOD SDK's IPolyvOnVideoTimeoutListener (com.easefun.polyv:polyvPlayer): told when loading or buffering takes longer than allowed.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoTimeoutListener {
    void onBufferTimeout(int timeoutType, int timeoutResetCount);
}
