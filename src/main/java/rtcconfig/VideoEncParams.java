/*
 * Mutable video encoding settings: codec, frame rate, bitrate in kbps, resolution and orientation
 * mode. Constants give named frame rates and a table of preset resolutions; constructors either
 * fill defaults or take explicit values, each turning a non-positive bitrate into -1. toString
 * renders a compact summary such as [640x360@15fps, 400kbps, ORIENTATION_MODE_AUTO].
 */
package rtcconfig;

/**
 * VideoEncParams 用来设置画面编码参数。
 */
public class VideoEncParams {
    /**
     * DEFAULT_WIDTH and DEFAULT_HEIGHT feed the no-argument Resolution constructor, giving
     * 640x360.
     */
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 360;
    /**
     * Starting bitrate in kbps for the no-argument VideoEncParams constructor.
     */
    public static final int DEFAULT_BITRATE_KBPS = 400;

    /**
     * codec keeps its H264 initializer unless changed, since no constructor sets it.
     */
    public enum VideoCodec {
        H264, VP8
    }

    // 帧率
    public enum FrameRate {
        /**
         * Each constant carries its frames per second; the frameRate field stores the int from
         * getValue, not the enum.
         */
        FRAME_RATE_FPS_5(5),

        FRAME_RATE_FPS_10(10),

        FRAME_RATE_FPS_15(15),

        FRAME_RATE_FPS_30(30);

        /**
         * Set once by the constructor and read through getValue.
         */
        private int value;

        FrameRate(int value) {
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    // 分辨率
    public static final Resolution RESOLUTION_120X120 =
            new Resolution(120, 120);

    public static final Resolution RESOLUTION_160X90 =
            new Resolution(160, 90);

    public static final Resolution RESOLUTION_160X120 =
            new Resolution(160, 120);

    public static final Resolution RESOLUTION_160X160 = 
            new Resolution(160, 160);

    public static final Resolution RESOLUTION_256X144 =
            new Resolution(256, 144);

    public static final Resolution RESOLUTION_240X180 =
            new Resolution(240, 180);

    public static final Resolution RESOLUTION_320X240 =
            new Resolution(320, 240);

    public static final Resolution RESOLUTION_280X210 =
            new Resolution(280, 210);

    public static final Resolution RESOLUTION_270X270 =
            new Resolution(270, 270);

    /**
     * Same dimensions as RESOLUTION_320X240 but a distinct object, so the two are not ==.
     */
    public static final Resolution RESOLUTION_320X240_ALT =
            new Resolution(320, 240);

    public static final Resolution RESOLUTION_400X300 =
            new Resolution(400, 300);

    public static final Resolution RESOLUTION_480X270 =
            new Resolution(480, 270);

    public static final Resolution RESOLUTION_480X360 =
            new Resolution(480, 360);

    public static final Resolution RESOLUTION_480X480 =
            new Resolution(480, 480);

    public static final Resolution RESOLUTION_640X360 =
            new Resolution(640, 360);

    public static final Resolution RESOLUTION_640X480 =
            new Resolution(640, 480);

    public static final Resolution RESOLUTION_960X540 =
            new Resolution(960, 540);

    public static final Resolution RESOLUTION_960X720 =
            new Resolution(960, 720);

    public static final Resolution RESOLUTION_1280X720 =
            new Resolution(1280, 720);

    public static final Resolution RESOLUTION_1920X1080 =
            new Resolution(1920, 1080);

    /**
     * Plain width and height pair with public mutable fields; each preset constant is one shared
     * instance, so mutating it changes it for every holder.
     */
    public static class Resolution {
        public int width;
        public int height;

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Falls back to DEFAULT_WIDTH by DEFAULT_HEIGHT, that is 640x360.
         */
        public Resolution() {
            this.width = DEFAULT_WIDTH;
            this.height = DEFAULT_HEIGHT;
        }
    }

    // 视频编码方式
    public VideoCodec codec = VideoCodec.H264;

    //视频编码帧率 fps
    public int frameRate;

    //视频码率，以 Kbps 为单位，不大于 0 时记为 -1
    public int bitrate;

    // 视频宽、高设置
    public Resolution resolution;

    /**
     * 画面方向模式
     */
    public enum OrientationMode {

        // 自动模式
        ORIENTATION_MODE_AUTO(0),

        // 竖屏模式
        ORIENTATION_MODE_PORTRAIT(1),

        // 横屏模式
        ORIENTATION_MODE_LANDSACPE(2);

        /**
         * Numeric code per mode: 0 auto, 1 portrait, 2 landscape, read via getValue.
         */
        private int value;

        OrientationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 画面方向模式
    public OrientationMode orientationMode;

    /**
     * Defaults are 15 fps from FRAME_RATE_FPS_15, 400 kbps, a fresh 640x360 Resolution and auto
     * orientation.
     */
    public VideoEncParams() {
        this.frameRate = FrameRate.FRAME_RATE_FPS_15.getValue();
        this.bitrate = DEFAULT_BITRATE_KBPS;
        this.resolution = new Resolution();
        this.orientationMode = OrientationMode.ORIENTATION_MODE_AUTO;
    }

    /**
     * 构造方法
     *
     * @param width           分辨率 - 宽
     * @param height          分辨率 - 高
     * @param frameRate       帧率
     * @param bitrate         码率
     * @param orientationMode 竖屏或横屏
     */
    @Deprecated
    public VideoEncParams(int width, int height, int frameRate, int bitrate, OrientationMode orientationMode) {
        // frameRate is stored as given, so it need not match a FrameRate constant.
        this.resolution = new Resolution(width, height);
        this.frameRate = frameRate;
        // A non-positive bitrate is stored as -1: 0 or -50 become -1, while 800 stays 800.
        this.bitrate = bitrate > 0 ? bitrate : -1;
        this.orientationMode = orientationMode;
    }

    /**
     * @param resolution      分辨率
     * @param frameRate       帧率
     * @param bitrate         码率
     * @param orientationMode 竖屏或横屏
     */
    public VideoEncParams(Resolution resolution, FrameRate frameRate, int bitrate, OrientationMode orientationMode) {
        // The Resolution is stored by reference, so later changes to that object show here.
        this.resolution = resolution;
        // frameRate must be non-null or getValue throws NullPointerException.
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate > 0 ? bitrate : -1;
        this.orientationMode = orientationMode;
    }

    @Override
    public String toString() {
        // resolution must be non-null or this throws; a -1 bitrate prints as -1kbps.
        return "[" + this.resolution.width + "x" + this.resolution.height + "@" + this.frameRate
                + "fps, " + this.bitrate + "kbps, " + this.orientationMode + "]";
    }
}
