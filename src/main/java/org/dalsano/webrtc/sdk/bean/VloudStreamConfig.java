/*
 * Describes one media stream to publish: which tracks it carries and whether each is enabled,
 * codec names, bandwidths, a list of resolutions, audio options, extra string options and a
 * degradation preference. The Builder gathers values over its defaults, sorts the resolutions by
 * pixel area, derives the video bandwidth from their fps values, logs itself, and then calls the
 * all-arguments constructor. The resulting object can still be changed through its setters and is
 * read through getters annotated CalledByNative. The nested enums turn native integer indices back
 * into constants, and each one treats out-of-range input in its own way.
 */
package org.dalsano.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VloudStreamConfig {

    public final static String EXTENDED_FILTER_AEC = "extended_filter_aec";
    public final static String DELAY_AGNOSTIC_AEC = "delay_agnostic_aec";
    public final static String EXPERIMENTAL_NS = "experimental_ns";
    public final static String TYPING_DETECTION = "typing_detection";
    public final static String AEC_DUMP_FILE_ENABLE = "aec_dump_file_enable";
    public final static String ECHO_CANCELLATION = "echo_cancellation";
    public final static String AUDIO_NETWORK_ADAPTOR = "audio_network_adaptor";
    public final static String NOISE_SUPPRESSION = "noise_suppression";
    public final static String STEREO_SWAPPING = "stereo_swapping";
    public final static String HIGHPASS_FILTER = "highpass_filter";
    public final static String AUTO_GAIN_CONTROL = "auto_gain_control";
    public final static String EXPERIMENTAL_AGC = "experimental_agc";
    public final static String RESIDUAL_ECHO_DETECTOR = "residual_echo_detector";

    public static final String TAG = "VloudStreamConfig";

    // 设置视频编码类型 "VP8","VP9" , "H264"
    public void setVideoCodec(String codec) {
        // Matches case-insensitively, so "vp9" stores "VP9". Any name outside the three, such as
        // "AV1", falls back to "H264", and a null codec throws NullPointerException from
        // toUpperCase.
        switch (codec.toUpperCase()) {
            case "VP8":
                this.videoCodec = "VP8";
                break;
            case "VP9":
                this.videoCodec = "VP9";
                break;
            case "H264":
                this.videoCodec = "H264";
                break;
            default:
                this.videoCodec = "H264";
                break;
        }
    }

    // 设置音频编码类型 "ISAC","OPUS","PCMU","MPEG4-GENERIC/AAC"
    public void setAudioCodec(String codec) {
        // Both "aac" and "MPEG4-GENERIC" store "MPEG4-GENERIC", which is also the fallback for
        // unknown names such as "G722"; null throws NullPointerException. These two config setters
        // normalise names, but the Builder's codec setters store the string as given.
        switch (codec.toUpperCase()) {
            case "ISAC":
                this.audioCodec = "ISAC";
                break;
            case "OPUS":
                this.audioCodec = "OPUS";
                break;
            case "PCMU":
                this.audioCodec = "PCMU";
                break;
            case "MPEG4-GENERIC":
            case "AAC":
                this.audioCodec = "MPEG4-GENERIC";
                break;
            default:
                this.audioCodec = "MPEG4-GENERIC";
                break;
        }
    }

    // 视频码流类型
    public enum VideoStreamType {
        SUB,
        BIG;

        @CalledByNative("VideoStreamType")
        public static VideoStreamType fromNativeIndex(int nativeIndex) {
            // Only the ordinals 0 and 1 map directly; any other index, such as -1 or 7, yields BIG
            // instead of throwing.
            if (nativeIndex == SUB.ordinal() || nativeIndex == BIG.ordinal()) {
                return values()[nativeIndex];
            }
            return values()[BIG.ordinal()];
        }
    }

    public enum VideoLevel {
        MAIN,
        MID,
        LOW,
        TINY,
        NONE;

        VideoLevel() {
        }

        @CalledByNative("VideoLevel")
        public static VideoLevel fromNativeIndex(int nativeIndex) {
            // There is no range check: indices 0 to 4 map to MAIN through NONE, and any other
            // index throws ArrayIndexOutOfBoundsException.
            return values()[nativeIndex];
        }
    }

    public enum DegradationPreference {

        DISABLED,
        MAINTAIN_FRAMERATE,
        MAINTAIN_RESOLUTION,
        BALANCED;

        @CalledByNative("VloudDegradationPreference")
        public static DegradationPreference fromNativeIndex(int nativeIndex) {
            // Indices outside 0 to 3 fall back to BALANCED, so 9 yields BALANCED rather than an
            // exception.
            if (nativeIndex < DISABLED.ordinal() || nativeIndex > BALANCED.ordinal()) {
                return values()[DegradationPreference.BALANCED.ordinal()];
            }
            return values()[nativeIndex];
        }
    }

    public static class Resolution implements Comparable<Resolution> {
        public int width;
        public int height;
        /**
         * An fps of -1 marks a resolution added without a frame rate; the Builder's build checks
         * for that marker when it chooses the video bandwidth.
         */
        public int fps;

        @CalledByNative("VideoInfo")
        public Resolution(int width, int height, int fps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
        }

        @Override
        public int compareTo(Resolution another) {
            // Orders by pixel area alone, and fps plays no part. For example, 1280x720 against
            // 640x360 gives 921600 - 230400 = 691200, which is positive, so the larger one sorts
            // later; 640x480 and 480x640 compare equal.
            return this.width * this.height - another.width * another.height;
        }

        @CalledByNative("VideoInfo")
        public int getFps() {
            return fps;
        }

        @CalledByNative("VideoInfo")
        public int getHeight() {
            return height;
        }

        @CalledByNative("VideoInfo")
        public int getWidth() {
            return width;
        }
    }

    /**
     * streamId and fps are final and have no setters; every other field may change after
     * construction.
     */
    public final String streamId;
    public boolean hasVideo;
    public boolean hasAudio;
    public boolean videoEnabled;
    public boolean audioEnabled;
    public String audioCodec;
    public String videoCodec;
    public final int fps;
    public int audioBandWidth;
    public int videoBandWidth;
    public VideoLevel videoLevel;
    public VideoStreamType videoStreamType;
    /**
     * Stored as an int even though the constructor receives a boolean, which it maps to 1 or 0;
     * setAudioProcessing writes the int directly.
     */
    public int audioProcessing;
    public boolean audioNack;
    public boolean audioRedundancy;
    public String analysis;
    /**
     * getResolutions returns this same list, so changes made by callers reach the config directly.
     */
    public ArrayList<Resolution> resolutions;
    public Map<String, String> extraOptions;
    public DegradationPreference degradationPreference;
    public boolean experimentalAudio;

    /**
     * Stores the values unchanged except for three. audioProcessing becomes 1 or 0,
     * experimentalAudio always starts false, and the resolutions are copied into a new ArrayList,
     * so later additions do not touch the caller's array. A null array throws NullPointerException
     * from Arrays.asList.
     */
    @CalledByNative
    public VloudStreamConfig(String streamId, boolean hasVideo, boolean hasAudio,
                             boolean videoEnabled, boolean audioEnabled, String audioCodec, String videoCodec,
                             int fps, int audioBandWidth, int videoBandWidth, Resolution[] resolutions, int resolutionCount,
                             VideoStreamType videoStreamType, boolean audioProcessing, boolean audioNack, boolean audioRedundancy,
                             VideoLevel videoLevel, String analysis, Map<String, String> extraOptions, DegradationPreference degradationPreference) {
        this.streamId = streamId;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoEnabled = videoEnabled;
        this.audioEnabled = audioEnabled;
        this.audioCodec = audioCodec;
        this.videoCodec = videoCodec;
        this.audioBandWidth = audioBandWidth;
        this.videoBandWidth = videoBandWidth;

        this.audioProcessing = audioProcessing ? 1 : 0;
        this.fps = fps;
        this.videoStreamType = videoStreamType;
        this.audioNack = audioNack;
        this.audioRedundancy = audioRedundancy;

        this.experimentalAudio = false;
        this.videoLevel = videoLevel;
        this.analysis = analysis;
        this.resolutions = new ArrayList<>(Arrays.asList(resolutions));
        // Kept by reference rather than copied, so entries that the Builder adds to its map
        // afterwards also appear here.
        this.extraOptions = extraOptions;
        this.degradationPreference = degradationPreference;
    }

    public void setAudioNack(boolean audioNack) {
        this.audioNack = audioNack;
    }

    public void setExperimentalAudio(boolean experimentalAudio) {
        this.experimentalAudio = experimentalAudio;
    }

    public void setDegradationPreference(DegradationPreference degradationPreference) {
        this.degradationPreference = degradationPreference;
    }

    public void setAudioProcessing(int audioProcessing) {
        this.audioProcessing = audioProcessing;
    }

    public void setHasAudio(boolean enable) {
        this.hasAudio = enable;
    }

    public void setHasVideo(boolean enable) {
        this.hasVideo = enable;
    }

    public void setVideoBandWidth(int videoBandWidth) {
        this.videoBandWidth = videoBandWidth;
    }

    public void setVideoEnabled(boolean enable) {
        this.videoEnabled = enable;
    }

    public void setVideoLevel(VideoLevel videoLevel) {
        this.videoLevel = videoLevel;
    }

    public void setVideoStreamType(VideoStreamType videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    /**
     * Appends at the end without re-sorting, so the list may no longer be ascending by area as
     * build left it.
     */
    public void addResolution(Resolution res) {
        this.resolutions.add(res);
    }

    @CalledByNative
    public String getAnalysis() {
        return analysis;
    }

    @CalledByNative
    public int getAudioBandWidth() {
        return audioBandWidth;
    }


    @CalledByNative
    public String getAudioCodec() {
        return audioCodec;
    }

    @CalledByNative
    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    @CalledByNative
    public boolean isAudioRedundancy() {
        return audioRedundancy;
    }

    /**
     * Raw Map type; returns the map instance held by the field, not a copy.
     */
    @CalledByNative
    public final Map getExtraOptions() {
        return extraOptions;
    }

    @CalledByNative
    public boolean isAudioNack() {
        return audioNack;
    }

    @CalledByNative
    public boolean isExperimentalAudio() {
        return experimentalAudio;
    }

    @CalledByNative
    public DegradationPreference getDegradationPreference() {
        return degradationPreference;
    }

    @CalledByNative
    public int getAudioProcessing() {
        return audioProcessing;
    }

    @CalledByNative
    public boolean isHasAudio() {
        return hasAudio;
    }


    @CalledByNative
    public boolean isHasVideo() {
        return hasVideo;
    }

    @CalledByNative
    public String getStreamId() {
        return streamId;
    }

    @CalledByNative
    public int getVideoBandWidth() {
        return videoBandWidth;
    }

    @CalledByNative
    public String getVideoCodec() {
        return videoCodec;
    }

    @CalledByNative
    public boolean isVideoEnabled() {
        return videoEnabled;
    }


    @CalledByNative
    public ArrayList<Resolution> getResolutions() {
        return resolutions;
    }


    @CalledByNative
    public VideoLevel getVideoLevel() {
        return videoLevel;
    }

    @CalledByNative
    public int getFps() {
        return fps;
    }

    @CalledByNative
    public VideoStreamType getVideoStreamType() {
        return videoStreamType;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAudioBandWidth(int audioBandWidth) {
        this.audioBandWidth = audioBandWidth;
    }


    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setAudioRedundancy(boolean audioRedundancy) {
        this.audioRedundancy = audioRedundancy;
    }

    /**
     * Defaults are the BIG stream type, audio processing on, NACK and redundancy off,
     * MAINTAIN_FRAMERATE, both tracks present and enabled, and empty codec strings; streamId,
     * analysis and the ints start as null or 0. Setters return this for chaining, and build reads
     * whatever the fields hold when it is called.
     */
    public static class Builder {
        public String streamId;
        public String audioCodec = "";
        public String videoCodec = "";
        public int fps;
        public int audioBandWidth;
        public int videoBandWidth;
        public VideoStreamType videoStreamType = VideoStreamType.BIG;
        public boolean audioProcessing = true;
        public boolean audioNack = false;
        public boolean audioRedundancy = false;
        public String analysis;
        public DegradationPreference degradationPreference = DegradationPreference.MAINTAIN_FRAMERATE;

        public boolean hasVideo = true;
        public boolean hasAudio = true;
        public boolean videoEnabled = true;
        public boolean audioEnabled = true;

        // 宽高都设置时作为一个分辨率加入resolutions
        public int width = 0;
        public int height = 0;

        public ArrayList<Resolution> resolutions = new ArrayList<>();
        public Map<String, String> extraOptions = new HashMap<>();

        /**
         * Each call returns a fresh Builder carrying the defaults above.
         */
        public static Builder create() {
            return new Builder();
        }


        public Builder addResolution(int width, int height, int fps) {
            this.resolutions.add(new Resolution(width, height, fps));
            return this;
        }

        @Deprecated
        public Builder addResolutionDefaultFps(int width, int height) {
            // Uses fps -1, the marker that build checks. A single such entry makes build keep the
            // value from setVideoBandWidth instead of summing the fps values.
            return addResolution(width, height, -1);
        }

        public Builder setAnalysis(String analysis) {
            this.analysis = analysis;
            return this;
        }

        public Builder setAudioBandWidth(int audioBandWidth) {
            this.audioBandWidth = audioBandWidth;
            return this;
        }

        public Builder setAudioCodec(String audioCodec) {
            this.audioCodec = audioCodec;
            return this;
        }

        public Builder setAudioEnabled(boolean enable) {
            this.audioEnabled = enable;
            return this;
        }

        public Builder setAudioNack(boolean enable) {
            this.audioNack = enable;
            return this;
        }

        public Builder setAudioProcessing(boolean enable) {
            this.audioProcessing = enable;
            return this;
        }

        public Builder setAudioRedundancy(boolean enable) {
            this.audioRedundancy = enable;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setHasAudio(boolean enable) {
            this.hasAudio = enable;
            return this;
        }


        public Builder setHasVideo(boolean enable) {
            this.hasVideo = enable;
            return this;
        }


        public Builder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        @Deprecated
        public Builder setVideoBandWidth(int videoBandWidth) {
            this.videoBandWidth = videoBandWidth;
            return this;
        }

        public Builder setVideoCodec(String codec) {
            videoCodec = codec;
            return this;
        }

        public Builder setVideoEnabled(boolean enable) {
            this.videoEnabled = enable;
            return this;
        }

        @Deprecated
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setVideoStreamType(VideoStreamType streamType) {
            this.videoStreamType = streamType;
            return this;
        }

        @Deprecated
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setDegradationPreference(DegradationPreference preference) {
            this.degradationPreference = preference;
            return this;
        }

        /**
         * Turns each Boolean into "true" or "false". A key already present is overwritten by the
         * later value, and a null value throws NullPointerException from toString.
         */
        public Builder addExtraOptions(Map<String, Boolean> options) {
            for (Map.Entry<String, Boolean> entry : options.entrySet()) {
                extraOptions.put(entry.getKey(), entry.getValue().toString());
            }
            return this;
        }

        public VloudStreamConfig build() {
            // Both values must be nonzero, and the added entry uses fps -1. The entry goes into
            // the Builder's own list, so each further build call appends another copy.
            if (this.height != 0 && this.width != 0) {
                resolutions.add(new Resolution(width, height, -1));
            }
            // Sorts the Builder's list in place by ascending pixel area, so the array passed on
            // and the logged text both list smaller resolutions first.
            Collections.sort(resolutions);
            Resolution[] resolutionArray = new Resolution[resolutions.size()];
            resolutions.toArray(resolutionArray);
            boolean isAllDefault = false;
            int videoBandWidth = 0;
            // Sums every fps into a local total and notes whether any single entry is -1. For
            // example, fps values of 15 and 30 give 45, which replaces the Builder's
            // videoBandWidth, while adding one entry with -1 keeps the value from
            // setVideoBandWidth. An empty list gives 0.
            for (int i = 0; i < resolutionArray.length; ++i) {
                if (resolutionArray[i].getFps() == -1) {
                    isAllDefault = true;
                }
                videoBandWidth += resolutionArray[i].getFps();
            }
            // Writes the chosen value back into the Builder's field, so the toString logged next
            // shows the bandwidth that is actually passed on.
            this.videoBandWidth = isAllDefault ? this.videoBandWidth : videoBandWidth;
            // setVideoStreamType accepts null, so this restores the BIG default before the config
            // is constructed.
            if (null == videoStreamType) {
                videoStreamType = VideoStreamType.BIG;
            }
            LogUtil.i(TAG, toString());
            // The built config always starts with VideoLevel NONE and an empty analysis string.
            return new VloudStreamConfig(
                    this.streamId,
                    this.hasVideo,
                    this.hasAudio,
                    this.videoEnabled,
                    this.audioEnabled,
                    this.audioCodec,
                    this.videoCodec,
                    this.fps,
                    this.audioBandWidth,
                    this.videoBandWidth,
                    resolutionArray,
                    resolutionArray.length,
                    this.videoStreamType,

                    // audio processors
                    this.audioProcessing,
                    this.audioNack,
                    this.audioRedundancy,

                    // others
                    VideoLevel.NONE,
                    "",
                    this.extraOptions,
                    degradationPreference);
        }


        @Override
        public String toString() {
            // Builds the log line by string concatenation. Resolutions appear as [WxH] with fps
            // left out, and when called from build the count includes any width and height entry
            // that build has just added.
            String s = "streamId: " + streamId + "; "
                    + "hasVideo: " + hasVideo + "; "
                    + "hasAudio: " + hasAudio + "; "
                    + "videoEnable: " + videoEnabled + "; "
                    + "audioEnable: " + audioEnabled + "; "
                    + "audioCodec: " + audioCodec + "; "
                    + "videoCodec: " + videoCodec + "; "
                    + "audioBandWidth: " + audioBandWidth + "; "
                    + "videoBandWidth: " + videoBandWidth + "; "
                    + "fps: " + fps + "; "
                    + "resolutions: ";

            for (Resolution res : resolutions) {
                s += ("[" + res.getWidth() + "x" + res.getHeight() + "]");
            }


            s += "; "
                    + "videoStreamCount: " + resolutions.size() + "; "
                    + "videoStreamType: " + videoStreamType + "; "
                    + "audioProcessing: " + audioProcessing + "; "
                    + "audioNack: " + audioNack + "; "
                    + "analysis: " + analysis + "; "
                    + "audioRedundancy: " + audioRedundancy + "; "
                    + "degradationPreference: " + degradationPreference + "; ";
            return s;
        }
    }


}
