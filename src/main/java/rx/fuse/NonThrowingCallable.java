package rx.fuse;

import java.util.concurrent.Callable;

/**
 * {@link Callable} that doesn't {@code throw Exception} in {@link #call()}.
 *
 * @param <T> the return value type
 */
public interface NonThrowingCallable<T> extends Callable<T> {

    /**
     * Dropping the checked Exception means callers need no try block.
     */
    @Override
    T call();
}
