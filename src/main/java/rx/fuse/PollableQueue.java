package rx.fuse;

import io.reactivex.annotations.Nullable;

/**
 * {@link SimpleQueue} whose {@link #poll()} doesn't {@code throw Exception}.
 *
 * @param <T> the contained value type
 */
public interface PollableQueue<T> extends SimpleQueue<T> {

    /**
     * Narrows SimpleQueue.poll by dropping throws Exception, so callers need no catch.
     */
    @Override
    @Nullable
    T poll();
}
