package rx.fuse;

import of.g_2;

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
    @g_2
    T poll();
}
