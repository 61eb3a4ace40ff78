package rx.fuse;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.QueueFuseable;

/**
 * A {@link QueueFuseable} that is also a {@link Disposable}.
 *
 * @param <T> the value type
 */
public interface FuseableSubscriber<T> extends QueueFuseable<T>, Disposable {
}
