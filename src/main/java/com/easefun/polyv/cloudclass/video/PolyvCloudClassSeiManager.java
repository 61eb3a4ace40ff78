/*
 * Holds one process-wide SEI value in a static field, which is -1 until setRTCSeiInfo stores
 * another value, and getRTCSeiInfo returns the stored value.
 */
package com.easefun.polyv.cloudclass.video;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 用以管理 Sei 消息的工具类
 */
public class PolyvCloudClassSeiManager {
    public static long seiInfo = -1;

    public static long getRTCSeiInfo(IjkMediaPlayer player) {
        return seiInfo;
    }

    public static void setRTCSeiInfo(long seiInfo) {
        PolyvCloudClassSeiManager.seiInfo = seiInfo;
    }
}
