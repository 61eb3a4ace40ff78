/*
 * An unchecked exception that carries an integer code and a message built from one of three
 * sources: a caught Exception, an OkHttp Response, or an explicit code and message. Each
 * constructor sets the fields of the other sources to null, so getOriginException and getResponse
 * show which path created it.
 */
package com.baijiayun.network;

import okhttp3.Response;

/**
 * 封装的异常
 *
 */
public class HttpException extends RuntimeException {
    // 网络失败error code
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    // 未知错误的error code
    public static final int CODE_ERROR_UNKNOWN = -4;

    /**
     * Holds CODE_ERROR_UNKNOWN for wrapped exceptions, the HTTP status for responses, or whatever
     * value the code/message constructor receives, such as a server error number.
     */
    protected int code;
    protected String message;
    protected Exception originException;
    protected Response mResponse;

    /**
     * 根据java exception 构造应用内的 exception
     *
     * @param e 原异常
     */
    public HttpException(Exception e) {
        code = CODE_ERROR_UNKNOWN;
        message = e.getMessage();
        originException = e;
        mResponse = null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overridden because no constructor passes the message to super, so the inherited message
     * would be null.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public Exception getOriginException() {
        return originException;
    }

    public Response getResponse() {
        return mResponse;
    }

    /**
     * 通过response 来构造应用内的 exception
     *
     * @param response response
     */
    public HttpException(Response response) {
        // The code is the HTTP status from the response, for example 404, rather than one of the
        // negative constants.
        code = response.code();
        message = response.message();

        mResponse = response;
        originException = null;
    }

    public HttpException(int code, String message) {
        this.code = code;
        this.message = message;

        originException = null;
        mResponse = null;
    }
}
