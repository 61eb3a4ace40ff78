/*
 * Turns a Single into a Single of Boolean that says whether the source's one value matches a fixed
 * value under a supplied BiPredicate. Each subscription gets its own ContainsSingleObserver. That
 * observer passes the source's disposable and errors straight through and turns the success value
 * into a single boolean.
 */
package dg;

/**
 * Signals true if the given source Single signals a value that is
 * equal to the provided value according to a comparer function.
 *
 * @param <T> the value type of the source Single
 */
public final class SingleContains<T> extends io.reactivex.Single<Boolean> {
    public final io.reactivex.SingleSource<T> source;

    /**
     * The value is typed Object, so it may be of any type; the comparer alone decides what counts
     * as a match.
     */
    public final Object value;

    public final io.reactivex.functions.BiPredicate<Object, Object> comparer;

    public SingleContains(io.reactivex.SingleSource<T> source, Object value, io.reactivex.functions.BiPredicate<Object, Object> comparer) {
        this.source = source;
        this.value = value;
        this.comparer = comparer;
    }

    @Override
    public void subscribeActual(io.reactivex.SingleObserver<? super Boolean> observer) {
        // Each subscription wraps its own observer, so the fixed value and comparer are shared
        // across all subscribers.
        source.subscribe(new ContainsSingleObserver(observer));
    }

    /**
     * The class is inner rather than static, so each instance reads the outer value and comparer
     * directly.
     */
    public final class ContainsSingleObserver
    implements io.reactivex.SingleObserver<T> {

        private final io.reactivex.SingleObserver<? super Boolean> downstream;

        public ContainsSingleObserver(io.reactivex.SingleObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSuccess(T t) {
            boolean b;
            try {
                // Argument order is fixed: the source's value first, the given value second.
                b = comparer.test(t, value);
            } catch (Throwable ex) {
                // A throwing comparer turns into onError; no boolean is emitted then.
                qf.Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            // This line is reached only when the comparer returned without throwing; true and
            // false are both emitted the same way.
            downstream.onSuccess(b);
        }

        @Override
        public void onError(Throwable e) {
            // An error from the source is passed on unchanged, and the comparer is never called.
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // The source's disposable passes straight through, so disposing downstream disposes
            // the source.
            downstream.onSubscribe(d);
        }

    }
}
