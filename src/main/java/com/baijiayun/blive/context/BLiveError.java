/*
 * Carries an error as an integer code with a message, an optional Gson JsonObject of extra params
 * and an optional Throwable. The negative CODE_ERROR constants name the known codes. Each static
 * getNewError factory just forwards to a constructor, and the Throwable-only factory files the
 * error under CODE_ERROR_HTTP.
 */
package com.baijiayun.blive.context;

import com.google.gson.JsonObject;

/**
 * 错误消息对象
 */
public class BLiveError {


    /**
     * All codes are negative but not contiguous, and values such as -11 and -41 are declared
     * further down out of numeric order, so scan the whole list before picking a new value to
     * avoid reusing one.
     */
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    public static final int CODE_ERROR_HTTP = -4;
    public static final int CODE_ERROR_JSON_PARSE_FAIL = -5;
    public static final int CODE_ERROR_INVALID_PARAMS = -6;
    public static final int CODE_ERROR_ROOM_SERVER_FAILED = -7;
    public static final int CODE_ERROR_LOGIN_CONFLICT = -12;
    public static final int CODE_ERROR_STATUS_ERROR = -15;//状态错误
    public static final int CODE_ERROR_NEW_SMALL_COURSE = -23;      //有新的小班课开课
    public static final int CODE_ERROR_ENTER_ROOM_FORBIDDEN = -24;
    public static final int CODE_ERROR_HOST_UNKNOW = -48;           //返回的 host 为空


    public static final int CODE_ERROR_ROOM_SERVER_LOSE_CONNECTION = -11;
    public static final int CODE_ERROR_ROLE_TYPE_ERROR = -72;       //直播中转码, 角色类型错误
    public static final int CODE_ERROR_PLAY_ERROR = -73;            //播放转码流错误
    public static final int CODE_ERROR_MIX_STREAM_ERROR = -71;          //拉流外部流，CDN转码混流错误
    public static final int CODE_ERROR_RTC_ROOM_FAIL = -69;
    public static final int CODE_ERROR_RTC_ROOM_LOSS_CONNECTION = -70;
    public static final int CODE_ERROR_DEVICE_NOT_SUPPORTED = -41;
    public static final int CODE_ERROR_WEBRTC_TYPE_NOT_SUPPORT = -65;


    /**
     * The int-only constructor stores an empty string here rather than leaving message null;
     * params is only filled through setParams, and exception only through the Throwable
     * constructors or setException.
     */
    private int code;
    private String message;
    private JsonObject params;
    private Throwable exception;

    public static BLiveError getNewError(int code) {
        return new BLiveError(code);
    }

    public static BLiveError getNewError(int code, String message) {
        return new BLiveError(code, message);
    }

    /**
     * Any Throwable passed here is reported with code -4 whatever its cause; use the two-argument
     * form to choose a different code.
     */
    public static BLiveError getNewError(Throwable e) {
        return new BLiveError(CODE_ERROR_HTTP, e);
    }

    public static BLiveError getNewError(int code, Throwable e) {
        return new BLiveError(code, e);
    }

    public BLiveError(int code) {
        this.code = code;
        this.message = "";
    }

    public BLiveError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * message is copied from exception.getMessage(), so it is null when the throwable has no
     * message, and a null exception throws NullPointerException here.
     */
    public BLiveError(int code, Throwable exception) {
        this.code = code;
        this.exception = exception;
        this.message = exception.getMessage();
    }

    public int getCode() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }
}
