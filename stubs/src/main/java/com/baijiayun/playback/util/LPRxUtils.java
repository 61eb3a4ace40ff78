// Stand-in for Baijiayun's LPRxUtils (com.baijiayun.playback.util, playback SDK): RxJava helpers.
package com.baijiayun.playback.util;

import io.reactivex.disposables.Disposable;

public class LPRxUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
