package rx.fuse;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * Slim queue interface without the
 * ({@link Iterable}, {@link java.util.Collection}) and bulk methods.
 *
 * @param <T> the contained value type
 */
public interface SimpleQueue<T> {

    boolean offer(@NonNull T value);

    boolean offer(@NonNull T v1, @NonNull T v2);

    boolean isEmpty();

    /**
     * May throw a checked Exception. PollableQueue removes that for its implementers.
     */
    @Nullable
    T poll() throws Exception;

    void clear();
}
