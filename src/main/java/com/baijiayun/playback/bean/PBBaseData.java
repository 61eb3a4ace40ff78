package com.baijiayun.playback.bean;

import r5.c_2;

/**
 * Response envelope holding a status code, a message and a typed data payload.
 */
public class PBBaseData<T> {
    @c_2("code")
    public int code;

    @c_2("msg")
    public String message;

    @c_2("data")
    public T t;
}
