package dg;

/**
 * Signals true if the given source Single signals a value that is
 * equal to the provided value according to a comparer function.
 *
 * @param <T> the value type of the source Single
 */
public final class c_2<T> extends kf.k0_2<Boolean> {
    public final kf.q0_2<T> source;

    public final Object value;

    public final sf.d_2<Object, Object> comparer;

    public c_2(kf.q0_2<T> source, Object value, sf.d_2<Object, Object> comparer) {
        this.source = source;
        this.value = value;
        this.comparer = comparer;
    }

    @Override
    public void subscribeActual(kf.n0_2<? super Boolean> observer) {
        // Each subscription wraps its own observer, so the fixed value and comparer are shared
        // across all subscribers.
        source.subscribe(new a_2(observer));
    }

    public final class a_2
    implements kf.n0_2<T> {

        private final kf.n0_2<? super Boolean> downstream;

        public a_2(kf.n0_2<? super Boolean> downstream) {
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
                qf.b_2.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onSuccess(b);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(pf.c_2 d) {
            // The source's disposable passes straight through, so disposing downstream disposes
            // the source.
            downstream.onSubscribe(d);
        }

    }
}
