// Stand-in for the Polyv VOD SDK's IPolyvOnGestureLeftDownListener (com.easefun.polyv:polyvPlayer): only the members this app calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean start, boolean end);
}
