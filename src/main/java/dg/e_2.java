package dg;

import java.util.concurrent.Callable;

/**
 * A Single that calls a Callable for each individual observer to
 * return the actual single source to be subscribed to.
 *
 * @param <T> the value type
 */
public final class e_2<T> extends kf.k0_2<T> {
    public final Callable<? extends kf.q0_2<? extends T>> singleSupplier;

    public e_2(Callable<? extends kf.q0_2<? extends T>> singleSupplier) {
        this.singleSupplier = singleSupplier;
    }

    @Override
    public void subscribeActual(kf.n0_2<? super T> observer) {
        kf.q0_2<? extends T> next;

        try {
            // The supplier runs once per subscriber, so each gets its own source; a null return
            // counts as failure.
            next = uf.b_2.requireNonNull(singleSupplier.call(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable e) {
            qf.b_2.throwIfFatal(e);
            // On failure nothing is subscribed; the error and observer go to tf.e_2.error.
            tf.e_2.error(e, observer);
            return;
        }

        next.subscribe(observer);
    }
}
