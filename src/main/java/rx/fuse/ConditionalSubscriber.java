/*
 * FlowableSubscriber with an added tryOnNext that takes an item and returns boolean.
 */
package rx.fuse;

import io.reactivex.FlowableSubscriber;

public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    boolean tryOnNext(T t);
}
