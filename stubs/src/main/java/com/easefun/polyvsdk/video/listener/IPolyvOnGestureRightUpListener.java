// Stand-in for the Polyv VOD SDK's IPolyvOnGestureRightUpListener (com.easefun.polyv:polyvPlayer): only the members this app calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {
    void callback(boolean start, boolean end);
}
