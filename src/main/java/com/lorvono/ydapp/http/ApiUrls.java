package com.lorvono.ydapp.http;

import api2.ApiConfig;

/**
 * The addresses of the older screens: the hosts of {@link ApiConfig} (the same setting points them at
 * one server) and the web and file addresses only these screens build. %s are filled in by the
 * callers with String.format, in the order named.
 */
public class ApiUrls extends ApiConfig {

    /**
     * host(MAIN_HOST) from ApiConfig gives the base of the older API.
     */
    public static final String BASE_URL = host(MAIN_HOST);
    public static final String imageHost = IMAGE_BASE_URL;
    /**
     * Ends in "/", so callers append relative paths without a leading slash. FILE_HOST and
     * DOWNLOAD_BASE_URL hold the same value.
     */
    public static final String FILE_BASE_URL = FILE_URL + "/";
    public static final String FILE_HOST = FILE_BASE_URL;
    public static final String DOWNLOAD_BASE_URL = FILE_BASE_URL;
    /** the question databases: the callers add "<keyword>_exam.db" */
    public static final String DB_URL = FILE_BASE_URL + "db/";
    /**
     * Media and audio use the same base as video, so changing VIDEO_BASE_URL moves all three.
     */
    public static final String MEDIA_BASE_URL = VIDEO_BASE_URL;
    public static final String AUDIO_BASE_URL = VIDEO_BASE_URL;

    /** appType (or subject/module id), otherId, type, appType */
    public static final String SHARE_URL = REFERER + "%s/share.html?otherId=%s&type=%s&appType=%s";
    /** appType, otherId, type, appType */
    public static final String SHARE_LOCK_URL = REFERER + "%s/shareLock.html?otherId=%s&type=%s&appType=%s";
    /** appType, otherId, type, appType */
    public static final String SHARE_UNLOCK_URL = REFERER + "%s/shareUnlock.html?otherId=%s&type=%s&appType=%s";
    /** subjectId, otherId, type, subjectId */
    public static final String LOCK_SHARE_URL = SHARE_LOCK_URL;
    /** appType, otherId, type, appType */
    public static final String MIND_IMAGE_SHARE_URL = REFERER + "%s/mindImage.html?otherId=%s&type=%s&appType=%s";
    /** appType */
    public static final String MIND_SHARE_URL = REFERER + "mindMap.html?appType=%s";
    /** appType, userId, paperId */
    public static final String SHARE_PAPER_URL = SHARE_RANKING_URL;
    /** appType, userId */
    public static final String CLOCK_IN_SHARE_URL = REFERER + "clockIn.html?appType=%s&userId=%s";
}
