// Stand-in for the Polyv VOD SDK's IPolyvOnVideoPlayErrorListener2 (com.easefun.polyv:polyvPlayer): told why a video could not play; true means the listener handled it.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoPlayErrorListener2 {
    boolean onVideoPlayError(int playErrorReason);
}
