package rx.fuse;

import of.f_2;
import of.g_2;

/**
 * Slim queue interface without the
 * ({@link Iterable}, {@link java.util.Collection}) and bulk methods.
 *
 * @param <T> the contained value type
 */
public interface SimpleQueue<T> {

    boolean offer(@f_2 T value);

    boolean offer(@f_2 T v1, @f_2 T v2);

    boolean isEmpty();

    /**
     * May throw a checked Exception. PollableQueue removes that for its implementers.
     */
    @g_2
    T poll() throws Exception;

    void clear();
}
