/*
 * Holds the parameters for joining a room as public fields that the caller fills in. Native code
 * reads each field through a one-letter getter marked CalledByNative, from a() for port to z() for
 * enableAudio. Unset numeric fields read as zero, so the bitrates and the frame rate default to 0.
 * Video defaults on, while audio and auto-publish default off.
 */
package org.jaltavia.webrtc.sdk.bean;

import androidx.annotation.Nullable;

import com.baijiayun.CalledByNative;

public class JoinConfig {

    public String appId;
    public String token;
    /**
     * Boxed so that it can stay null when unset. w() hands that null to native code as it is.
     */
    public Boolean hidden;
    public String userId;
    public String nickName;
    public String avatar;
    public String extra;
    public String extraInfo;

    public String roomId;
    public String sign;
    public long timestamp;
    public String region;
    public int port;
    public int maxWidth;
    public int clientType;
    public int mode;
    public String serverUrl;
    public int width;
    public int height;
    /**
     * bitrate is read by f(), audioBitrate by l() and videoBitrate by m().
     */
    public int bitrate = 0;
    public int audioBitrate = 0;
    public int videoBitrate = 0;
    public int frameRate = 0;
    public boolean enableAudio = false;
    public boolean enableVideo = true;
    public boolean autoPublish = false;

    /**
     * Native code finds these getters by name, so renaming one or changing its return type breaks
     * that link. The letters do not follow the order of the fields.
     */
    @CalledByNative
    public int a() {
        return port;
    }

    @CalledByNative
    public int b() {
        return mode;
    }

    @Nullable
    @CalledByNative
    public String c() {
        return avatar;
    }

    @Nullable
    @CalledByNative
    public String d() {
        return nickName;
    }

    @Nullable
    @CalledByNative
    public String e() {
        return region;
    }

    @CalledByNative
    public int f() {
        return bitrate;
    }

    @CalledByNative
    public int g() {
        return frameRate;
    }

    @Nullable
    @CalledByNative
    public String h() {
        return extraInfo;
    }

    @Nullable
    @CalledByNative
    public String i() {
        return sign;
    }

    @Nullable
    @CalledByNative
    public String j() {
        return appId;
    }

    @CalledByNative
    public String k() {
        return serverUrl;
    }

    @CalledByNative
    public int l() {
        return audioBitrate;
    }

    @CalledByNative
    public int m() {
        return videoBitrate;
    }

    @Nullable
    @CalledByNative
    public String n() {
        return roomId;
    }

    @Nullable
    @CalledByNative
    public String o() {
        return token;
    }

    @CalledByNative
    public int p() {
        return clientType;
    }

    @CalledByNative
    public long q() {
        return timestamp;
    }

    @Nullable
    @CalledByNative
    public String r() {
        return userId;
    }

    @Nullable
    @CalledByNative
    public String s() {
        return extra;
    }

    @CalledByNative
    public int t() {
        return height;
    }

    @CalledByNative
    public int u() {
        return width;
    }

    @CalledByNative
    public int v() {
        return maxWidth;
    }

    @Nullable
    @CalledByNative
    public Boolean w() {
        return hidden;
    }

    @CalledByNative
    public boolean x() {
        return enableVideo;
    }

    @CalledByNative
    public boolean y() {
        return autoPublish;
    }

    @CalledByNative
    public boolean z() {
        return enableAudio;
    }
}
