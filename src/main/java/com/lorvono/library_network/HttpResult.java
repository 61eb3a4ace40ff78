package com.lorvono.library_network;

/**
 * The envelope every AppApi endpoint answers in: a status code, a message and the data.
 * Code 200 means the request succeeded; any other code carries the server's error message.
 *
 * @param <T> the type of the data
 */
public class HttpResult<T> {

    /**
     * This is the code field in the body, not the HTTP status. Any value but exactly 200, other
     * 2xx values included, counts as failure.
     */
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
