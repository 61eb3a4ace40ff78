/*
 * Delays choosing a Single's source until someone subscribes, by asking a Callable for a fresh
 * SingleSource on each subscription. A supplier that throws or returns null sends the error to
 * that one observer, and nothing is subscribed.
 */
package dg;

import java.util.concurrent.Callable;

/**
 * A Single that calls a Callable for each individual observer to
 * return the actual single source to be subscribed to.
 *
 * @param <T> the value type
 */
public final class SingleDefer<T> extends io.reactivex.Single<T> {
    public final Callable<? extends io.reactivex.SingleSource<? extends T>> singleSupplier;

    public SingleDefer(Callable<? extends io.reactivex.SingleSource<? extends T>> singleSupplier) {
        this.singleSupplier = singleSupplier;
    }

    @Override
    public void subscribeActual(io.reactivex.SingleObserver<? super T> observer) {
        io.reactivex.SingleSource<? extends T> next;

        try {
            // The supplier runs once per subscriber, so each gets its own source; a null return
            // counts as failure.
            next = io.reactivex.internal.functions.ObjectHelper.requireNonNull(singleSupplier.call(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable e) {
            // Fatal errors, as qf.Exceptions.throwIfFatal defines them, are rethrown here and
            // never reach the observer.
            qf.Exceptions.throwIfFatal(e);
            // On failure nothing is subscribed; the error and observer go to io.reactivex.internal.disposables.EmptyDisposable.error.
            io.reactivex.internal.disposables.EmptyDisposable.error(e, observer);
            return;
        }

        // The observer is handed straight to the produced source, so it sees that source's
        // disposable and signals with no wrapper in between.
        next.subscribe(observer);
    }
}
