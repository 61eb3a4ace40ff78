// Stand-in for the Polyv VOD SDK's PolyvSDKUtil (com.easefun.polyv:polyvPlayer): reads a video's info; there is no Polyv server here, so the info is made from the vid.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PolyvSDKUtil {
    /**
     * The info of the video "vid": a length of 10 to 60 minutes (s) and three qualities, each file larger than the one
     * before; the same vid always gets the same info. An empty vid names no video.
     */
    public static PolyvVideoVO loadVideoJSON2Video(String vid) throws IOException {
        if (vid == null || vid.isEmpty()) {
            throw new IOException("no Polyv video without a vid");
        }
        int seconds = 600 + Math.floorMod(vid.hashCode(), 3000);
        List<Long> fileSizes = new ArrayList<>();
        for (int bitrate = 1; bitrate <= 3; bitrate++) {
            fileSizes.add(seconds * 40_000L * bitrate);
        }
        return new PolyvVideoVO(vid, String.valueOf(seconds), fileSizes);
    }
}
