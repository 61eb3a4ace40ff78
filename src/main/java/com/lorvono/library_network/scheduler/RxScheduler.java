package com.lorvono.library_network.scheduler;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches shared by the requests.
 */
public class RxScheduler {

    /**
     * Runs the upstream on the io scheduler and delivers its results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> Obs_io_main() {
        // subscribeOn moves the whole upstream to io wherever it sits. observeOn moves only what
        // follows, so operators added after compose also run on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
