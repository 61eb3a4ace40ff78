// Stand-in for the Polyv VOD SDK's IPolyvOnGestureClickListener (com.easefun.polyv:polyvPlayer): told of a single tap on the player.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {
    void callback(boolean start, boolean end);
}
