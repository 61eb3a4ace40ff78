/*
 * Wraps a native stream object behind a Java API: each instance holds a native handle, and most
 * methods forward to a native call after checkNotDestroyed confirms the handle is nonzero. Local
 * instances are built from a config through nativeCreate, while the second constructor is invoked
 * from native code with an existing handle and takes an extra native reference on it. Video frames
 * reach Java through two sink sets, ordinary and preview, each registered once with native code;
 * audio sinks are kept in an identity map together with their native handles. setVideoCapturer
 * assembles a capture pipeline of capturer, video source, texture helper and a processor chain
 * holding a renderer and a logo processor, and dispose tears it down, ending in releaseNative,
 * which zeroes the handle. A single-thread scheduler can poll renderer state every two seconds
 * into a JSON string that native code reads back.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baijiayun.CalledByNative;
import com.baijiayun.ContextUtils;
import com.baijiayun.EglRenderer;
import com.baijiayun.JniCommon;
import com.baijiayun.Logging;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.video.VideoLogoProcessor;
import org.json.JSONArray;

import stream.StreamInfo;

public class VloudStreamImp extends VloudStream {
    public static final String TAG = "VloudStream";
    /**
     * Pointer to the native stream; zero means destroyed, and every guarded method throws
     * IllegalStateException once it is zero.
     */
    public long nativeHandle;
    public final String streamId;
    public final String roomId;
    public final String userId;
    public final boolean isLocal;
    /**
     * Set only through setState, presumably from native callbacks; it starts at CLOSE in both
     * constructors and is read for logging in clearAudioSinks.
     */
    public VloudStreamImp.StreamState state;
    /**
     * Gate for calculateRenderStats: true while a polling executor exists, false after
     * stopStatusPolling.
     */
    public boolean scheduled;
    /**
     * Latest JSON array of renderer states built by calculateRenderStats, returned to native
     * through getRenderStats; null until the first poll.
     */
    public String renderStats;
    /**
     * Keys are compared by identity, so two equal but distinct sinks are tracked separately;
     * values are native sink handles, or 0L for sinks routed through AudioSinkManager.
     */
    public final IdentityHashMap<AudioSink, Long> audioSinks;
    public final ObserverHolder observerHolder;
    /**
     * Created lazily by release(); its handles are released one by one in releaseNative.
     */
    public NativeObserverHold observerHold;
    public SurfaceTextureHelper surfaceTextureHelper;
    public VideoCapturer capturer;
    public VideoSource videoSource;
    public Bitmap muteImage;
    /**
     * Frame rate for the mute image; defaults to 5 and setWatermark clamps it to the range 5 to
     * 10.
     */
    public int muteImageFps;
    public processing.AudioTrackListener audioTrackListener;
    public processing.VideoRenderer videoRenderer;
    public ScheduledExecutorService statusExecutor;
    public int unusedCounter;
    public int unusedFlag;
    /**
     * The false and true constructor flags distinguish the ordinary set from the preview set;
     * removeVideoSink and setVideoSink pick one by sink.isPreview().
     */
    public processing.VideoSinkSet videoSinks;
    public processing.VideoSinkSet previewSinks;
    public VideoSink snapshotSink;
    public SnapshotCallback snapshotListener;
    /**
     * Re-armed by each takeSnapshot and cleared by the snapshot sink after one frame is delivered.
     */
    public boolean snapshotPending;
    public processing.VideoProcessorChain videoProcessorChain;
    public VideoLogoProcessor logoProcessor;
    /**
     * An empty HashMap for local streams, or the map returned by nativeRelationalMap for streams
     * built by native code; exposed through getStats.
     */
    public final Map<String, String> relationalMap;

    /**
     * Local-stream constructor: the native object is created first, because the stream id, the
     * observer registration and the native sink registration all need the handle.
     */
    public VloudStreamImp(VloudStreamConfig config, String roomId, String userId) {
        super();
        this.state = StreamState.CLOSE;
        this.audioSinks = new IdentityHashMap();
        this.observerHolder = new ObserverHolder();
        this.capturer = null;
        this.muteImage = null;
        this.muteImageFps = 5;
        this.unusedCounter = 0;
        this.unusedFlag = 0;
        this.videoSinks = new processing.VideoSinkSet(false);
        this.previewSinks = new processing.VideoSinkSet(true);
        // nativeCreate is static, so it can run before nativeCache binds this instance to the new
        // handle.
        this.nativeHandle = nativeCreate(config);
        this.streamId = this.nativeGetStreamId();
        this.roomId = roomId;
        this.userId = userId;
        this.nativeCache(this.nativeHandle);
        // Here release() registers the native observer and creates the processor chain, since
        // observerHold is still null at this point.
        this.release();
        this.isLocal = true;
        this.relationalMap = new HashMap();
        // Registers both sink sets with native code under the stream id.
        this.setStreamName(this.streamId);
        LogUtil.i("VloudStream", "VloudStreamImp ctor #local#, " + this.streamId);
    }

    /**
     * @note Called by native code
     */
    @CalledByNative
    public VloudStreamImp(long nativeHandle, String streamId, String roomId, String userId) {
        // Native-side constructor: the handle already exists, so fields such as isLocal and
        // relationalMap are queried from native code rather than assumed.
        super();
        this.state = StreamState.CLOSE;
        this.audioSinks = new IdentityHashMap();
        this.observerHolder = new ObserverHolder();
        this.surfaceTextureHelper = null;
        this.capturer = null;
        this.muteImage = null;
        this.muteImageFps = 5;
        this.unusedCounter = 0;
        this.unusedFlag = 0;
        this.videoSinks = new processing.VideoSinkSet(false);
        this.previewSinks = new processing.VideoSinkSet(true);
        this.nativeHandle = nativeHandle;
        this.streamId = streamId;
        this.roomId = roomId;
        this.userId = userId;
        this.nativeCache(this.nativeHandle);
        this.release();
        this.isLocal = this.nativeIsLocal();
        this.relationalMap = this.nativeRelationalMap();
        // Adds a reference on the native object; startPlayback and releaseNative each drop one
        // through JniCommon.nativeReleaseRef.
        JniCommon.nativeAddRef(nativeHandle);
        this.setStreamName(this.streamId);
        LogUtil.i("VloudStream", "VloudStreamImp ctor #remote#, " + streamId + ", " + roomId + ", " + userId + ", " + Long.toHexString(nativeHandle));
    }

    /**
     * @note Called by native code
     */
    @CalledByNative
    public Long[] getNativeObservers() {
        // Native handles of the registered observers, or a NullPointerException if release() never
        // ran.
        return this.observerHold.handles;
    }

    /**
     * @note Called by native code
     */
    @CalledByNative
    public final void clearSink() {
        // Tears down video sinks, audio sinks and status polling; an IllegalStateException from
        // any step is printed and swallowed, so the steps after it are skipped.
        LogUtil.d("VloudStream", "clearSink called by native (" + this.roomId + ", " + this.streamId + ")");
        try {
            this.clearVideoSinks();
            this.clearAudioSinks();
            this.stopStatusPolling();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * @note Called by native code
     */
    @Override
    @CalledByNative
    public long getNativeHandle() {
        return this.nativeHandle;
    }

    /**
     * @note Called by native code
     */
    @CalledByNative
    public final String getRenderStats() {
        return this.renderStats;
    }

    @Override
    public void startPlayback() {
        // Drops one native reference and zeroes the handle, after which every guarded method on
        // this instance throws.
        this.checkNotDestroyed();
        JniCommon.nativeReleaseRef(this.nativeHandle);
        this.nativeHandle = 0L;
    }

    @Override
    public void stopPlayback() {
        // Logs an unpublish event, stops the capturer and native preview, then calls
        // nativeUnPublish with true.
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "unpublish");
        this.checkNotDestroyed();
        this.stopPreview();
        this.nativeUnPublish(true);
    }

    @Override
    public void startCapture() {
        // Returns early without capturing when getConfig yields null.
        this.checkNotDestroyed();
        VloudStreamConfig config = this.getConfig();
        if (config == null) {
            return;
        }

        if (!config.getResolutions().isEmpty()) {
            // Uses the last entry of the resolution list; an empty list skips both the capturer
            // start and the format adaptation.
            VloudStreamConfig.Resolution resolution = (VloudStreamConfig.Resolution) config.getResolutions().get(config.getResolutions().size() - 1);
            if (this.capturer != null) {
                // The capturer runs 5 fps above the configured rate while the source adapts down
                // to the configured rate; for example, a frame rate of 15 captures at 20 and
                // outputs at 15.
                this.capturer.startCapture(resolution.getWidth(), resolution.getHeight(), config.getFrameRate() + 5);
                this.nativePreview();
            }

            if (this.videoSource != null) {
                this.videoSource.adaptOutputFormat(resolution.getWidth(), resolution.getHeight(), config.getFrameRate());
            }
        }
        // Re-registers any sink set whose native sink was cleared, since setStreamName only
        // registers sets whose handle is zero.
        this.setStreamName(this.streamId);
    }

    @Override
    public void stopCapture() {
        // Logs a publish event, starts capture through startCapture, then publishes natively.
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "publish");
        this.checkNotDestroyed();
        this.startCapture();
        this.nativePublish();
    }

    @Override
    public void startRecording(String url, int type) {
        // Delegates to startPushing with subType 0.
        this.startPushing(url, type, 0);
    }

    @Override
    public void setRecordingEnabled(boolean enable) {
        this.checkNotDestroyed();

        // When disabling with a mute image and a video source present, the source keeps sending
        // the mute image at muteImageFps and the track is left untouched.
        if (this.muteImage != null && this.videoSource != null && !enable) {
            this.videoSource.setVideoMuteImage(this.muteImage, this.muteImageFps);
        } else {
            if (enable) {
                this.startCapture();
            } else {
                this.stopPreview();
            }

            // Otherwise capture is started or stopped, the native video track is toggled, and any
            // mute image is cleared.
            this.nativeEnableVideoTrack(enable);
            if (this.videoSource != null) {
                this.videoSource.setVideoMuteImage((Bitmap) null, this.muteImageFps);
            }
        }
    }

    @Override
    public void startPreview() {
        // Logs a subscribe event for this stream id and subscribes natively.
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "subscribe " + this.streamId);
        this.checkNotDestroyed();
        this.nativeSubscribe();
    }

    @Override
    public void stopPreview() {
        this.checkNotDestroyed();

        try {
            // Without a capturer this does nothing; nativeUnPreview runs only after stopCapture
            // returns normally.
            if (this.capturer != null) {
                this.capturer.stopCapture();
                this.nativeUnPreview();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

    }

    /**
     * Precondition: setVideoCapturer must have run first, since the capturer and the texture
     * helper are used here without a null check.
     */
    @Override
    public void setVideoEnabled(boolean enable) {
        this.checkNotDestroyed();
        long nativeVideoSource = nativeCreateVideoSource(false);
        this.videoSource = new VideoSource(nativeVideoSource);
        this.capturer.initialize(this.surfaceTextureHelper, ContextUtils.getApplicationContext(), this.videoSource.getCapturerObserver());
        this.nativeSetVideoSource(nativeVideoSource);
        // Passes 0L when enable is true and the new source handle when it is false.
        this.nativeReplaceVideoTrack(enable ? 0L : nativeVideoSource);
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        this.checkNotDestroyed();
        this.nativeReplaceAudioTrack(enable);
    }

    @Override
    public void setConfig(VloudStreamConfig config) {
        this.checkNotDestroyed();
        // isMuted returns isLocal, so the config is forwarded to native code only for streams that
        // are not local.
        if (!this.isMuted()) {
            this.nativeSetConfig(config);
        }
    }

    @Override
    public void setStreamListener(processing.AudioTrackListener listener) {
        // Stored so setVideoCapturer can attach it to a renderer built later; if a renderer
        // already exists, it is attached right away.
        this.audioTrackListener = listener;
        if (this.videoRenderer != null) {
            this.videoRenderer.setListener(listener);
        }

    }

    @Override
    public void setBitrate(int bitrate) {
        this.checkNotDestroyed();
        // Forwards the value to nativeSetRecordVolume.
        this.nativeSetRecordVolume(bitrate);
    }

    @Override
    public void disconnect() {
        this.checkNotDestroyed();
        // Asks native code for a keyframe.
        this.nativeRequestKeyframe();
    }

    @Override
    public void setMirrorMode(MirrorMode mode) {
        this.checkNotDestroyed();
        // Maps the mode to the native code: no mirror 0, horizontal 1, vertical 2, both 3; any
        // other value falls back to 0.
        int nativeMirror = 0;
        if (mode == MirrorMode.HORIZON_MIRROR) {
            nativeMirror = 1;
        } else if (mode == MirrorMode.VERTICAL_MIRROR) {
            nativeMirror = 2;
        } else if (mode == MirrorMode.HORIZON_VERTICAL_MIRROR) {
            nativeMirror = 3;
        }

        this.nativeSetVideoEncoderMirror(nativeMirror);
    }

    @Override
    public void setVideoRotation(VideoRotation rotation) {
        this.checkNotDestroyed();
        // Maps rotation to the native index: 90 gives 1, 180 gives 2, 270 gives 3, anything else
        // 0.
        int nativeRotation = 0;
        if (rotation == VideoRotation.KVIDEOROTATION_90) {
            nativeRotation = 1;
        } else if (rotation == VideoRotation.KVIDEOROTATION_180) {
            nativeRotation = 2;
        } else if (rotation == VideoRotation.KVIDEOROTATION_270) {
            nativeRotation = 3;
        }

        this.nativeSetVideoEncoderRotation(nativeRotation);
    }

    /**
     * Stores the image and frame rate that setRecordingEnabled and setScreenShare use when video
     * is turned off; nothing is sent until one of them runs.
     */
    @Override
    public void setWatermark(Bitmap now, int count) {
        // Clamps the rate, for example 3 becomes 5 and 12 becomes 10.
        if (count < 5) {
            count = 5;
        } else if (count > 10) {
            count = 10;
        }

        this.muteImageFps = count;
        this.muteImage = now;
    }

    @Override
    public void setVolume(double volume) {
        this.checkNotDestroyed();
        this.nativeSetVolume(volume);
    }

    /**
     * Detaches a sink from whichever set its isPreview() selects and strips this stream id from a
     * renderer's resource name; a null sink throws.
     */
    @Override
    public void setVideoSink(VideoSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for remove");
        } else {
            this.updateResourceName(sink, false);
            if (sink.isPreview()) {
                this.previewSinks.removeSink(sink);
            } else {
                this.videoSinks.removeSink(sink);
            }

        }
    }

    /**
     * Attaches a sink to the preview or ordinary set by its isPreview() and appends this stream id
     * to a renderer's resource name; a null sink throws.
     */
    @Override
    public void removeVideoSink(VideoSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for add");
        } else {
            this.updateResourceName(sink, true);
            if (sink.isPreview()) {
                this.previewSinks.addSink(sink);
            } else {
                this.videoSinks.addSink(sink);
            }

        }
    }

    /**
     * Detaches an audio sink; a sink that was never added is a no-op past the destroyed check.
     */
    @Override
    public void setAudioSink(AudioSink sink) {
        this.checkNotDestroyed();
        LogUtil.d("VloudStream", "Remove audio sink for " + this.streamId + ", sink size before remove: " + this.audioSinks.size());
        Long handle = this.audioSinks.remove(sink);
        if (handle != null) {
            // Local sinks were added to AudioSinkManager with a 0L placeholder, so they are
            // removed there instead of through a native handle.
            if (this.isMuted()) {
                AudioSinkManager.getInstance().removeSink(sink);
            } else {
                this.nativeRemoveAudioSink(handle);
            }
        }
    }

    @Override
    public void removeAudioSink(AudioSink sink) {
        // Attaches an audio sink once; a sink already in the map, by identity, is ignored without
        // the destroyed check.
        if (sink == null) {
            throw new IllegalArgumentException("The AudioSink is not allowed to be null");
        } else {
            if (!this.audioSinks.containsKey(sink)) {
                this.checkNotDestroyed();
                LogUtil.d("VloudStream", "Add audio sink(" + sink.hashCode() + ") for " + this.streamId + ", sink size before add: " + this.audioSinks.size());
                if (this.isMuted()) {
                    // Local streams route audio through AudioSinkManager and store 0L as the
                    // handle.
                    AudioSinkManager.getInstance().addSink(sink);
                    this.audioSinks.put(sink, 0L);
                } else {
                    this.audioSinks.put(sink, this.nativeAddAudioSink(sink));
                }
            }

        }
    }

    /**
     * Idempotent: it registers the native observer and creates the processor chain only on the
     * first call; both constructors call it.
     */
    @Override
    public void release() {
        if (this.observerHold == null) {
            this.observerHold = this.nativeRegisterObserver(this.observerHolder);
            this.videoProcessorChain = new processing.VideoProcessorChain();
        }
    }

    @Override
    public void setObserver(VloudStreamObserver observer) {
        // Swapping the observer inside the holder keeps the native registration intact, since
        // native code holds the holder and not the observer.
        this.observerHolder.setObserver(observer);
    }

    @Override
    public void dispose() {
        LogUtil.i("VloudStream", "Release local VloudStream(" + this.streamId + ") start");
        // Polling stops first so no stats poll runs during teardown.
        this.stopStatusPolling();
        // resumeAudio and pauseAudio call checkNotDestroyed outside any try, so dispose on an
        // already destroyed stream throws here.
        this.resumeAudio();
        this.pauseAudio();
        if (this.logoProcessor != null) {
            this.logoProcessor.stop();
            this.logoProcessor = null;
        }

        // The renderer is stopped and removed from the shared audio processor before the reference
        // is dropped.
        if (this.videoRenderer != null) {
            this.videoRenderer.stop();
            VloudClient.getAudioProcessor().removeRenderer(this.videoRenderer);
            this.videoRenderer = null;
        }

        if (this.videoProcessorChain != null) {
            this.videoProcessorChain.clear();
            this.videoProcessorChain = null;
        }

        if (this.snapshotListener != null) {
            this.snapshotListener = null;
        }

        if (this.snapshotSink != null) {
            // Detaches the snapshot sink from the preview set before dropping it.
            this.setVideoSink(this.snapshotSink);
            this.snapshotSink = null;
        }

        // The capturer is stopped before it is disposed, and the video source is disposed after
        // the capturer that feeds it.
        if (this.capturer != null) {
            try {
                this.capturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            this.capturer.dispose();
            this.capturer = null;
        }

        if (this.videoSource != null) {
            this.videoSource.dispose();
            this.videoSource = null;
        }

        if (this.surfaceTextureHelper != null) {
            this.surfaceTextureHelper.dispose();
        }

        // Native release runs last, after all Java-side resources that feed the native stream are
        // gone; a destroyed-state exception is only printed.
        try {
            this.releaseNative();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        LogUtil.i("VloudStream", "Release local VloudStream(" + this.streamId + ") end");
    }

    /**
     * Arms a one-shot snapshot: the next frame through the snapshot sink is encoded, decoded to a
     * Bitmap and passed to the callback, which replaces any earlier callback.
     */
    @Override
    public void takeSnapshot(SnapshotCallback callback) {
        LogUtil.d("VloudStream", "takeSnapshot, current listener: " + callback + "last listener: " + this.snapshotListener);
        this.snapshotListener = callback;
        this.snapshotPending = true;
        if (this.snapshotSink == null) {
            this.snapshotSink = new VideoSink() {
                // Reporting itself as a preview sink puts it in previewSinks when it is attached.
                public boolean isPreview() {
                    return true;
                }

                public void onFrame(VideoFrame videoFrame) {
                    if (VloudStreamImp.this.snapshotPending && VloudStreamImp.this.snapshotListener != null) {
                        // Encodes the frame at quality 100 and decodes the bytes back into a
                        // Bitmap on the thread delivering frames.
                        byte[] buffer = snapshot.VideoFrameEncoder.encode(videoFrame, 100);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                        VloudStreamImp.this.snapshotListener.onSnapshot(bitmap);
                        LogUtil.d("VloudStream", "takeSnapshot.onResult, snapshotListener: " + VloudStreamImp.this.snapshotListener);
                        // Cleared after delivery so later frames are ignored until takeSnapshot
                        // re-arms it.
                        VloudStreamImp.this.snapshotPending = false;
                    }

                }
            };
            // removeVideoSink attaches the sink; it stays attached across snapshots until
            // switchCamera or dispose removes it.
            this.removeVideoSink(this.snapshotSink);
        } else {
            // The existing sink is reused; only the listener and the pending flag were updated
            // above.
            LogUtil.e("VloudStream", "videoSinkForSnapshot is not null");
        }

    }

    @Override
    public void setScreenShare(boolean enable) {
        this.checkNotDestroyed();
        // Same mute-image rule as setRecordingEnabled, but the enabled branch toggles
        // nativeEnableVideo without touching the capturer.
        if (this.muteImage != null && this.videoSource != null && !enable) {
            this.videoSource.setVideoMuteImage(this.muteImage, this.muteImageFps);
        } else {
            this.nativeEnableVideo(enable);
            if (this.videoSource != null) {
                this.videoSource.setVideoMuteImage((Bitmap) null, this.muteImageFps);
            }
        }

    }

    @Override
    public void stopScreenShare() {
        // Clears the observer inside the holder; the native registration itself stays in place.
        this.observerHolder.setObserver((VloudStreamObserver) null);
    }

    /**
     * Builds the capture pipeline: a new native video source with the given orientation mode, a
     * texture helper on a thread named CaptureThread sharing the client EGL context, and a
     * processor chain on the source.
     */
    @Override
    public void setVideoCapturer(VideoCapturer capturer, int orientationMode) {
        this.capturer = capturer;
        long nativeVideoSrc = nativeCreateVideoSource(false);
        this.videoSource = new VideoSource(nativeVideoSrc);
        this.videoSource.setOrientationMode(orientationMode);
        this.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", VloudClient.getEglBase().getEglBaseContext());
        this.videoSource.setVideoProcessor(this.videoProcessorChain);
        // The logo processor is bound to the same native source handle that is later attached to
        // the stream.
        this.logoProcessor = new VideoLogoProcessor(nativeVideoSrc);
        if (this.surfaceTextureHelper != null) {
            this.videoRenderer = new processing.VideoRenderer(this.surfaceTextureHelper.getHandler());
            // The renderer and the audio processor share the texture helper's handler.
            VloudClient.getAudioProcessor().setRenderHandler(this.surfaceTextureHelper.getHandler());
        }

        VloudClient.getAudioProcessor().addRenderer(this.videoRenderer);
        VloudClient.getAudioProcessor().setRendererId(this.videoRenderer.getId());
        if (this.audioTrackListener != null) {
            // Attaches a listener set earlier through setStreamListener.
            this.videoRenderer.setListener(this.audioTrackListener);
        }

        // Renderer and logo processor are added to the chain in that order.
        this.videoProcessorChain.add(this.videoRenderer);
        this.videoProcessorChain.add(this.logoProcessor);
        // The capturer delivers frames to the source's capturer observer, which runs them through
        // the processor chain.
        this.capturer.initialize(this.surfaceTextureHelper, ContextUtils.getApplicationContext(), this.videoSource.getCapturerObserver());
        this.checkNotDestroyed();
        // The native source is attached only after the destroyed check passes, which comes after
        // the Java objects are built.
        this.nativeSetVideoSource(nativeVideoSrc);
    }

    @Override
    public void setSpeakerOn(boolean b) {
        this.checkNotDestroyed();
        this.nativeEnableAudioTrack(b);
    }

    @Override
    public void setMute(boolean mute) {
        this.checkNotDestroyed();
        // The mute flag is passed straight to nativeEnableAudio.
        this.nativeEnableAudio(mute);
    }

    @Override
    public void setLoopback(boolean enable) {
        this.checkNotDestroyed();
        // Stops capture and native preview before calling nativeUnPublish with the same flag.
        if (enable) {
            this.stopPreview();
        }

        this.nativeUnPublish(enable);
    }

    @Override
    public void switchCamera() {
        // Logs an unsubscribe event, detaches the snapshot sink, and unsubscribes natively.
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "unsubscribe " + this.streamId);
        this.checkNotDestroyed();
        if (this.snapshotSink != null) {
            try {
                this.setVideoSink(this.snapshotSink);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // The sink is forgotten even if detaching it failed, so the next takeSnapshot builds a
            // new one.
            this.snapshotSink = null;
        }

        this.nativeUnSubscribe();
    }

    @Override
    public String getStreamId() {
        this.checkNotDestroyed();
        // Reads nativeGetBridgeUrl.
        return this.nativeGetBridgeUrl();
    }

    @Override
    public String getUserId() {
        return this.streamId;
    }

    @Override
    public String getRoomId() {
        return this.userId;
    }

    @Override
    public String getState() {
        return this.roomId;
    }

    @Override
    public VloudStreamConfig getConfig() {
        this.checkNotDestroyed();
        return this.nativeGetConfig();
    }

    @Override
    public Map getStats() {
        return this.relationalMap;
    }

    @Override
    public boolean isRecording() {
        try {
            // True for a SCREEN-type config or a stream id containing "screen-"; for example
            // "screen-01" is true even with no config.
            return this.getConfig() == null ?
                    this.streamId.contains("screen-") :
                    this.getConfig().getType() == VloudStreamConfig.StreamType.SCREEN || this.streamId.contains("screen-");
        } catch (IllegalStateException e) {
            // getConfig throws once the stream is destroyed, so only the id check applies then.
            return this.streamId.contains("screen-");
        }
    }

    @Override
    public boolean isMuted() {
        // Returns isLocal, which is true for every stream built by the config constructor.
        return this.isLocal;
    }

    @Override
    public boolean isPlaying() {
        this.checkNotDestroyed();
        return this.nativeIsAudioEnable();
    }

    @Override
    public boolean isPublishing() {
        this.checkNotDestroyed();
        return this.nativeHasVideo();
    }

    @Override
    public boolean isPreviewing() {
        this.checkNotDestroyed();
        return this.nativeIsVideoEnable();
    }

    @Override
    public boolean isConnected() {
        this.checkNotDestroyed();
        return this.nativeHasAudio();
    }

    @Override
    public void pauseAudio() {
        this.checkNotDestroyed();
        this.nativeStopGetAudioLevel();
    }

    @Override
    public void resumeAudio() {
        this.checkNotDestroyed();
        this.nativeStopGetStatus();
    }

    @Override
    public void pauseVideo() {
        // Restarts the two-second render-stats poll, then starts native status reporting.
        this.startStatusPolling();
        this.checkNotDestroyed();
        this.nativeStartGetStatus();
    }

    @Override
    public void resumeVideo() {
        this.checkNotDestroyed();
        this.nativeStopBridge();
    }

    /**
     * No validation: any state, including null, is stored as given.
     */
    public void setState(StreamState state) {
        this.state = state;
    }

    @Override
    public int getFrameCount() {
        this.checkNotDestroyed();
        return this.nativeGetRecordVolume();
    }

    @Override
    public boolean sendData(byte[] data, int sei_id) {
        this.checkNotDestroyed();
        return this.nativeSendSEIMsg(data, sei_id);
    }

    @Override
    public void setStreamName(String name) {
        // The stream id is set on both sets before registration, so native code sees named sets.
        this.videoSinks.setStreamId(name);
        this.previewSinks.setStreamId(name);

        try {
            // A native sink of 0 means the set is not registered; the check prevents double
            // registration across repeated calls.
            if (this.videoSinks.getNativeSink() == 0L) {
                this.videoSinks.setNativeSink(this.nativeAddVideoSink(this.videoSinks));
            }

            if (this.previewSinks.getNativeSink() == 0L) {
                this.previewSinks.setNativeSink(this.nativeAddVideoSink(this.previewSinks));
            }
        } catch (Exception e) {
            // Registration failure is logged and swallowed, leaving that set unregistered until
            // the next call.
            LogUtil.e("VloudStream", "Fatal error: cannot add video sink when construct VloudStream");
            e.printStackTrace();
        }

    }

    /**
     * flag true appends "|" plus the stream id to the renderer's resource name; false removes
     * every such part, and sinks that are not SurfaceViewRenderer are ignored.
     */
    public final void updateResourceName(VideoSink sink, boolean flag) {
        if (sink instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer render = (SurfaceViewRenderer) sink;
            if (flag) {
                render.setResourceName(render.getResourceName() + "|" + this.streamId);
            } else {
                // The stream id is used inside a regex; for example, with id s1 the name "a|s1|s2"
                // splits into "a" and "|s2", which joins to "a|s2".
                String[] names = render.getResourceName().split("\\|" + this.streamId);
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < names.length; ++i) {
                    sb.append(names[i]);
                }

                render.setResourceName(sb.toString());
            }
        }

    }

    public final void startStatusPolling() {
        // Any running executor is shut down first, so each call leaves exactly one fixed-rate
        // task.
        this.stopStatusPolling();
        if (this.statusExecutor == null) {
            this.statusExecutor = Executors.newScheduledThreadPool(1);
            this.scheduled = true;
        }

        // First poll runs immediately, then every 2000 ms on the single pool thread.
        this.statusExecutor.scheduleAtFixedRate(this::pollRenderStats, 0L, 2000L, TimeUnit.MILLISECONDS);
    }

    public final void stopStatusPolling() {
        if (this.statusExecutor != null) {
            // shutdown lets a poll in progress finish, and it skips later runs.
            this.statusExecutor.shutdown();
            this.statusExecutor = null;
        }

        this.scheduled = false;
    }

    private void pollRenderStats() {
        this.calculateRenderStats();
    }

    /**
     * Collects one JSON object per SurfaceViewRenderer with a render state, preview sinks first
     * and then ordinary sinks, and tags each with the resource names split on "|".
     */
    public final void calculateRenderStats() {
        // Returns without touching renderStats while polling is off.
        if (this.scheduled) {

            JSONArray stats = new JSONArray();

            try {
                Iterator iterator = this.previewSinks.getSinks().iterator();


                VideoSink sink;
                while (iterator.hasNext()) {
                    sink = (VideoSink) iterator.next();
                    if (sink instanceof SurfaceViewRenderer) {
                        SurfaceViewRenderer renderer = (SurfaceViewRenderer) sink;
                        EglRenderer.EglRenderState rs = renderer.getRenderState();
                        if (rs != null) {
                            rs.setResourceNames(renderer.getResourceName().split("\\|"));
                            stats.put(rs.toJson());
                        }
                    }
                }

                iterator = this.videoSinks.getSinks().iterator();

                while (iterator.hasNext()) {
                    sink = (VideoSink) iterator.next();
                    if (sink instanceof SurfaceViewRenderer) {
                        SurfaceViewRenderer renderer = (SurfaceViewRenderer) sink;
                        EglRenderer.EglRenderState rs = renderer.getRenderState();
                        if (rs != null) {
                            rs.setResourceNames(renderer.getResourceName().split("\\|"));
                            stats.put(rs.toJson());
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the scan but still stores the entries collected so far.
                Log.w("VloudStream", "calculateRenderStats: " + e);
            }

            this.renderStats = stats.toString();
        }

    }

    /**
     * Teardown order matters: the observer is unregistered and its handles released, then the
     * sinks are cleared while the handle is still nonzero, and only then is the native object
     * released and the handle zeroed.
     */
    public final void releaseNative() {
        this.checkNotDestroyed();
        this.nativeUnRegisterObserver();
        Long[] handles = this.observerHold.handles;
        int count = handles.length;

        for (int index = 0; index < count; ++index) {
            Long handle = handles[index];
            JniCommon.nativeReleaseRef(handle);
        }

        // clearSink must run before clearNativeHandle, because clearVideoSinks and clearAudioSinks
        // skip native removal once the handle is 0.
        this.clearSink();
        this.nativeRelease();
        this.clearNativeHandle();
    }

    public final void clearNativeHandle() {
        this.nativeHandle = 0L;
    }

    public final void clearAudioSinks() {
        // Skipped when the map is empty or the stream is destroyed; in the latter case the map is
        // left as is.
        if (this.audioSinks.size() != 0 && this.nativeHandle != 0L) {
            try {
                LogUtil.d("VloudStream", "Clear audio sinks (" + this.audioSinks.size() + ") for " + this.streamId + ", state=" + this.state);
                Iterator iterator;
                // Local sinks are unregistered from AudioSinkManager by key; other sinks are
                // removed natively by their stored handle.
                if (this.isMuted()) {
                    iterator = this.audioSinks.keySet().iterator();

                    while (iterator.hasNext()) {
                        AudioSink sink = (AudioSink) iterator.next();
                        AudioSinkManager.getInstance().removeSink(sink);
                    }
                } else {
                    iterator = this.audioSinks.values().iterator();

                    while (iterator.hasNext()) {
                        Long handle = (Long) iterator.next();
                        if (handle != null) {
                            this.nativeRemoveAudioSink(handle);
                        }
                    }
                }

                // Reached only if every removal succeeded; an exception leaves the map uncleared.
                this.audioSinks.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void clearVideoSinks() {
        if (this.nativeHandle != 0L) {
            try {
                long videoSinkNative = this.videoSinks.getNativeSink();
                if (videoSinkNative != 0L) {
                    // The stored handle is zeroed before the native removal, so a failed removal
                    // never leaves a stale handle behind.
                    this.videoSinks.setNativeSink(0L);
                    this.nativeRemoveVideoSink(videoSinkNative);
                }

                long previewSinkNative = this.previewSinks.getNativeSink();
                if (previewSinkNative != 0L) {
                    this.previewSinks.setNativeSink(0L);
                    this.nativeRemoveVideoSink(previewSinkNative);
                }
            } catch (Exception e) {
                LogUtil.e("VloudStream", "Error when clearVideoSink: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Java-side sink lists are cleared even when the stream is already destroyed.
        this.videoSinks.clear();
        this.previewSinks.clear();
    }

    /**
     * Guard used by most public methods; a zero handle means releaseNative or startPlayback
     * already ran.
     */
    public final void checkNotDestroyed() {
        if (this.nativeHandle == 0L) {
            throw new IllegalStateException("nativeVloudStream had been destroyed");
        }
    }

    /**
     * Static accessors for the snapshot flag and listener fields.
     */
    public static boolean isSnapshotPending(VloudStreamImp vloudStreamImp) {
        return vloudStreamImp.snapshotPending;
    }

    public static boolean setSnapshotPending(VloudStreamImp vloudStreamImp, boolean snapshotPending) {
        return vloudStreamImp.snapshotPending = snapshotPending;
    }

    public static SnapshotCallback getSnapshotListener(VloudStreamImp vloudStreamImp) {
        return vloudStreamImp.snapshotListener;
    }

    /**
     * Writes bytes to the path, creating the file if missing and overwriting it otherwise; a
     * failed creation is only logged, and every exception is printed, not thrown.
     */
    public void saveBytesToFile(byte[] bytes, String imagePath) {
        FileOutputStream fos = null;

        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                boolean res = file.createNewFile();
                if (!res) {
                    LogUtil.e("VloudStream", "create file failed");
                }
            }

            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the descriptor is freed even when write fails.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void startPushing(String url, int type, int subType) {
        this.checkNotDestroyed();
        // Forwards url, type and subType to nativeStartBridge.
        this.nativeStartBridge(url, type, subType);
    }

    @Override
    public void setMaxFrameRate(int maxFrameRate) {
        this.checkNotDestroyed();
        // Passes the value to nativeToggleVideoStream as its stream index.
        this.nativeToggleVideoStream(maxFrameRate);
    }

    @Override
    public void setVideoProfile(int videoProfile) {
        this.checkNotDestroyed();
        // Passes the profile to nativeStartGetAudioLevel as its interval.
        this.nativeStartGetAudioLevel(videoProfile);
    }

    @Override
    public void setAudioProfile(int audioProfile) {
        this.checkNotDestroyed();
        // Passes the profile to nativeStartLocalAudio as its mode.
        this.nativeStartLocalAudio(audioProfile);
    }

    public StreamState getState2() {
        return this.state;
    }

    /**
     * Adds a text watermark: an explicit font path must name an existing file, and a null or empty
     * path falls back to a generated default font file; either failure throws IOException.
     */
    @Override
    public void startPublishing(@NonNull String waterMarkId, String text, String fontPath, int x, int y, int width, int height, double transparency) throws IOException {
        this.checkNotDestroyed();
        // The logo processor is started before the font checks, so it is already running when one
        // of them throws.
        if (this.logoProcessor != null) {
            this.logoProcessor.start();
        }
        String fontPathFinal;
        if (fontPath != null && !fontPath.isEmpty()) {
            File file = new File(fontPath);
            if (!file.exists()) {
                throw new IOException("font file does not exist.");
            }
            fontPathFinal = fontPath;
        } else {
            fontPathFinal = fonts.FontFileHelper.createDefaultFontFile(ContextUtils.getApplicationContext());
            if (fontPathFinal == null) {
                throw new IOException("can't create default font file.");
            }
        }
        // Alpha is 255 times transparency, narrowed to a byte; 0.5 gives 127, and 1.0 gives 255,
        // which is stored with bit pattern 0xFF.
        this.nativeAddTextLogo(waterMarkId, text, fontPathFinal, x, y, width, height, (byte) (255.0 * transparency));
    }

    @Override
    public void addWatermark(@NonNull String waterMarkId, @NonNull Bitmap bitmap, int x, int y, double transparency) {
        // Draws the bitmap at its own pixel size.
        this.addWatermarkRect(waterMarkId, bitmap, x, y, bitmap.getWidth(), bitmap.getHeight(), transparency);
    }


    /**
     * Sends the raw bitmap pixels, the bitmap's own size and the target width and height to native
     * code, which draws them at x and y.
     */
    @Override
    public void addWatermarkRect(@NonNull String waterMarkId, @NonNull Bitmap bitmap, int x, int y, int width, int height, double transparency) {
        this.checkNotDestroyed();
        if (this.logoProcessor != null) {
            this.logoProcessor.start();
        }

        // The buffer is sized by getByteCount so copyPixelsToBuffer fills it exactly with the
        // bitmap's pixel data.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        this.nativeAddImageLogo(waterMarkId, buffer.array(), x, y, bitmap.getWidth(), bitmap.getHeight(), width, height, (byte) ((int) (255.0 * transparency)));
    }

    @Override
    public void setRoomId(String roomId) {
        this.checkNotDestroyed();
        // Passes the argument to nativeRemoveLogo as the logo id.
        this.nativeRemoveLogo(roomId);
    }

    /**
     * Stream-level events raised by native code, covering stream info, enable changes, messages,
     * errors, state and connection changes.
     */
    public interface StreamInfoObserver {
        @CalledByNative("StreamInfoObserver")
        void onStreamAdded(VloudStream stream, StreamInfo info);

        @CalledByNative("StreamInfoObserver")
        void onAudioEnabledChanged(VloudStream stream, boolean enabled);

        @CalledByNative("StreamInfoObserver")
        void onVideoEnabledChanged(VloudStream stream, boolean enabled);

        @CalledByNative("StreamInfoObserver")
        void onMessage(VloudStream stream, byte[] message);

        @CalledByNative("StreamInfoObserver")
        void onStreamUpdated(VloudStream stream, StreamInfo info);

        @CalledByNative("StreamInfoObserver")
        void onError(VloudStream stream, int code, String message);

        @CalledByNative("StreamInfoObserver")
        void onStateChanged(VloudStream stream, StreamState state);

        @CalledByNative("StreamInfoObserver")
        void onMediaInfo(VloudStream stream, boolean hasAudio, boolean hasVideo);

        @CalledByNative("StreamInfoObserver")
        void onConnectionStateChanged(VloudStream stream, VloudStreamImp.ConnectionState state);
    }

    /**
     * Raised by native code when an audio track is added to or removed from a stream.
     */
    public interface StreamAudioTrackObserver {
        @CalledByNative("StreamAudioTrackObserver")
        void onAudioTrackAdded(VloudStream stream);

        @CalledByNative("StreamAudioTrackObserver")
        void onAudioTrackRemoved(VloudStream stream);
    }

    /**
     * Raised by native code when a video track is added to or removed from a stream.
     */
    public interface StreamVideoTrackObserver {
        @CalledByNative("StreamVideoTrackObserver")
        void onVideoTrackAdded(VloudStream stream);

        @CalledByNative("StreamVideoTrackObserver")
        void onVideoTrackRemoved(VloudStream stream);
    }

    /**
     * Raised by native code with the stream and the sink it rendered to.
     */
    public interface VideoRenderObserver {
        @CalledByNative("VideoRenderObserver")
        void onRender(VloudStream stream, VideoSink sink);
    }

    /**
     * First-frame callbacks for local sends and for received frames, with or without frame size.
     */
    public interface FirstFrameObserver {
        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalAudioFrame();

        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalVideoFrame(int type);

        @Deprecated
        @CalledByNative("FirstFrameObserver")
        void onFirstFrameLegacy();

        @CalledByNative("FirstFrameObserver")
        void onFirstFrameWithSize(VloudStream stream, long time, int width, int height);

        @CalledByNative("FirstFrameObserver")
        void onFirstFrame(VloudStream stream, long time);
    }

    /**
     * Declaration order must match the native indices, since fromNativeIndex indexes values()
     * directly.
     */
    public enum ConnectionState {
        INITED,
        CONNECTING,
        FAILED,
        DISCONNECTED,
        CONNECTED,
        CLOSED;

        private ConnectionState() {
        }

        @CalledByNative("ConnectionState")
        public static ConnectionState fromNativeIndex(int nativeIndex) {
            // For example, index 4 yields CONNECTED; an index outside 0 to 5 throws
            // ArrayIndexOutOfBoundsException.
            return values()[nativeIndex];
        }
    }

    /**
     * Declaration order must match the native numbering that fromNativeIndex relies on.
     */
    public enum StreamState {
        CLOSE,
        PREVIEW,
        PUBLISH,
        SUBSCRIBE,
        STREAM_ADDED,
        STREAM_REMOVED,
        UN_SUBSCRIBE,
        UN_PUBLISH,
        UN_PREVIEW;

        private StreamState() {
        }

        @CalledByNative("StreamState")
        public static StreamState fromNativeIndex(int nativeIndex) {
            // For example, index 2 yields PUBLISH; an index outside 0 to 8 throws
            // ArrayIndexOutOfBoundsException.
            return values()[nativeIndex];
        }
    }

    /**
     * Binds the native object to this Java instance; both constructors call it right after the
     * handle is known.
     */
    private native void nativeCache(long nativeStream);

    private native void nativeRelease();

    private native NativeObserverHold nativeRegisterObserver(VloudStreamObserver observer);

    private native void nativeUnRegisterObserver();

    private native String nativeGetStreamId();

    private native String nativeGetRoomId();

    private native String nativeGetUserId();

    private native VloudStreamConfig nativeGetConfig();

    private native Map nativeRelationalMap();

    private native String nativeGetBridgeUrl();

    private native boolean nativeIsAudioEnable();

    private native boolean nativeIsVideoEnable();

    private native boolean nativeHasAudio();

    private native boolean nativeHasVideo();

    private native int nativeGetRecordVolume();

    private native boolean nativeIsLocal();

    private native long nativeAddAudioSink(AudioSink sink);

    private native void nativeRemoveAudioSink(long nativeSink);

    private native long nativeAddVideoSink(VideoSink sink);

    private native void nativeRemoveVideoSink(long nativeSink);

    private native void nativeSetConfig(VloudStreamConfig config);

    /**
     * Static because it runs before this instance is bound to any native object.
     */
    private static native long nativeCreate(VloudStreamConfig config);

    private native void nativePreview();

    private native void nativeUnPreview();

    private native void nativeSubscribe();

    private native void nativeUnSubscribe();

    private native void nativePublish();

    private native void nativeUnSetVideoCapture();

    private native void nativeUnPublish(boolean enable);

    private native void nativeEnableAudio(boolean enable);

    private native void nativeEnableVideo(boolean enable);

    private native void nativeReplaceAudioTrack(boolean enable);

    private native void nativeReplaceVideoTrack(long nativeSource);

    private native void nativeEnableVideoTrack(boolean enable);

    private native void nativeEnableAudioTrack(boolean enable);

    private native void nativeSetVolume(double volume);

    /**
     * Static; the returned handle is wrapped in a VideoSource and also passed to
     * nativeSetVideoSource.
     */
    private native static long nativeCreateVideoSource(boolean isScreencast);

    private native void nativeSetVideoSource(long nativeSource);

    private native void nativeStartLocalAudio(int mode);

    private native void nativeStartGetAudioLevel(int interval);

    private native void nativeStopGetAudioLevel();

    private native void nativeStopBridge();

    private native void nativeStartGetStatus();

    private native void nativeStopGetStatus();

    private native void nativeSetRecordVolume(int volume);

    private native void nativeRequestKeyframe();

    private native boolean nativeSendSEIMsg(byte[] data, int seiId);

    private native void nativeStartBridge(String url, int type, int subType);

    private native void nativeToggleVideoStream(int streamIndex);

    private native void nativeSetVideoEncoderRotation(int rotation);

    private native void nativeSetVideoEncoderMirror(int mirror);

    private native void nativeAddTextLogo(String logoId, String text, String fontPath, int x, int y, int width, int height, byte alpha);

    private native void nativeRemoveLogo(String logoId);

    /**
     * Takes the raw pixel bytes with the bitmap's own size plus the target rectangle size and an
     * alpha byte.
     */
    private native void nativeAddImageLogo(String logoId, byte[] pixels, int x, int y, int bitmapWidth, int bitmapHeight, int width, int height, byte alpha);

}
