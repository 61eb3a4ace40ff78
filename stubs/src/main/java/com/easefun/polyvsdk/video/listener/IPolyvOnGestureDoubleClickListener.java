// Stand-in for the Polyv VOD SDK's IPolyvOnGestureDoubleClickListener (com.easefun.polyv:polyvPlayer): told of a double tap on the player.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureDoubleClickListener {
    void callback();
}
