package app.common.base.config;

import api2.ApiConfig;
import com.lorvono.ydapp.http.ApiUrls;

/**
 * The addresses some older screens name ApiConstants: the hosts of {@link ApiConfig}, and prefixes the
 * callers add a path or id to.
 */
public class ApiConstants extends ApiConfig {

    /**
     * These copy ApiConfig's values as they stand when the class loads.
     */
    public static final String IMAGE_PREFIX = IMAGE_BASE_URL;
    public static final String VIDEO_PREFIX = VIDEO_BASE_URL;
    /**
     * This and SHARE_URL_FORMAT come from ApiUrls. SHARE_URL below hides ApiConfig.SHARE_URL:
     * through ApiConstants it is the id prefix, not the format string.
     */
    public static final String DOWNLOAD_BASE_URL = ApiUrls.DOWNLOAD_BASE_URL;
    /** the callers add the goods id */
    public static final String SHARE_URL = SHARE_BASE_URL;
    /** the callers add the topic id */
    public static final String SHARE_TOPIC_URL = TOPIC_SHARE_URL;
    /** the share parameter, otherId, type, appType */
    public static final String SHARE_URL_FORMAT = ApiUrls.SHARE_URL;
}
