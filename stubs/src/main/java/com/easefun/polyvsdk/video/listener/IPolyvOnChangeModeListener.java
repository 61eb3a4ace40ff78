// Stand-in for the Polyv VOD SDK's IPolyvOnChangeModeListener (com.easefun.polyv:polyvPlayer): only the members this app calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnChangeModeListener {
    void onChangeMode(String changedMode);
}
