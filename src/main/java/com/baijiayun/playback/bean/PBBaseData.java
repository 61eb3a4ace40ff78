/*
 * Generic response envelope that Gson fills from the JSON keys code, msg and data.
 */
package com.baijiayun.playback.bean;

import com.google.gson.annotations.SerializedName;

public class PBBaseData<T> {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    /**
     * Gson needs a full generic type, such as a TypeToken, to read this T payload.
     */
    @SerializedName("data")
    public T t;
}
