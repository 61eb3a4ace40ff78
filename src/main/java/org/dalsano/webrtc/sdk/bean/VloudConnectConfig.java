/*
 * Carries a connection timeout in milliseconds and a retry count, set by the constructor or the
 * two setters and read through CalledByNative getters; neither value is checked for range.
 */
package org.dalsano.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;

public class VloudConnectConfig {
    public int timeoutMs;
    public int retryCount;

    public VloudConnectConfig(int timeoutMs, int retryCount) {
        this.timeoutMs = timeoutMs;
        this.retryCount = retryCount;
    }

    @CalledByNative
    public int getTimeoutMs() {
        return timeoutMs;
    }

    @CalledByNative
    public int getRetryCount() {
        return retryCount;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
