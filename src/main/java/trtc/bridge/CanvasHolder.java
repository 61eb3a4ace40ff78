/*
 * Pairs a StreamState built from a uid and stream name with an optional TxCanvas and remembers the
 * video size, so whichever of setCanvas or setSize runs later pushes it; setCanvas skips a zero
 * size.
 */
package trtc.bridge;

import state.StreamState;

public class CanvasHolder {
    public TxCanvas canvas;
    public StreamState config;
    public int width = 0;
    public int height = 0;


    public CanvasHolder(String uid, String streamName) {
        config = new StreamState(uid, streamName);
    }

    public void setCanvas(TxCanvas canvas) {
        this.canvas = canvas;
        if (this.canvas != null && width != 0 && height != 0) {
            this.canvas.setVideoSize(width, height);
        }
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
        if (this.canvas != null) {
            this.canvas.setVideoSize(width, height);
        }
    }

    public StreamState getConfig() {
        return config;
    }
}
