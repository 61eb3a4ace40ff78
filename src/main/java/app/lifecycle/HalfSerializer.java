/*
 * Lets values and terminal events reach one consumer without overlapping. Each consumer has a
 * shared wip counter and error holder. An emit raises wip from 0 to 1 around onNext, while a
 * terminal call increments wip and delivers only if it saw 0. When a terminal call arrives during
 * onNext, the emitter sees a nonzero count afterwards and delivers the terminal event itself. The
 * Subscriber and Observer variants are identical.
 */
package app.lifecycle;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observer;
import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;

/**
 * Serializes onNext calls with terminal events, using a work-in-progress counter and a shared
 * error holder.
 */
final public class HalfSerializer {
    public static void drainTerminalSubscriber(final Subscriber<?> a
            , AtomicInteger wip, AtomicThrowable error
    ) {
        // Only the caller that moves wip off zero delivers; during an emit, the emitter finishes
        // the stream instead.
        if (wip.getAndIncrement() != 0) {
            return;
        }
        Throwable ex = error.terminate();
        if (ex != null) {
            a.onError(ex);
        } else {
            a.onComplete();
        }
    }

    public static void drainTerminalObserver(final Observer<?> a
            , AtomicInteger wip, AtomicThrowable error
    ) {
        if (wip.getAndIncrement() != 0) {
            return;
        }
        Throwable ex = error.terminate();
        if (ex != null) {
            a.onError(ex);
        } else {
            a.onComplete();
        }
    }

    public static void onErrorSubscriber(Subscriber<?> a, Throwable ex, AtomicInteger wip
            , AtomicThrowable error
    ) {
        // addThrowable fails once the holder is terminated, so a late error goes to RxJavaPlugins
        // instead of the consumer.
        if (!error.addThrowable(ex)) {
            RxJavaPlugins.onError(ex);
            return;
        }

        if (wip.getAndIncrement() == 0) {
            a.onError(error.terminate());
        }
    }

    public static void onErrorObserver(Observer<?> a, Throwable ex, AtomicInteger wip
            , AtomicThrowable error
    ) {
        if (!error.addThrowable(ex)) {
            RxJavaPlugins.onError(ex);
            return;
        }

        if (wip.getAndIncrement() == 0) {
            a.onError(error.terminate());
        }
    }

    public static <T> boolean emitSubscriber(final Subscriber<? super T> a
            , T value, final AtomicInteger wip, final AtomicThrowable error
    ) {
        // The plain get skips a CAS when wip is already taken; then the value is not emitted and
        // false returns. Example: wip goes 0 to 1 and onNext runs. If a terminal call raised wip
        // to 2 meanwhile, the decrement gives 1 and the terminal event is sent here.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            a.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    a.onError(ex);
                } else {
                    a.onComplete();
                }
                return true;
            }
        }
        return false;
    }

    public static <T> boolean emitObserver(final Observer<? super T> a
            , T value, final AtomicInteger wip, final AtomicThrowable error
    ) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            a.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    a.onError(ex);
                } else {
                    a.onComplete();
                }
                return true;
            }
        }
        return false;
    }

    public HalfSerializer() {
        // Static helpers only; the constructor always throws.
        throw new IllegalStateException("No instances!");
    }
}
