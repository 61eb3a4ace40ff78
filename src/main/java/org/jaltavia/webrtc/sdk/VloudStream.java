/*
 * Declares the abstract API of one audio/video stream and offers one factory, create, which
 * returns the VloudStreamImp implementation for a config, a user id and a room id. Callers hold
 * only this type and use its methods to attach sinks, a capturer and an observer, connect and
 * disconnect, preview and play, publish, push or record, and release. Two nested enums carry the
 * mirror and rotation choices. SnapshotCallback brings back the frame that takeSnapshot captures.
 * The class has no fields, so all state sits in the implementation.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;

import java.io.IOException;
import java.util.Map;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;

import listener.AudioTrackListener;

public abstract class VloudStream {
    /**
     * Always builds a VloudStreamImp, so code typed against VloudStream gets that concrete class.
     * The three arguments go to its constructor unchanged.
     */
    public static VloudStream create(VloudStreamConfig config, String userId, String roomId) {
        return new VloudStreamImp(config, userId, roomId);
    }

    //视频镜像模式
    public static enum MirrorMode {
        /**
         * Four values cover no flip, a flip on either single axis, and a flip on both axes
         * together. setMirrorMode takes one of them.
         */
        NO_MIRROR, HORIZON_MIRROR, VERTICAL_MIRROR, HORIZON_VERTICAL_MIRROR
    }

    //视频旋转角度
    public static enum VideoRotation {
        /**
         * Each constant names a quarter-turn step from 0 to 270 degrees. setVideoRotation takes
         * one of them.
         */
        KVIDEOROTATION_0, KVIDEOROTATION_90, KVIDEOROTATION_180, KVIDEOROTATION_270
    }

    /**
     * Has a single method, so a lambda can be passed to takeSnapshot. The captured frame arrives
     * as a Bitmap.
     */
    public interface SnapshotCallback{
        void onSnapshot(Bitmap bitmap);
    }

    public abstract String getStreamId();

    public abstract VloudStreamConfig getConfig();

    public abstract void setConfig(VloudStreamConfig config);

    /**
     * 设置流状态监听
     */
    public abstract void setObserver(VloudStreamObserver listener);

    public abstract void setStreamListener(AudioTrackListener listener);

    /**
     * 设置码率
     * @param bitrate 码率
     */
    public abstract void setBitrate(int bitrate);

    public abstract long getNativeHandle();

    public abstract void connect();

    public abstract void disconnect();

    public abstract void release();

    public abstract void setRoomId(String roomId);

    /**
     * 设置视频接收 renderer
     */
    public abstract void setVideoSink(VideoSink videoSink);

    /**
     * 移除视频接收 renderer
     */
    public abstract void removeVideoSink(VideoSink sink);

    public abstract void setVideoCapturer(VideoCapturer videoCapturer, int config);

    public abstract void setAudioSink(AudioSink audioSink);

    /**
     * 移除音频接收
     */
    public abstract void removeAudioSink(AudioSink sink);

    public abstract void setAudioEnabled(boolean enable);

    public abstract void setVideoEnabled(boolean enable);

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    public abstract void pauseAudio();

    /**
     * 恢复音频推流
     */
    public abstract void resumeAudio();

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract void startPlayback();

    public abstract void stopPlayback();

    /**
     * 设置视频旋转角度
     */
    public abstract void setVideoRotation(VideoRotation rotation);

    /**
     * 设置视频镜像模式
     */
    public abstract void setMirrorMode(MirrorMode mode);

    /**
     * 添加视频水印
     * @param markImg 水印图片
     * @param position 水印位置
     */
    public abstract void setWatermark(Bitmap markImg, int position);

    /**
     * Declares IOException, so every caller must catch or rethrow it. url is marked non-null,
     * while token and agent carry no such mark.
     */
    public abstract void startPublishing(@NonNull String url, String token, String agent, int outResolutionWidth, int outResolutionHeight,int videoRotation, int videoBitrateMbps, double videoFillModex) throws IOException;
    /**
     * 设置推流音量参数
     */
    public abstract void  setVolume(double volume);

    public abstract void setMaxFrameRate(int maxFrameRate);

    /**
     * 开始录制
     */
    public abstract void startRecording(String url, int format);

    public abstract void stopRecording();

    /**
     * 开始推流
     */
    public abstract void startPushing(String url, int width, int height);

    public abstract void stopPushing();

    public abstract void setVideoProfile(int profile);

    public abstract void setAudioProfile(int profile);

    public abstract void setRecordingEnabled(boolean isEnabled);

    public abstract void setSpeakerOn(boolean enable);

    /**
     * 切换前后摄像头
     */
    public abstract void switchCamera();

    /**
     * 本地开启或关闭屏幕分享
     */
    public abstract void setScreenShare(boolean enable);

    /**
     * 本地取消屏幕分享
     */
    public abstract void stopScreenShare();

    /**
     * 在推流画面增加logo
     * @param key key是添加的标志
     * @param markImg markImg是要添加的图片
     * @param x 图片左上角的坐标
     * @param scale 图片缩放比例
     */
    public abstract void addWatermark(@NonNull String key, @NonNull Bitmap markImg, int x, int y, double scale);

    /**
     * 在推流画面增加logo
     * @param key key是添加的标志
     * @param markImg markImg是要添加的图片
     * @param x 图片左上角的坐标
     * @param width 图片宽度
     * @param height 图片高度
     * @param transp 图片透明度
     */
    public abstract void addWatermarkRect(@NonNull String key, @NonNull Bitmap markImg, int x, int y, int width, int height, double transp);

    /**
     * 截取画面，通过 callback 返回 Bitmap
     */
    public abstract void takeSnapshot(SnapshotCallback callback);

    public abstract int getFrameCount();

    public abstract boolean isRecording();

    public abstract boolean isMuted();

    public abstract void setMute(boolean mute);

    public abstract void setLoopback(boolean enable);

    /**
     * Returns statistics as string keys with string values, so a caller that wants numbers has to
     * parse them.
     */
    public abstract Map<String, String> getStats();

    /**
     * Takes the byte count as an argument separate from the array and reports the outcome as a
     * boolean.
     */
    public abstract boolean sendData(byte[] buffer, int size);

    public abstract String getState();

    public abstract boolean isPublishing();

    public abstract boolean isPlaying();

    public abstract boolean isPreviewing();

    public abstract String getRoomId();

    public abstract String getUserId();

    public abstract void setStreamName(String streamName);

    public abstract boolean isConnected();
}
