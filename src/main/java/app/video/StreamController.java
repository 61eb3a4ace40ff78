/*
 * Holds the render state for one user and stream id and wires a renderer view and an extra video
 * sink to a VloudStream. The renderer and sink may be bound before or after the stream arrives,
 * because bindRenderer and setStream both take the shared lock and hand each non-null target to
 * the stream once both sides exist. Timestamp, priority, index, stream type and the enabled flag
 * are plain values stored for callers.
 */
package app.video;

import com.baijiayun.VideoSink;

import stream.StreamState;

import org.dalsano.webrtc.sdk.VloudStream;

import rtc.RtcEngineApi.RemoteViewConfig;
import rtc.RtcEngineApi.StreamConfig;
import rtc.RtcStream;

public class StreamController {
    public StreamState client;
    public VloudStream stream;

    public long timestamp;
    public StreamConfig fillMode;
    /**
     * Stays false until setFillMode is called, so the default Fit is never pushed to a renderer on
     * its own.
     */
    public boolean fillModeSet = false;
    public RemoteViewConfig streamType;
    public int index;
    public int priority;

    public RtcStream renderer;
    public VideoSink sink;
    /**
     * Guards stream, renderer and sink together in bindRenderer and setStream; setRotation and the
     * simple setters do not take it.
     */
    public final Object lock = new Object();

    public boolean enabled;

    public StreamController(String userId, String streamId) {
        this.client = new StreamState(userId, streamId);
        this.fillMode = StreamConfig.BRTCVideoFillMode_Fit;
        this.streamType = RemoteViewConfig.BRTCVideoStreamTypeBig;
        this.priority = 0;
        this.index = 0;
        this.timestamp = 0;
    }

    public void bindRenderer(RtcStream renderer, VideoSink sink) {
        synchronized (lock) {
            try {
                // With a stream present, the old renderer target and the old sink go to stream.A
                // before the new ones go to stream.c, so swapping targets touches both sides in
                // that order.
                if (null != stream) {
                    if (null != this.renderer) {
                        stream.A((VideoSink) this.renderer.getRenderTarget());
                    }
                    if (null != this.sink) {
                        stream.A(this.sink);
                    }
                    this.renderer = renderer;

                    if (null != this.renderer) {
                        // A fill mode chosen through setFillMode reaches the renderer only here,
                        // when a renderer is bound while a stream exists; setFillMode itself only
                        // stores it.
                        if (fillModeSet) {
                            this.renderer.setFillMode(fillMode);
                        }
                        stream.c((VideoSink) this.renderer.getRenderTarget());
                    }
                    this.sink = sink;
                    if (null != this.sink) {
                        stream.c(this.sink);
                    }
                }
                else {
                    // Without a stream the targets are only stored; setStream later hands them to
                    // the stream.
                    this.renderer = renderer;
                    this.sink = sink;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFillMode(StreamConfig fillMode) {
        this.fillModeSet = true;
        this.fillMode = fillMode;
    }

    public void setRotation(int rotation) {
        if (null != renderer) {
            renderer.setRotation(rotation);
        }
    }

    /**
     * The renderer target and sink are attached here, and a previously set stream is not
     * detached from them first.
     */
    public void setStream(VloudStream stream) {
        synchronized (lock) {
            this.stream = stream;
            if (null != renderer && null != stream) {
                stream.c((VideoSink) renderer.getRenderTarget());
            }
            if (null != sink && null != stream) {
                stream.c(sink);
            }
        }
    }

    public StreamState getClient() {
        return client;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public int getIndex() {
        return index;
    }

    public VloudStream getStream() {
        return stream;
    }

    public RemoteViewConfig getStreamType() {
        return streamType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStreamType(RemoteViewConfig streamType) {
        this.streamType = streamType;
    }
}
