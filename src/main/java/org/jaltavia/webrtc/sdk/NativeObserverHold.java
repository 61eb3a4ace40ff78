/*
 * Carries the id array native code returns when creating a client.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

public class NativeObserverHold {
    public Long[] ids;

    @CalledByNative
    public NativeObserverHold(Long[] ids) {
        this.ids = ids;
    }
}
