/*
 * Mutable holder of audio settings, filled with defaults by the constructor and summarised by
 * toString; callers change the public fields directly.
 */
package rtcconfig;

/**
 * 用来设置音频相关参数
 */
public class AudioParams {
    /**
     * Starting value for bitrate, set by the constructor.
     */
    public static final int DEFAULT_BITRATE = 32; // 默认比特率

    public enum AudioCodec {
        OPUS
    }

    public boolean aecEnabled;
    public boolean nsEnabled;
    public boolean agcEnabled;
    public boolean highpassFilterEnabled;
    public boolean delayAgnosticAec;
    public boolean reservedFlag;
    public AudioCodec codec;
    public int bitrate; // 比特率

    /**
     * Every flag except reservedFlag starts true, the codec starts as OPUS and bitrate as
     * DEFAULT_BITRATE.
     */
    public AudioParams() {
        this.aecEnabled = true;
        this.nsEnabled = true;
        this.agcEnabled = true;
        this.highpassFilterEnabled = true;
        this.delayAgnosticAec = true;
        this.reservedFlag = false;
        this.codec = AudioCodec.OPUS;
        this.bitrate = DEFAULT_BITRATE;
    }

    @Override
    public String toString() {
        // reservedFlag is left out of the text, and codec must be non-null or name() throws
        // NullPointerException.
        return codec.name() + ", bps: " + this.bitrate + ", aec:" + this.aecEnabled
                + ", ns:" + this.nsEnabled + ", agc:" + this.agcEnabled + ", highpass_filter:" + this.highpassFilterEnabled
                + ", delay_agnostic_aec" + this.delayAgnosticAec;
    }

}
