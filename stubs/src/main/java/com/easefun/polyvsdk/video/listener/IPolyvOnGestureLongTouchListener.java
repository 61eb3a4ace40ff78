// Stand-in for the Polyv VOD SDK's IPolyvOnGestureLongTouchListener (com.easefun.polyv:polyvPlayer): only the members this app calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLongTouchListener {
    void callback(boolean start, boolean touching, boolean end);
}
