/*
 * Keeps only the first value. The first onNext stores it, cancels upstream and releases the latch,
 * and the null check ignores any later values.
 */
package reactive;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Subscriber to Publisher that blocks until the first value arrives.
 */
public final class BlockingFirstSubscriber<T> extends BlockingSubscriber<T> {

    @Override
    public void onNext(T t) {
        if (value == null) {
            value = t;
            upstream.cancel();
            countDown();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (value == null) {
            error = throwable;
        } else {
            RxJavaPlugins.onError(throwable);
        }
        countDown();
    }
}
