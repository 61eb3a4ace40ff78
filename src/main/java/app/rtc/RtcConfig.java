/*
 * Engine configuration that extends the room-entry parameters with connection, media, retry and
 * session settings.
 */
package app.rtc;

import android.content.Context;

import sdk.RtcTypes.EnterRoomParams;

public class RtcConfig extends EnterRoomParams {
    public String userId;
    public String appId;
    public String serverUrl;
    public String cdnUrl;
    public Context appContext;
    public int logLevel;
    public int videoFrameRate = 30;
    public int audioFrameRate = 30;
    public int minFrameRate = 30;
    public int maxFrameRate = 30;
    public int maxRetries = 2;
    public int heartbeatIntervalMs = 600;
    public int reconnectIntervalMs = 200;
    public int priority = 1;
    public String region;
    public int sessionMode;
    public int maxTracks = 3;
    public String pathSeparator;
    public String token;
    public float scale;
    public String authKey;

    /**
     * Copies only appKey, roomId, userName and sign from the given params. Every other field keeps
     * its declared default or Java's zero or null value, so userId, appContext and pathSeparator
     * must be set before BaseRtcEngine reads them.
     */
    public RtcConfig(EnterRoomParams enterRoomParams) {
        super(enterRoomParams.appKey,enterRoomParams.roomId,enterRoomParams.userName,enterRoomParams.sign);
    }
}
