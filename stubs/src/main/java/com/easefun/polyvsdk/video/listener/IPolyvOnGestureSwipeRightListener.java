// Stand-in for the Polyv VOD SDK's IPolyvOnGestureSwipeRightListener (com.easefun.polyv:polyvPlayer): only the members this app calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeRightListener {
    default void callback(boolean start, boolean end) {
    }

    /** The form with the swipe's steps (times); it hands on to the two-argument form unless a listener takes it. */
    default void callback(boolean start, int times, boolean end) {
        callback(start, end);
    }
}
