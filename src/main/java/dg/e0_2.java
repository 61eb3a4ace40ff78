package dg;

/**
 * Subscribes the observer directly to the given source.
 *
 * @param <T> the value type
 */
public final class e0_2<T> extends kf.k0_2<T> {

    public final kf.q0_2<T> source;

    public e0_2(kf.q0_2<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(kf.n0_2<? super T> observer) {
        // No wrapper: the observer sees the source's signals and disposable unchanged.
        source.subscribe(observer);
    }
}
