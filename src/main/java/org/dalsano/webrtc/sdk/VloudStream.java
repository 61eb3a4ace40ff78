/*
 * Defines the abstract API of a media stream, covering identity, lifecycle, capture and encoding
 * settings, recording, preview, publishing, snapshots, muting and audio and video sinks. Instances
 * come from the static factory, which always builds a VloudStreamImp from the given config. Every
 * other method is abstract and is left to subclasses.
 */
package org.dalsano.webrtc.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.dalsano.webrtc.sdk.audio.AudioSink;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;

import options.StreamOptions;

public abstract class VloudStream {

    /**
     * The config is handed to VloudStreamImp as it is. Callers get back the abstract type, so
     * their code depends on VloudStream alone.
     */
    public static VloudStream create(VloudStreamConfig config) {
        return new VloudStreamImp(config);
    }

    public abstract String getUserId();

    public abstract String getRoomId();

    public abstract String getStreamId();

    public abstract int getState();

    public abstract boolean isPublishing();

    public abstract void setObserver(VloudStreamObserver observer);

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    public abstract boolean isReleased();

    public abstract void setStreamName(String name);

    public abstract VloudStreamConfig getConfig();

    public abstract void updateConfig(VloudStreamConfig config);

    public abstract boolean pushAudioData(byte[] data, int dataLen);

    public abstract void setEncoderOptions(StreamOptions options);

    public abstract void setVideoBitrate(int bitrate);

    public abstract void setVideoCapturer(VideoCapturer capturer, int streamType);

    public abstract void setSupportedSizes(List<Size> sizes);

    public abstract void setMirrorMode(MirrorMode mode);

    public abstract void setRotation(VideoRotation rotation);

    public abstract void setWatermark(Bitmap rgba, int rgbaLen);

    public abstract void setVolume(double volume);

    public abstract void setStreamTag(String tag, int selected);

    public abstract void setSize(String sizeStr, int width, int height);

    public abstract void setFrameRate(int frameRate);

    public abstract void startRecording();

    public abstract void stopRecording();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void setLayoutMode(int mode);

    public abstract void startPublishing();

    public abstract void stopPublishing();

    public abstract long getStartTime();

    public abstract void saveSnapshot(@NonNull String path, @NonNull Bitmap bitmap, int width, int height, double quality);

    /**
     * The region form takes the same path, bitmap and quality as saveSnapshot, and adds left and
     * top offsets in front of the width and height.
     */
    public abstract void saveSnapshotRegion(@NonNull String path, @NonNull Bitmap bitmap, int left, int top, int width, int height, double quality);

    public abstract Map<String, String> getExtras();

    public abstract void addVideoSink(VideoSink sink);

    public abstract void addAudioSink(AudioSink sink);

    /**
     * It is declared to throw IOException, so every caller must catch it or declare it in turn.
     */
    public abstract void startRecordingFile(@NonNull String path, String format, String dir, int recordType, int bgColor, int maxDurationSec, int maxSizeMB, double gain) throws IOException;

    /**
     * 设置是否静音
     */
    public abstract void setAudioMuted(boolean muted);

    /**
     * 设置是否静音
     */
    public abstract void setVideoMuted(boolean muted);

    /**
     * 是否静音
     */
    public abstract boolean isMuted();

    public abstract String getServerAddress();

    public abstract boolean isPlaying();

    public abstract boolean isRecording();

    /**
     * These single-sink setters sit alongside the add methods above, which take one sink per call.
     */
    public abstract void setVideoSink(VideoSink sink);

    public abstract void setAudioSink(AudioSink sink);

    /**
     * Ordinals follow declaration order, from 0 for NO_MIRROR to 3 for HORIZON_VERTICAL_MIRROR, so
     * reordering the constants changes any value derived from an ordinal.
     */
    public enum MirrorMode {
        NO_MIRROR,
        HORIZON_MIRROR,
        VERTICAL_MIRROR,
        HORIZON_VERTICAL_MIRROR
    }

    /**
     * Four rotation constants are declared in ascending order with ordinals 0 to 3, so inserting
     * or moving a constant shifts the ordinals after it.
     */
    public enum VideoRotation {
        KVideoRotation_0,
        KVideoRotation_90,
        KVideoRotation_180,
        KVideoRotation_270
    }
}
