/*
 * Pairs a MirrorConfig renderer with a fill mode that starts as the engine's fit mode and can be
 * reassigned.
 */
package rtcconfig;

import app.rtc.MirrorConfig;
import app.rtc.bridge.RtcEngineApi;

public class VideoCanvas {

    public MirrorConfig renderer;
    public RtcEngineApi.StreamConfig fillMode;

    public VideoCanvas(MirrorConfig renderer) {
        this.renderer = renderer;

        this.fillMode = RtcEngineApi.StreamConfig.BRTCVideoFillMode_Fit;
    }
}
