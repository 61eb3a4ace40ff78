// Stand-in for the Polyv VOD SDK's IPolyvOnGestureRightDownListener (com.easefun.polyv:polyvPlayer): only the members this app calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean start, boolean end);
}
