package rx.fuse;

import org.reactivestreams.Subscription;
import io.reactivex.internal.fuseable.QueueFuseable;

/**
 * A {@link QueueFuseable} that is also an {@link Subscription}.
 *
 * @param <T> the value type
 */
public interface FuseableFlowable<T> extends QueueFuseable<T>, Subscription {
}
