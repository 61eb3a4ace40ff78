/*
 * Runs a Callable once for each subscription and emits its result as the Single's only value. A
 * throwing or null-returning callable becomes onError. The subscriber can dispose at any point,
 * and each stage checks the disposable before it signals.
 */
package dg;

import java.util.concurrent.Callable;

/**
 * Calls a Callable and emits its resulting single value or signals its
 * exception.
 *
 * @param <T> the value type
 */
public final class SingleFromCallable<T> extends io.reactivex.Single<T> {

    /**
     * The callable is invoked again for every subscriber; results are never cached between
     * subscriptions.
     */
    public final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(io.reactivex.SingleObserver<? super T> observer) {
        // The empty disposable holds no resource; it serves only as the flag that the checks below
        // read.
        io.reactivex.disposables.Disposable d = io.reactivex.disposables.Disposables.empty();
        // The observer gets its disposable before the callable runs, so disposing early skips the
        // call entirely.
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }

        T value;

        try {
            // A null result is treated as an error carrying this message.
            value = io.reactivex.internal.functions.ObjectHelper.requireNonNull(callable.call(), "The callable returned a null value");
        } catch (Throwable ex) {
            // Fatal throwables are rethrown at once and skip both onError and the plugin handler.
            qf.Exceptions.throwIfFatal(ex);
            // After disposal the error is handed to io.reactivex.plugins.RxJavaPlugins.onError instead of the observer.
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                io.reactivex.plugins.RxJavaPlugins.onError(ex);
            }
            return;
        }

        // A value produced after disposal is dropped.
        if (!d.isDisposed()) {
            observer.onSuccess(value);
        }
    }
}
