/*
 * Carries a connection timeout in milliseconds and a retry count. They are set in the constructor
 * or by the setters, and native code reads them through a() and b().
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

public class VloudConnectConfig {
    public int timeoutMs;

    public int retryCount;

    public VloudConnectConfig(int timeoutMs, int retryCount) {
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
    }

    @CalledByNative
    public int a() {
        return timeoutMs;
    }

    @CalledByNative
    public int b() {
        return retryCount;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
