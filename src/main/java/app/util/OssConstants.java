package app.util;

/**
 * Names and keys the app hands to its outside services: the OSS bucket for uploads, the WeChat app and
 * mini-program, Umeng, Meiqia, Polyv and the Baijiayun download folder. The service keys are not part
 * of the source; they stay empty here and the stand-ins in stubs/ do not check them.
 */
public final class OssConstants {

    public static final String BUCKET_NAME = "ydapp";

    public static final String WX_APP_ID = "";
    /**
     * The lower-case names alias the upper-case constants. Being compile-time constants, they are
     * inlined into callers, which must be rebuilt after a change.
     */
    public static final String wechatAppId = WX_APP_ID;
    public static final String WX_MINI_PROGRAM_ID = "";
    public static final String miniProgramUserName = WX_MINI_PROGRAM_ID;

    public static final String UMENG_APP_KEY = "";
    public static final String UMENG_CHANNEL = "official";

    public static final String MEIQIA_APP_KEY = "";

    public static final String POLYV_CONFIG = "";
    public static final String POLYV_AES_KEY = "";
    public static final String POLYV_IV = "";

    public static final String BJY_DOWNLOAD_DIR = "bjy_download";

    private OssConstants() {
    }
}
