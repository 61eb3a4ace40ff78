// Stand-in for the Polyv VOD SDK's IPolyvOnCompletionListener2 (com.easefun.polyv:polyvPlayer): told when a video has played to its end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
