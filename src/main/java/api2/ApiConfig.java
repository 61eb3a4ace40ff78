package api2;

import com.alibaba.sdk.android.oss.ClientConfiguration;

/**
 * The hosts the app talks to and the web addresses built on them. HeaderInterceptor sends each
 * AppApi call to the host of its "domain:" header (see {@link #getDomainHost(String)}).
 * <p>
 * One setting points every host at one server: the system property {@value #HOST_PROPERTY}, or else
 * the environment variable {@value #HOST_ENV}, e.g. "http://127.0.0.1:8080" for the API stand-in
 * server. The API hosts are read at each call; the web and image addresses when this class loads.
 */
public class ApiConfig {

    /**
     * The property wins over the environment variable, and an empty value counts as unset for
     * both. Every host below goes through host(), so one setting moves them all.
     */
    public static final String HOST_PROPERTY = "ydapp.api.host";
    public static final String HOST_ENV = "YDAPP_API_HOST";

    public static final String MAIN_HOST = "https://main.example/";
    public static final String USER_HOST = "https://user.example/";
    public static final String EXAM_HOST = "https://exam.example/";
    public static final String SHOP_HOST = "https://shop.example/";
    public static final String LEGO_MAIN_HOST = "https://lego-main.example/";
    public static final String LEGO_EXAM_HOST = "https://lego-exam.example/";
    private static final String WEB_HOST = "https://h5.example/";
    private static final String IMAGE_HOST_DEFAULT = "https://img.example/";
    private static final String VIDEO_HOST_DEFAULT = "https://video.example/";
    private static final String FILE_HOST_DEFAULT = "https://file.example/";
    private static final String OSS_HOST_DEFAULT = "https://oss.example/";

    /**
     * The host that the setting names, ending in '/', or the given default when it is not set.
     */
    public static String host(String defaultHost) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            host = System.getenv(HOST_ENV);
        }
        if (host == null || host.isEmpty()) {
            return defaultHost;
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * The host for the value of a "domain:" header (main, user, exam, shop, legoMain, legoExam).
     */
    public static String getDomainHost(String domain) {
        // A null domain throws NullPointerException here; HeaderInterceptor only passes a header
        // it found. "main" and any unknown value both get MAIN_HOST.
        switch (domain) {
            case "user":
                return host(USER_HOST);
            case "exam":
                return host(EXAM_HOST);
            case "shop":
                return host(SHOP_HOST);
            case "legoMain":
                return host(LEGO_MAIN_HOST);
            case "legoExam":
                return host(LEGO_EXAM_HOST);
            default:
                return host(MAIN_HOST);
        }
    }

    private static String noSlash(String url) {
        return url.substring(0, url.length() - 1);
    }

    // Images and avatars: the paths the server gives are relative to this host.
    public static final String IMAGE_BASE_URL = host(IMAGE_HOST_DEFAULT);
    /**
     * These names are all the same value, fixed when the class loads. Setting the property
     * afterwards changes none of them.
     */
    public static final String BASE_IMAGE_URL = IMAGE_BASE_URL;
    public static final String IMAGE_URL = IMAGE_BASE_URL;
    public static final String IMAGE_HOST = IMAGE_BASE_URL;
    public static final String IMAGE_NET = IMAGE_BASE_URL;
    public static final String IMAGE_NET_NEW = IMAGE_BASE_URL;
    public static final String IMAGE_ADDRESS = IMAGE_BASE_URL;
    public static final String AVATAR_BASE_URL = IMAGE_BASE_URL;
    public static final String imageBaseUrl = IMAGE_BASE_URL;
    public static final String imageUrl = IMAGE_BASE_URL;
    public static final String imgBaseUrl = IMAGE_BASE_URL;
    public static final String imgUrlPrefix = IMAGE_BASE_URL;
    public static final String ossImageBaseUrl = IMAGE_BASE_URL;
    public static final String avatarBaseUrl = IMAGE_BASE_URL;
    public static final String baseUrl = IMAGE_BASE_URL;

    public static final String VIDEO_BASE_URL = host(VIDEO_HOST_DEFAULT);
    // Files: the callers add "/" and the file path.
    public static final String FILE_URL = noSlash(host(FILE_HOST_DEFAULT));
    public static final String DOWNLOAD_URL = FILE_URL;
    // Uploads. To an IP endpoint the OSS SDK sends an object as "//key" (the bucket left to a Host header), which a
    // plain server refuses: with the setting, the endpoint keeps the OSS host name (over http) and the setting's
    // address is the OSS client's proxy (ossConfiguration).
    public static final String OSS_ENDPOINT = host(OSS_HOST_DEFAULT).equals(OSS_HOST_DEFAULT)
            ? noSlash(OSS_HOST_DEFAULT) : "http://oss.example";

    /**
     * The OSS client's configuration: its requests go through the address the setting names, when set.
     */
    public static ClientConfiguration ossConfiguration() {
        ClientConfiguration configuration = new ClientConfiguration();
        String host = host(OSS_HOST_DEFAULT);
        // A setting equal to the default counts as unset, so no proxy is configured.
        if (!host.equals(OSS_HOST_DEFAULT)) {
            // URI.create throws IllegalArgumentException on a setting that is not a valid URI.
            java.net.URI proxy = java.net.URI.create(host);
            configuration.setProxyHost(proxy.getHost());
            configuration.setProxyPort(proxy.getPort());
        }
        return configuration;
    }

    // Web pages; %s are filled in by the callers with String.format, in the order named.
    public static final String REFERER = host(WEB_HOST);
    /**
     * REFERER is read once at class load, so every page and share address below is fixed then as
     * well.
     */
    public static final String ABOUT_WE_URL = REFERER + "aboutWe.html";
    public static final String ACTIVE_RULE_URL = REFERER + "activeRule.html";
    public static final String GOLD_STRATEGY_URL = REFERER + "goldStrategy.html";
    public static final String noticeUrl = REFERER + "notice.html";
    public static final String NOTICE_IMAGE_URL = REFERER + "noticeImage.html?id=";
    /** appType */
    public static final String WORK_CHANCE_URL = REFERER + "workChance.html?appType=%s";
    /** appType */
    public static final String QUERY_URL = REFERER + "query.html?appType=%s";
    /** userId, requestId */
    public static final String LOGISTICS_URL = REFERER + "logistics.html?userId=%s&requestId=%s";
    /** detailId */
    public static final String LOGISTICS_NEW_URL = REFERER + "logistics.html?detailId=%s";
    /** shopId */
    public static final String SHOP_DETAILS_URL = REFERER + "shopDetails.html?id=%s";
    /** appType; the callers add parentSubjectId/id/userId */
    public static final String TRAINING_B_CONTENT_URL = REFERER + "trainingB/%s/";

    // Share links
    public static final String SHARE_BASE_URL = REFERER + "share.html?id=";
    public static final String FORUM_SHARE_URL = REFERER + "forum.html?id=";
    public static final String TOPIC_SHARE_URL = REFERER + "topic.html?id=";
    /** otherId, type, appType */
    public static final String SHARE_URL = REFERER + "share.html?otherId=%s&type=%s&appType=%s";
    /** appType, userId, paperId */
    public static final String SHARE_RANKING_URL = REFERER + "ranking.html?appType=%s&userId=%s&paperId=%s";
    /** appType */
    public static final String shareUrl = REFERER + "download.html?appType=%s";
}
