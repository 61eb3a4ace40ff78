/*
 * Adapts a bare SingleSource into a Single by passing each subscriber straight to it, with no
 * added checks or wrapping.
 */
package dg;

/**
 * Subscribes the observer directly to the given source.
 *
 * @param <T> the value type
 */
public final class SingleFromUnsafeSource<T> extends io.reactivex.Single<T> {

    public final io.reactivex.SingleSource<T> source;

    public SingleFromUnsafeSource(io.reactivex.SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(io.reactivex.SingleObserver<? super T> observer) {
        // No wrapper: the observer sees the source's signals and disposable unchanged.
        source.subscribe(observer);
    }
}
