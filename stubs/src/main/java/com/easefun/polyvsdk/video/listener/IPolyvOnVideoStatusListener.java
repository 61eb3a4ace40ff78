// Stand-in for the Polyv VOD SDK's IPolyvOnVideoStatusListener (com.easefun.polyv:polyvPlayer): told the status code of a play request.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
