/*
 * Groups a user id, room id and engine config; the constructor marks all three @NonNull, while tag
 * stays null until assigned.
 */
package rtcconfig;

import androidx.annotation.NonNull;

import app.rtc.bridge.RtcEngineApi;

public class StreamInfo {

    public String userId;
    public String roomId;
    public RtcEngineApi.EngineConfig role;
    public String tag;

    public StreamInfo(@NonNull String userId,@NonNull String roomId, @NonNull RtcEngineApi.EngineConfig role) {
        this.userId = userId;
        this.roomId = roomId;
        this.role = role;

    }

}
