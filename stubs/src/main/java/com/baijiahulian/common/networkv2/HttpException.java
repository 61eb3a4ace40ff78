// Stand-in for Baijiayun's HttpException (com.baijiayun.videoplayer:videoplayer-core, networkv2): a failed request of a download task.
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
