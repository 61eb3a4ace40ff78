// Stand-in for the Polyv VOD SDK's PolyvSDKUtil (com.easefun.polyv:polyvPlayer): reads a video's info from Polyv's servers; there are none here.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.IOException;

public class PolyvSDKUtil {
    public static PolyvVideoVO loadVideoJSON2Video(String vid) throws IOException {
        throw new IOException("no Polyv server to ask for video " + vid);
    }
}
