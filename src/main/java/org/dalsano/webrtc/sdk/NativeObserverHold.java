/*
 * Wraps a Long array that native code passes in through the constructor.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.CalledByNative;

public class NativeObserverHold {

  public Long[] values;

  @CalledByNative
  public NativeObserverHold(Long[] values) {
    this.values = values;
  }
}
