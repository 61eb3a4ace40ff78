package rx.fuse;

import kf.q_2;

/**
 * Adds tryOnNext, which returns a boolean result for each value offered.
 */
public interface ConditionalSubscriber<T> extends q_2<T> {
    boolean tryOnNext(T t);
}
